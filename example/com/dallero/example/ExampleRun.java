/*
 * Drives ExampleActivity, then the Unity entry points, on Robolectric against AdServer, playing
 * the user's and the system's part and printing each step. Before each test it boots DeviceHost
 * and starts a server with the app's token; afterwards it prints every request the server received
 * and stops it. Nothing is timed by a fixed wait. Each step waits through DeviceHost.await for a
 * server request, a drawn picture or a grown count of results, and the helpers below open the ad
 * screen, play its video, wait for its picture and tap close.
 */
package com.dallero.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dallero.sdk.ADView.ADUtils.ADType;
import com.dallero.sdk.ADView.ADView;
import com.dallero.sdk.api.AdObject;
import com.dallero.sdk.ui.ad.AdLayout;
import com.dallero.sdk.ui.ad.BorderedImageView;
import com.dallero.stub.AdServer;
import com.dallero.stub.DeviceHost;
import com.dallero.unitysdk.DalleroUnity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.IntSupplier;

/**
 * Runs ExampleActivity, then a Unity game's calls, on Robolectric, the SDK's host here, against the
 * stand-in ad server. It does the user's and the system's part: it opens each kind of ad and
 * closes it, waits for an interstitial's turn and taps its ad, installs and removes the ad's
 * package, asks for a prize; then it prints what the server received.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExampleRun {
    private AdServer server;

    @Before
    public void startServer() throws Exception {
        DeviceHost.boot();
        // Uses ExampleActivity.TOKEN, the token the activity passes to Dallero.initialize.
        server = new AdServer(ExampleActivity.TOKEN);
    }

    @After
    public void stopServer() throws Exception {
        say("\nThe ad server received:");
        for (AdServer.Received request : server.received)
            say("  " + request);
        server.stop();
    }

    @Test
    public void app() throws Exception {
        say("== An app ==");
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Initialization sends exactly one setdeviceid request; waiting for it makes sure
        // initialization reached the server before any ad is asked for.
        DeviceHost.await(() -> server.fieldsOf("api/v1/setdeviceid").size() == 1);

        app.showAd("image ad", ADType.TYPE_IMAGE);
        View image = pictureShown(openAdScreen(app));
        awaitMore(app::shownLines, () -> tapClose(image));

        app.showAd("video ad", ADType.TYPE_VIDEO);
        View video = pictureShown(playVideo(openAdScreen(app)));
        awaitMore(app::shownLines, () -> tapClose(video));

        app.setAdShowInterval(3);
        // With an interval of 3, only the third of these calls requests an ad, so exactly one ad
        // screen opens below.
        app.showInterstitialAd();
        app.showInterstitialAd();
        app.showInterstitialAd();
        ADView screen = openAdScreen(app);
        View interstitial = pictureShown(screen);
        awaitMore(app::shownLines, () -> {
            say("the user taps the picture");
            DeviceHost.find(interstitial, BorderedImageView.class).performClick();
        });
        // Tapping the picture starts another activity from the ad screen, and the shadow hands
        // back its intent.
        say("started: " + shadowOf(screen).getNextStartedActivity());

        say("the system installs com.example.game, then removes it");
        // Each package broadcast leads to one report, setinstallstat for the add and setremovestat
        // for the removal; the removal is sent only after the install report has arrived.
        DeviceHost.broadcastPackage(app, Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        DeviceHost.await(() -> server.fieldsOf("api/v1/setinstallstat").size() == 1);
        DeviceHost.broadcastPackage(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
        DeviceHost.await(() -> server.fieldsOf("api/v1/setremovestat").size() == 1);

        awaitMore(app::shownLines, app::checkPrize);
    }

    @Test
    public void unityGame() {
        say("== A Unity game ==");
        // initialize gets no activity, so currentActivity is set first; results come back as
        // entries in UnityPlayer.messages.
        UnityPlayer.currentActivity = Robolectric.buildActivity(DalleroUnity.class).setup().get();
        DalleroUnity.initialize(ExampleActivity.TOKEN);
        DeviceHost.await(() -> server.fieldsOf("api/v1/setdeviceid").size() == 1);
        DalleroUnity.setTestEnable(true);
        DalleroUnity.setAdShowInterval(2);

        say("showAd(\"AdManager\", \"OnShowAdFinished\", 1, true)");
        DalleroUnity.showAd("AdManager", "OnShowAdFinished", 1, true);
        View image = pictureShown(openAdScreen(UnityPlayer.currentActivity));
        awaitMore(UnityPlayer.messages::size, () -> tapClose(image));

        say("showInterstitialAd(\"AdManager\", \"OnInterstitialAdFinished\", 2, true), twice");
        // With an interval of 2, the second call is the one that requests an ad.
        for (int call = 1; call <= 2; call++)
            DalleroUnity.showInterstitialAd("AdManager", "OnInterstitialAdFinished", 2, true);
        View video = pictureShown(playVideo(openAdScreen(UnityPlayer.currentActivity)));
        awaitMore(UnityPlayer.messages::size, () -> tapClose(video));

        say("checkPrize(\"AdManager\", \"OnCheckPrize\")");
        awaitMore(UnityPlayer.messages::size, () -> DalleroUnity.checkPrize("AdManager", "OnCheckPrize"));

        say("\nUnity got (game object, method, payload):");
        for (String[] message : UnityPlayer.messages)
            say("  " + String.join(", ", message));
    }

    private static void say(String line) {
        System.out.println(line);
    }

    private ADView openAdScreen(Activity from) {
        // Builds the ADView activity that the given activity asked to start.
        ADView screen = DeviceHost.startRequested(from, ADView.class).get();
        AdObject ad = screen.getIntent().getParcelableExtra("KEY_AD_OBJECT");
        say("ad screen opened with ad " + ad.getAdId() + (ad.getAdType() == ADType.TYPE_IMAGE ? " (image)" : " (video)"));
        return screen;
    }

    private ADView playVideo(ADView screen) {
        AdObject ad = screen.getIntent().getParcelableExtra("KEY_AD_OBJECT");
        // The video is registered as 3000 ms long and run for 3500 ms, so it reaches its end and
        // the screen moves on to its end picture.
        DeviceHost.addMedia(ad.getAdvLink(), 3000);
        DeviceHost.createSurfaces(screen.getWindow().getDecorView());
        say("the video plays to its end");
        DeviceHost.runFor(3500);
        return screen;
    }

    /**
     * Waits for the screen's picture to show, and gives back the screen's views.
     */
    private View pictureShown(ADView screen) {
        View root = screen.getWindow().getDecorView();
        // find can return null until the layout is built, so the view is looked up again before
        // its drawable is read.
        DeviceHost.await(() -> DeviceHost.find(root, BorderedImageView.class) != null
                && DeviceHost.find(root, BorderedImageView.class).getDrawable() != null);
        say("the ad's picture shows");
        return root;
    }

    private void tapClose(View root) {
        say("the user taps close");
        // The close button is the AdLayout's first child.
        DeviceHost.find(root, AdLayout.class).getChildAt(0).performClick();
    }

    /**
     * Does the action, then waits until the count grows.
     */
    private void awaitMore(IntSupplier count, Runnable action) {
        // The count is read before the action, so a result that arrives during run still counts as
        // new.
        int before = count.getAsInt();
        action.run();
        DeviceHost.await(() -> count.getAsInt() > before);
    }
}
