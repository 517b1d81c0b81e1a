/*
 * Stores one boolean, whether the user has rated, in the app's private preferences. setRating only
 * ever sets it to true, and isRating reads false until then.
 */
package com.selratra.wificonnectionapp.ratingstar;

import android.content.Context;
import android.content.SharedPreferences;

import com.selratra.wificonnectionapp.common.Constants;

/**
 * Whether the user has rated the app, kept in the app's preferences (Constants.PREFS_KEY).
 */
public class PersistentUser {
    private static final String PREFS_RATING = "rating";

    public static boolean isRating(Context context) {
        return preferences(context).getBoolean(PREFS_RATING, false);
    }

    public static void setRating(Context context) {
        // commit writes synchronously, so isRating sees true as soon as this returns.
        preferences(context).edit().putBoolean(PREFS_RATING, true).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Constants.PREFS_KEY, Context.MODE_PRIVATE);
    }
}
