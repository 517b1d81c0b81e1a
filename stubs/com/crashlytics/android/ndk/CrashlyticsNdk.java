/*
 * Stand-in for the Crashlytics native crash-reporting kit, which no registry here serves. It
 * reports nothing.
 */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
