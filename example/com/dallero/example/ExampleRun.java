package com.dallero.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dallero.sdk.ADView.ADUtils.ADType;
import com.dallero.sdk.ADView.ADView;
import com.dallero.sdk.api.AdObject;
import com.dallero.sdk.ui.ad.AdLayout;
import com.dallero.sdk.ui.ad.BorderedImageView;
import com.dallero.stub.AdServer;
import com.dallero.stub.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs ExampleActivity on Robolectric, its host here, against the stand-in ad server, and does
 * the user's and the system's part: it opens each kind of ad and closes it, waits for an
 * interstitial's turn and taps its ad, installs and removes the ad's package, asks for a prize,
 * then prints what the server received.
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

        app.showAd("image ad", ADType.TYPE_IMAGE);
        closeAdScreen(openAdScreen());

        app.showAd("video ad", ADType.TYPE_VIDEO);
        ADView video = openAdScreen();
        AdObject ad = video.getIntent().getParcelableExtra("KEY_AD_OBJECT");
        DeviceHost.addMedia(ad.getAdvLink(), 3000);
        DeviceHost.createSurfaces(video.getWindow().getDecorView());
        app.show("the video plays");
        DeviceHost.runFor(3500);
        closeAdScreen(video);

        app.setAdShowInterval(3);
        app.showInterstitialAd();
        app.showInterstitialAd();
        tapAdPicture(openAdScreen());

        app.show("the system installs com.example.game, then removes it");
        DeviceHost.broadcastPackage(app, Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        DeviceHost.await(() -> server.fieldsOf("api/v1/setinstallstat").size() == 1);
        DeviceHost.broadcastPackage(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
        DeviceHost.await(() -> server.fieldsOf("api/v1/setremovestat").size() == 1);

        expectLines(1, app::checkPrize);

        System.out.println("\nThe ad server received:");
        for (AdServer.Received request : server.received)
            System.out.println("  " + request);
        server.stop();
    }

    private ADView openAdScreen() {
        ADView screen = DeviceHost.startRequested(app, ADView.class).get();
        AdObject ad = screen.getIntent().getParcelableExtra("KEY_AD_OBJECT");
        app.show("ad screen opened with ad " + ad.getAdId() + (ad.getAdType() == ADType.TYPE_IMAGE ? " (image)" : " (video)"));
        return screen;
    }

    /**
     * Waits for the screen's picture, then taps close and waits for what the listener gets.
     */
    private void closeAdScreen(ADView screen) {
        View root = screen.getWindow().getDecorView();
        DeviceHost.await(() -> DeviceHost.find(root, BorderedImageView.class) != null
                && DeviceHost.find(root, BorderedImageView.class).getDrawable() != null);
        expectLines(2, () -> {
            app.show("picture shown; the user taps close");
            DeviceHost.find(root, AdLayout.class).getChildAt(0).performClick();
        });
    }

    /**
     * Waits for the screen's picture, then taps it; the ad's action starts.
     */
    private void tapAdPicture(ADView screen) {
        View root = screen.getWindow().getDecorView();
        DeviceHost.await(() -> DeviceHost.find(root, BorderedImageView.class).getDrawable() != null);
        expectLines(2, () -> {
            app.show("picture shown; the user taps it");
            DeviceHost.find(root, BorderedImageView.class).performClick();
        });
        app.show("started: " + shadowOf(screen).getNextStartedActivity());
    }

    private void expectLines(int count, Runnable action) {
        int before = app.shownLines();
        action.run();
        DeviceHost.await(() -> app.shownLines() >= before + count);
    }
}
