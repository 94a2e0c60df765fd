/*
 * Gathers hardware, OS, screen and carrier details and registers the device with the server while
 * no device id is stored. sendDeviceInfo first prunes expired package records and saves the
 * caller's token if none is stored. On an unregistered device it then refreshes the stored
 * location and passes the collected values to AdFacade.registerDevice. computeScreenSize supplies
 * the diagonal size, and isSimReady supplies the SIM state used in the details text.
 */
package com.dallero.sdk.a.stats;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dallero.sdk.net.loader.AdFacade;
import com.dallero.sdk.storage.SettingsStore;

public class DeviceInfo {

    /**
     * Returns the diagonal in inches: the pixel size, taken from the full physical display where
     * the API allows, is divided by the horizontal and vertical dpi and combined by Pythagoras.
     * For example, 1080x1920 pixels at 480 dpi on both axes gives 2.25 by 4.0 inches and a
     * diagonal of about 4.59.
     */
    private static double computeScreenSize(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                // On API 14 to 16 the raw size comes through reflection; if the lookup or the call
                // throws, the window-area size from the metrics is kept.
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                // From API 17 on, getRealSize fills this Point with the full display size; a
                // failure again leaves the earlier values in place.
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception ignored) {
            }

        DisplayMetrics metrics = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Compute screen size
        float screenWidth = width / metrics.xdpi;
        float screenHeight = height / metrics.ydpi;
        return Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
    }


    /**
     * Returns 0 whenever it does not throw; a null activity throws IllegalArgumentException before
     * any storage is touched.
     */
    public static int sendDeviceInfo(Activity activity, String token) {
        if (activity == null)
            throw new IllegalArgumentException("No Context Found Exception: Please see your context passed in this class");

        DailyTracker.deleteExpiredRecords(activity);

        // Only an empty stored token is replaced, so a token passed on a later call never
        // overwrites one already saved.
        if ("".equals(SettingsStore.getToken(activity)))
            SettingsStore.setToken(activity, token);

        // A stored id of -1 marks the device as unregistered, so every call repeats this block
        // until a real id has been stored.
        if (SettingsStore.getDeviceId(activity) == -1) {

            // Called for its side effect of writing latitude and longitude into SettingsStore
            // before registration; the returned array is not needed here.
            LocationHelper.getLastLocation(activity);

            String osVersion;
            int osVersionInt;
            String brand;
            String model;
            String serial;
            String carrierName;

            osVersion = Build.VERSION.RELEASE;
            osVersionInt = Build.VERSION.SDK_INT;
            brand = Build.MANUFACTURER;
            model = Build.MODEL;
            serial = Build.SERIAL;
            carrierName = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            double screenSize = computeScreenSize(windowManager);
            String details = "brand = " + brand + "\n";
            details += "model = " + model + "\n";
            details += "serial = " + serial + "\n";
            details += "version = " + osVersion + "\n";
            details += "sdkNumber = " + osVersionInt + "\n";
            details += "width = " + width + "\n";
            details += "height = " + height + "\n";
            details += "screenSize = " + String.format("%.2f", screenSize) + "\" \n";

            if (isSimReady(activity))
                details += "carrierName = " + carrierName + "\n";
            else
                details += "carrierName =  NO HAVE ANY REGISTERED SIM" + "\n";

            // Width and height here are the window-area pixels from the metrics, not the
            // full-display size used by computeScreenSize, and the SDK level is passed as a
            // string.
            AdFacade.registerDevice(activity, brand, model, serial, osVersion, "" + osVersionInt, width, height, screenSize, carrierName);
        }

        return 0;
    }

    /**
     * Treats every SIM state except SIM_STATE_ABSENT as ready, so locked or unknown states count
     * as ready too.
     */
    private static boolean isSimReady(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        boolean simReady;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                simReady = false;
                break;
            default:
                simReady = true;
                break;
        }
        return simReady;
    }
}
