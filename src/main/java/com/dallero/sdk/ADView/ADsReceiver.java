/*
 * Reports package installs and removals, but only for packages that have a stored record. Every
 * delivery first prunes expired DailyTracker records, then looks the package up through
 * PackageDbHelper. Unknown packages and other actions are ignored.
 */
package com.dallero.sdk.ADView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallero.sdk.a.stats.DailyTracker;
import com.dallero.sdk.net.loader.AdFacade;
import com.dallero.sdk.storage.PackageDbHelper;
import com.dallero.sdk.storage.PackageRecord;

public class ADsReceiver extends BroadcastReceiver {

    private static final String TAG = "ADsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        DailyTracker.deleteExpiredRecords(context);
        // For a package: data URI, the scheme-specific part is the bare package name.
        String packageName = intent.getData().getSchemeSpecificPart();

        PackageDbHelper packageDbHelper = new PackageDbHelper(context);
        PackageRecord packageRecord = packageDbHelper.findByPackageName(packageName);
        if (packageRecord != null) {

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                AdFacade.reportInstall(context, packageRecord);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                AdFacade.reportRemove(context, packageRecord);
            }
        }

    }
}
