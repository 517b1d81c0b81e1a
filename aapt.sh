#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) in target/: unpacks each AAR that Maven copied to
# aars/app or aars/test into its own folder and its classes into the class folders, then has aapt
# make R (generated-sources/r) and the resource package that Robolectric loads (resources.ap_).
set -e
for scope in app test; do
  out=classes; [ $scope = test ] && out=test-classes; mkdir -p $out
  for a in aars/$scope/*.aar; do
    d=aar/$scope/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'
    done
  done
done
res=(); pkgs=
for d in aar/app/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.ap_
