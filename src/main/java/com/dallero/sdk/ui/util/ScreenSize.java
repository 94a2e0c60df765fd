/*
 * Pixel sizes of an activity's screen, and a digit formatter for its labels. getScreenWidth and
 * getScreenHeight read the display metrics of the activity's resources, while getWidth and
 * getHeight ask the default display for its real size. formatText swaps only the ASCII digits and
 * leaves every other character in place.
 */
package com.dallero.sdk.ui.util;

import android.app.Activity;
import android.graphics.Point;

public class ScreenSize {

    /**
     * Size of the area the activity can use, in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Size of the whole display, window decorations included, in pixels.
     */
    public static int getWidth(Activity activity) {
        return getRealSize(activity).x;
    }

    public static int getHeight(Activity activity) {
        return getRealSize(activity).y;
    }

    private static Point getRealSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    /**
     * Writes the digits of the text in Persian, like the labels beside it: "05" gives "۰۵".
     */
    public static String formatText(String text) {
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            // Each digit is offset from U+06F0 by its value, so '5' becomes U+06F5, while the
            // colon in "2:05" stays as it is.
            if (c >= '0' && c <= '9')
                builder.setCharAt(i, (char) ('\u06F0' + c - '0'));
        }
        return builder.toString();
    }
}
