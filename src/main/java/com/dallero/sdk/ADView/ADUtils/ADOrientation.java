/*
 * Integer codes for ad screen orientation: landscape is 0, portrait 1.
 */
package com.dallero.sdk.ADView.ADUtils;

public class ADOrientation {

    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
}
