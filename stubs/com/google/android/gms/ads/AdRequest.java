/*
 * Stand-in for the ads SDK's ad request, which no registry here serves. It asks no ad server.
 */
package com.google.android.gms.ads;

import java.util.Date;

public class AdRequest {
    public static class Builder {
        /**
         * Drops the date; the SDK's builder keeps it.
         */
        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tagForChildDirectedTreatment) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
