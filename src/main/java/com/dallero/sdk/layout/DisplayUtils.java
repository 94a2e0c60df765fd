package com.dallero.sdk.layout;

import android.content.Context;

/**
 * کلاس کمکی برای استه سایز المان های صفحه ی نمایش تبلیغ
 */
public class DisplayUtils {

    public static int gapLarge = 30;
    public static int gapMedium = 4;
    public static int gapSmall = 5;
    public static int gapTiny = 3;
    public static int buttonSize = 56;
    public static int iconSize = 36;


    /**
     * Truncates toward zero: 5 dp at density 1.5 gives 7 px, not 8.
     */
    public static final int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
