/*
 * Keeps per-ad event counters (views, clicks, installs, shares, bookmarks, mutes, closes and the
 * 25, 50 and 75 percent view marks) as integers in one private SharedPreferences file. Every
 * getter returns 0 when its key was never written or was cleared. Every setter overwrites the
 * stored value, so callers that want a running count must read it, add to it and write it back.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background. Every method first reloads the preferences through initPrefs, so no separate setup
 * call is needed.
 */
package com.dallero.sdk.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StateStore {

    /**
     * Shared by all methods and reassigned on every call from the context passed in.
     */
    private static SharedPreferences prefs;

    public static int getViewCount(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_VIEW", 0);
    }

    public static void setViewCount(Context context, int viewCount) {
        initPrefs(context);
        // Overwrites any earlier value; it does not add to it.
        prefs.edit().putInt("AD_VIEW", viewCount).apply();
    }


    public static int getClickCount(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_CLICK", 0);
    }

    public static void setClickCount(Context context, int clickCount) {
        initPrefs(context);
        prefs.edit().putInt("AD_CLICK", clickCount).apply();
    }


    public static int getInstallCount(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_INSTALL", 0);
    }


    //share
    public static void setShareCount(Context context, int shareCount) {
        initPrefs(context);
        prefs.edit().putInt("AD_SHARE", shareCount).apply();
    }

    public static int getShareCount(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_SHARE", 0);
    }

    //bookmark
    public static void setBookmarkCount(Context context, int bookmarkCount) {
        initPrefs(context);
        prefs.edit().putInt("AD_BOOKMARKED", bookmarkCount).apply();
    }

    public static int getBookmarkCount(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_BOOKMARKED", 0);
    }

    //mute
    public static void setMutedCount(Context context, int muteCount) {
        initPrefs(context);
        prefs.edit().putInt("AD_MUTED", muteCount).apply();
    }

    public static int getMutedCount(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_MUTED", 0);
    }

    //close
    public static void setClosedCount(Context context, int closeCount) {
        initPrefs(context);
        prefs.edit().putInt("AD_CLOSED", closeCount).apply();
    }

    //view 25%
    public static int getView25Count(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_VIEW_25", 0);
    }

    public static void setView25Count(Context context, int viewCount) {
        initPrefs(context);
        prefs.edit().putInt("AD_VIEW_25", viewCount).apply();
    }

    //view 50%
    public static int getView50Count(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_VIEW_50", 0);
    }

    public static void setView50Count(Context context, int viewCount) {
        initPrefs(context);
        prefs.edit().putInt("AD_VIEW_50", viewCount).apply();
    }

    //view 75%
    public static int getView75Count(Context context) {
        initPrefs(context);
        return prefs.getInt("AD_VIEW_75", 0);
    }

    public static void setView75Count(Context context, int viewCount) {
        initPrefs(context);
        prefs.edit().putInt("AD_VIEW_75", viewCount).apply();
    }

    public static void clearAll(Context context) {
        initPrefs(context);
        // Removes every key in the file, so every getter then returns 0 again.
        prefs.edit().clear().apply();
    }

    private static void initPrefs(Context context) {
        // Always opens the same file name in private mode, so data written through any context of
        // the app is visible through any other.
        prefs = context.getSharedPreferences("state_store_pref", Context.MODE_PRIVATE);
    }

}
