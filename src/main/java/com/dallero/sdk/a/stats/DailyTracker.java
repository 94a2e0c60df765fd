/*
 * Hands today's date to PackageDbHelper.deleteExpired to remove stored package records that have
 * expired by today; the date goes in as a yyyyMMdd integer, whose numeric order matches calendar
 * order.
 */
package com.dallero.sdk.a.stats;

import android.content.Context;

import com.dallero.sdk.storage.PackageDbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyTracker {
    public static void deleteExpiredRecords(Context context) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        int dateInt = Integer.parseInt(formatter.format(date));
        new PackageDbHelper(context).deleteExpired(context, dateInt);
    }
}
