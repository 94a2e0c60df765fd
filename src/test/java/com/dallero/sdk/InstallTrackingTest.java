/*
 * Checks what package broadcasts do with stored ad-click records. Each test inserts rows through
 * record(), fires an added or removed broadcast, and waits for the row to change. Only then does
 * it read the form fields the fake server got. A recorded package gets an install request and its
 * installed flag set, then a removal request and the row's deletion; an unknown package gets no
 * request at all.
 */
package com.dallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dallero.sdk.a.stats.DailyTracker;
import com.dallero.sdk.storage.PackageDbHelper;
import com.dallero.sdk.storage.PackageRecord;
import com.dallero.sdk.storage.SettingsStore;
import com.dallero.stub.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * ADsReceiver, as the manifest registers it, reports the install and removal of a package
 * that an ad click recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallTrackingTest extends AppTestBase {
    PackageDbHelper db;
    /**
     * Today's date as a yyyyMMdd integer, the form that record() passes to setDate, so the pruning
     * test can step back from it by plain subtraction.
     */
    int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));

    @Before
    public void register() {
        // Stored before any broadcast because the install request must carry this token and
        // deviceId 7.
        SettingsStore.setToken(app, TOKEN);
        SettingsStore.setDeviceId(app, 7);
        db = new PackageDbHelper(app);
    }

    /**
     * The fixed advId 11, multimediaId 21 and prizeEnable 1 are what the assertions below expect
     * back as "11", "21" and "true".
     */
    void record(String packageName, int date, int installed) {
        PackageRecord record = new PackageRecord();
        record.setAdvId(11);
        record.setMultimediaId(21);
        record.setPackageName(packageName);
        record.setPrizeEnable(1);
        record.setDate(date);
        record.setIsInstalled(installed);
        db.insertRecord(record);
    }

    void broadcast(String action, String packageName) throws Exception {
        DeviceHost.broadcastPackage(app, action, packageName);
    }

    @Test
    public void installThenRemovalOfARecordedPackage() throws Exception {
        record("com.example.game", today, 0);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        // The row turning installed is the sign that the receiver has handled the broadcast, so
        // the server's fields are read only after this wait.
        DeviceHost.await(() -> db.findByPackageName("com.example.game").toString().contains("isInstalled=1"));
        Map<String, String> install = server.fieldsOf("api/v1/setinstallstat").get(0);
        assertEquals(TOKEN, install.get("token"));
        assertEquals("11", install.get("advId"));
        assertEquals("7", install.get("deviceId"));
        assertEquals("true", install.get("prizeEnable"));
        assertEquals("com.example.game", install.get("installedPackageName"));

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
        DeviceHost.await(() -> db.findByPackageName("com.example.game") == null);
        Map<String, String> removal = server.fieldsOf("api/v1/setremovestat").get(0);
        assertEquals("com.example.game", removal.get("unistalledPackageName"));
        assertEquals("21", removal.get("multimediaId"));
    }

    @Test
    public void aPackageWithNoRecordSendsNothing() throws Exception {
        record("com.example.game", today, 0);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
        // Nothing changes here to wait on, so the main looper runs for half a second, five steps
        // of 100 ms, before the check that not one request reached the server.
        DeviceHost.runFor(500);
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void pruningDropsOnlyOldUninstalledRecords() {
        // Uninstalled rows dated three days back must be deleted while those two days back stay,
        // and an installed row stays however old it is.
        record("com.example.old", today - 3, 0);
        record("com.example.recent", today - 2, 0);
        record("com.example.installed", today - 100, 1);
        DailyTracker.deleteExpiredRecords(app);
        assertNull(db.findByPackageName("com.example.old"));
        assertNotNull(db.findByPackageName("com.example.recent"));
        assertNotNull(db.findByPackageName("com.example.installed"));
    }
}
