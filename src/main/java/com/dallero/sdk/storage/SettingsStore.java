/*
 * Reads and writes SDK settings in the private SharedPreferences file data_stored_prefs: device
 * id, token, test mode, interval, a passed counter, and latitude and longitude. Every method first
 * reloads the shared static prefs field from the given context, so no setup call is needed before
 * use. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.dallero.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private static SharedPreferences prefs;

  public static int getDeviceId(Context context) {
    initPrefs(context);
    // -1 is returned when no device id has been stored yet.
    return prefs.getInt("key_device_id", -1);
  }

  public static void setDeviceId(Context context,int deviceId) {
    initPrefs(context);
    prefs.edit().putInt("key_device_id", deviceId).apply();
  }

    public static void setToken(Context context, String token) {
        initPrefs(context);
        prefs.edit().putString("KEY_TOKEN", token).apply();
    }

    public static void setTestMode(Context context, boolean testMode) {
        initPrefs(context);
        prefs.edit().putBoolean("KEY_TEST_MODE", testMode).apply();
    }

    public static String getToken(Context context) {
        initPrefs(context);
        return prefs.getString("KEY_TOKEN", "");
    }


    public static void setInterval(Context context, int interval) {
        initPrefs(context);
        prefs.edit().putInt("KEY_INTERVAL", interval).apply();
    }

    public static void setLon(Context context, String lon) {
        initPrefs(context);
        prefs.edit().putString("KEY_LON", lon).apply();
    }

    public static void setLat(Context context, String lat) {
        initPrefs(context);
        prefs.edit().putString("KEY_LAT", lat).apply();
    }

    public static boolean isTestMode(Context context) {
        initPrefs(context);
        return prefs.getBoolean("KEY_TEST_MODE", false);
    }

    public static int getInterval(Context context) {

        initPrefs(context);
        // Returns 6 until setInterval has stored a value.
        return prefs.getInt("KEY_INTERVAL", 6);

    }

    public static void incrementNumberPassed(Context context) {

        initPrefs(context);
        // Reads the current count and stores it plus one: a stored 4 becomes 5, and the first call
        // on an empty store writes 1.
        prefs.edit().putInt("KEY_NUMBER_PASSED", getNumberPassed(context) + 1).apply();

    }

    public static int getNumberPassed(Context context) {
        initPrefs(context);
        return prefs.getInt("KEY_NUMBER_PASSED", 0);

    }

    public static String getLon(Context context) {
        initPrefs(context);
        // Coordinates are kept as strings, with "-1" returned when none has been set.
        return prefs.getString("KEY_LON", "-1");
    }

    public static String getLat(Context context) {
        initPrefs(context);
        return prefs.getString("KEY_LAT", "-1");
    }


    private static void initPrefs(Context context) {
        prefs = context.getSharedPreferences("data_stored_prefs", Context.MODE_PRIVATE);
    }

}
