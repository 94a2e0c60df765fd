/*
 * Base for SDK tests. Before each test it boots DeviceHost, starts an AdServer with TOKEN and
 * builds a plain Activity as the app; after each test it stops the server. Calling initialize is
 * up to each test, so tests that skip it run with no token or device id.
 */
package com.dallero.sdk;

import android.app.Activity;

import com.dallero.sdk.ADView.Dallero;
import com.dallero.sdk.storage.ResourceFiles;
import com.dallero.sdk.storage.SettingsStore;
import com.dallero.stub.AdServer;
import com.dallero.stub.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * An app's activity on the device host, against the stand-in ad server.
 */
public abstract class AppTestBase {
    static final String TOKEN = "app-token";
    AdServer server;
    Activity app;

    @Before
    public void startApp() throws Exception {
        DeviceHost.boot();
        server = new AdServer(TOKEN);
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Initializes the SDK as the app does, and waits for its device id and unpacked resources.
     */
    void initialize() {
        Dallero.initialize(app, TOKEN);
        // -1 means no device id yet; the font file is awaited too, so labels built afterwards get
        // the font.
        DeviceHost.await(() -> SettingsStore.getDeviceId(app) != -1
                && ResourceFiles.getFile(app, ResourceFiles.fontFile).exists());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }
}
