/*
 * Drives the SDK the way a Unity game does, through DalleroUnity's static calls, and checks the
 * results that come back as recorded UnitySendMessage calls. The setup boots the host, starts the
 * fake server with the game's token and clears the static message list. It then makes a
 * DalleroUnity activity the current Unity activity and waits until initialize has registered a
 * device id.
 */
package com.dallero.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dallero.sdk.ADView.ADView;
import com.dallero.sdk.storage.SettingsStore;
import com.dallero.stub.AdServer;
import com.dallero.stub.DeviceHost;
import com.dallero.unitysdk.DalleroUnity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A Unity game's calls through DalleroUnity, and what comes back by UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    AdServer server;

    @Before
    public void startGame() throws Exception {
        // boot must run before the SDK's first request, so it comes ahead of the server and
        // initialize.
        DeviceHost.boot();
        server = new AdServer("game-token");
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = Robolectric.buildActivity(DalleroUnity.class).setup().get();
        DalleroUnity.initialize("game-token");
        DeviceHost.await(() -> SettingsStore.getDeviceId(UnityPlayer.currentActivity) != -1);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void resultsReachTheGameObject() {
        DalleroUnity.showAd("AdManager", "OnShowAdFinished", 1, true);
        DeviceHost.startRequested(UnityPlayer.currentActivity, ADView.class);
        DeviceHost.await(() -> UnityPlayer.messages.size() == 1);
        assertArrayEquals(new String[]{"AdManager", "OnShowAdFinished", "5"}, UnityPlayer.messages.get(0));

        DalleroUnity.checkPrize("Shop", "OnCheckPrize");
        DeviceHost.await(() -> UnityPlayer.messages.size() == 2);
        assertArrayEquals(new String[]{"Shop", "OnCheckPrize", "2001,100 coins"}, UnityPlayer.messages.get(1));
    }

    @Test
    public void unityOneIsAnImageAdAndAnyOtherAVideoAd() {
        DalleroUnity.setAdShowInterval(1);
        // Per these assertions, unity type 1 requests adType "0", unity type 0 requests "1", and
        // the interstitial call with 7 also requests "1".
        assertEquals("0", requestedType(() -> DalleroUnity.showAd("AdManager", "OnShowAdFinished", 1, true)));
        assertEquals("1", requestedType(() -> DalleroUnity.showAd("AdManager", "OnShowAdFinished", 0, true)));
        assertEquals("1", requestedType(() -> DalleroUnity.showInterstitialAd("AdManager", "OnInterstitialAdFinished", 7, true)));
    }

    /**
     * Counts the getad requests before the call, waits for exactly one more, and returns the
     * adType of that new request, which sits at index before.
     */
    String requestedType(Runnable call) {
        int before = server.fieldsOf("api/getad").size();
        call.run();
        DeviceHost.await(() -> server.fieldsOf("api/getad").size() == before + 1);
        return server.fieldsOf("api/getad").get(before).get("adType");
    }
}
