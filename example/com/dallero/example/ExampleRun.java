package com.dallero.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dallero.sdk.ADView.ADUtils.ADType;
import com.dallero.sdk.api.AdObject;
import com.dallero.stub.AdServer;
import com.dallero.stub.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs ExampleActivity on Robolectric, its host here, against the stand-in ad server, and does
 * the user's part: it asks for each kind of ad and a prize, then prints what the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private ExampleActivity app;

    @Test
    public void run() throws Exception {
        DeviceHost.boot();
        AdServer server = new AdServer(ExampleActivity.TOKEN);
        app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        DeviceHost.await(() -> server.fieldsOf("api/v1/setdeviceid").size() == 1);

        openAd("image ad", ADType.TYPE_IMAGE);
        openAd("video ad", ADType.TYPE_VIDEO);

        app.setAdShowInterval(3);
        app.showInterstitialAd();
        app.showInterstitialAd();
        openAdScreen();

        expectLines(1, app::checkPrize);

        System.out.println("\nThe ad server received:");
        for (AdServer.Received request : server.received)
            System.out.println("  " + request);
        server.stop();
    }

    private void openAd(String name, int type) {
        app.showAd(name, type);
        openAdScreen();
    }

    private void openAdScreen() {
        DeviceHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent screen = shadowOf(app).getNextStartedActivity();
        AdObject ad = screen.getParcelableExtra("KEY_AD_OBJECT");
        app.show("ad screen started: " + screen.getComponent().getShortClassName() + " with ad " + ad.getAdId()
                + " (type " + ad.getAdType() + ")");
    }

    private void expectLines(int count, Runnable action) {
        int before = app.shownLines();
        action.run();
        DeviceHost.await(() -> app.shownLines() >= before + count);
    }
}
