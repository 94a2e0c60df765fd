/*
 * Calls Dallero as an app does and checks what reaches the listeners, the stored settings and the
 * server's requests. Some tests stop the AdServer and swap in a MockWebServer through mockServer,
 * queuing fixed answers to get each error code. expectResult makes one image request and waits for
 * its single result.
 */
package com.dallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dallero.sdk.ADView.ADUtils.ADResultListener.ADResult;
import com.dallero.sdk.ADView.ADUtils.ADType;
import com.dallero.sdk.ADView.ADView;
import com.dallero.sdk.ADView.Dallero;
import com.dallero.sdk.api.AdObject;
import com.dallero.sdk.storage.ResourceFiles;
import com.dallero.sdk.storage.SettingsStore;
import com.dallero.stub.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Initialize, show an ad, interstitial, test mode and prize, through Dallero as an app calls it,
 * against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class DalleroApiTest extends AppTestBase {
    List<ADResult> results = new ArrayList<>();

    @Test
    public void initializeRefusesNoActivityOrAnEmptyToken() {
        assertThrows(IllegalArgumentException.class, () -> Dallero.initialize(null, TOKEN));
        assertThrows(IllegalArgumentException.class, () -> Dallero.initialize(app, ""));
    }

    @Test
    public void initializeStoresTokenResourcesAndDeviceId() {
        initialize();
        assertEquals(TOKEN, SettingsStore.getToken(app));
        // The server hands out device id 1, and the resources zip is fetched once and unpacked
        // into the icon files.
        assertEquals(1, SettingsStore.getDeviceId(app));
        assertTrue(ResourceFiles.getFile(app, ResourceFiles.iconClear).exists());
        assertTrue(ResourceFiles.getFile(app, ResourceFiles.iconBookmarked).exists());
        assertEquals(1, server.fieldsOf("img/Resources.zip").size());
    }

    @Test
    public void showAdStartsTheAdScreenWithTheAd() {
        initialize();
        Dallero.showAd(app, ADType.TYPE_VIDEO, true, results::add);
        DeviceHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ADView.class.getName(), started.getComponent().getClassName());
        AdObject ad = started.getParcelableExtra("KEY_AD_OBJECT");
        assertEquals(12, ad.getAdId());
        assertEquals(server.url("img/video_end.png"), ad.getEndPicUrl());
        assertEquals("1", server.fieldsOf("api/getad").get(0).get("deviceId"));
        // No result arrives yet, since starting the screen is not a result, and the success
        // broadcast is sent exactly once.
        assertTrue(results.isEmpty());
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> "com.dallero.sdk.AdView.response_success".equals(sent.getAction())).count());
    }

    @Test
    public void noNetworkReachesTheListener() {
        // With no active network, noInternetAccess reaches the listener during the showAd call
        // itself, since nothing is awaited before the check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dallero.showAd(app, ADType.TYPE_IMAGE, true, results::add);
        assertEquals(Arrays.asList(ADResult.noInternetAccess), results);
    }

    @Test
    public void serverCodesReachTheListener() throws Exception {
        // Before initialize no token is stored, so the first request gives badTokenUsed from the
        // AdServer.
        expectResult(ADResult.badTokenUsed);
        // Each answer follows an internet check, so the four requests below meet 4002, 4003, 3001
        // and an HTTP 500, in this order.
        MockWebServer mock = mockServer(answer("{\"responseCode\":4002}"), answer("{\"responseCode\":4003}"),
                answer("{\"responseCode\":3001}"), new MockResponse().setResponseCode(500));
        expectResult(ADResult.noAdAvailable);
        expectResult(ADResult.noAdReady);
        // Both 3001 and an HTTP 500 end as internalError.
        expectResult(ADResult.internalError);
        expectResult(ADResult.internalError);
        mock.shutdown();
    }

    static MockResponse answer(String json) {
        return new MockResponse().setBody(json);
    }

    /**
     * Stops the stand-in server and points the SDK at a mock that answers each request's internet
     * check, then the request itself with the next of the given answers.
     */
    MockWebServer mockServer(MockResponse... answers) throws Exception {
        server.stop();
        MockWebServer mock = new MockWebServer();
        for (MockResponse answer : answers) {
            // Each request's internet check takes one response first, so answers are queued in
            // pairs; leaving out the "ok" would shift every answer by one request.
            mock.enqueue(answer("ok"));
            mock.enqueue(answer);
        }
        System.setProperty("dallero.server", mock.url("/").toString());
        return mock;
    }

    void expectResult(ADResult expected) {
        // A list of its own for each call, so only this request's results are compared.
        List<ADResult> got = new ArrayList<>();
        Dallero.showAd(app, ADType.TYPE_IMAGE, true, got::add);
        DeviceHost.await(() -> !got.isEmpty());
        assertEquals(Arrays.asList(expected), got);
    }

    @Test
    public void interstitialShowsOnlyOnItsTurn() {
        initialize();
        // With the default interval the sixth call is the first to request an ad; after
        // setAdShowInterval(3) the count starts again and the third call requests, so only those
        // two calls reach getad.
        expectTurnAfter(6);
        Dallero.setAdShowInterval(3);
        expectTurnAfter(3);
        DeviceHost.await(() -> server.fieldsOf("api/getad").size() == 2);
    }

    void expectTurnAfter(int calls) {
        // Calls before the turn return false, and the call on the turn returns true.
        for (int call = 1; call < calls; call++)
            assertFalse(Dallero.showInterstitialAd(app, ADType.TYPE_IMAGE, true, results::add));
        assertTrue(Dallero.showInterstitialAd(app, ADType.TYPE_IMAGE, true, results::add));
    }

    @Test
    public void eachRequestEndsWithItsOwnResultOnce() {
        List<ADResult> first = new ArrayList<>();
        Dallero.showAd(app, ADType.TYPE_IMAGE, true, first::add);
        DeviceHost.await(() -> !first.isEmpty());
        initialize();
        // Before initialize the first request ends with badTokenUsed; after it, type 2 ends with
        // noAdAvailable, and 500 more ms show that no late or second result reached either list.
        Dallero.showAd(app, 2, true, results::add);
        DeviceHost.await(() -> !results.isEmpty());
        DeviceHost.runFor(500);
        assertEquals(Arrays.asList(ADResult.badTokenUsed), first);
        assertEquals(Arrays.asList(ADResult.noAdAvailable), results);
    }

    @Test
    public void testModeReachesTheServer() {
        initialize();
        Dallero.setTestEnable(app, true);
        Dallero.showAd(app, ADType.TYPE_IMAGE, true, results::add);
        DeviceHost.await(() -> server.fieldsOf("api/getad").size() == 1);
        // Test mode travels as isTestMode true on the getad request.
        assertEquals("true", server.fieldsOf("api/getad").get(0).get("isTestMode"));
    }

    @Test
    public void checkPrizeGivesCodeAndPrize() throws Exception {
        List<String> answers = new ArrayList<>();
        // checkPrize works here without initialize; the server answers code 2001 with the prize
        // "100 coins".
        Dallero.checkPrize(app, app.getPackageName(), (code, prize) -> answers.add(code + "," + prize));
        DeviceHost.await(() -> answers.size() == 1);
        assertEquals("2001,100 coins", answers.get(0));

        // An HTTP 500 gives code 5003, a client error by its thousands digit, and a null prize.
        MockWebServer mock = mockServer(new MockResponse().setResponseCode(500));
        Dallero.checkPrize(app, app.getPackageName(), (code, prize) -> answers.add(code + "," + prize));
        DeviceHost.await(() -> answers.size() == 2);
        assertEquals("5003,null", answers.get(1));
        mock.shutdown();
    }
}
