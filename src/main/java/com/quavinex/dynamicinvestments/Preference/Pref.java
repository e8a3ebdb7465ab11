/*
 * Stores and reads strings in the app's private preferences file "pref". Writes use apply(), so
 * they reach disk asynchronously, and a key never written reads as null.
 */
package com.quavinex.dynamicinvestments.Preference;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
