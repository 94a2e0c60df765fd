/*
 * Hosts an app screen whose only view is a text log. onCreate initializes the SDK with TOKEN and
 * turns test mode on, and each public method makes one SDK call whose listener result comes back
 * through show. show appends the line to the view, prints it and counts it, so a driver can wait
 * on shownLines to see that a callback arrived.
 */
package com.dallero.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.ADView.Dallero;

/**
 * An app's activity that uses the SDK; it shows what each listener gets.
 */
public class ExampleActivity extends Activity {
    public static final String TOKEN = "example-token";
    private TextView results;
    /**
     * Grows by one for each shown line; callers compare it before and after an action to tell that
     * a result came in.
     */
    private int shownLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        results = new TextView(this);
        setContentView(results);
        Dallero.initialize(this, TOKEN);
        Dallero.setTestEnable(this, true);
    }

    public void show(String line) {
        results.append(line + "\n");
        shownLines++;
        System.out.println(line);
    }

    public int shownLines() {
        return shownLines;
    }

    private ADResultListener listener(final String name) {
        return result -> show(name + ": " + result);
    }

    public void showAd(String name, int type) {
        Dallero.showAd(this, type, true, listener(name));
    }

    public void showInterstitialAd() {
        boolean shown = Dallero.showInterstitialAd(this, 0, true, listener("interstitial ad"));
        show("interstitial call: " + (shown ? "ad requested" : "waits for its turn"));
    }

    public void setAdShowInterval(int interval) {
        Dallero.setAdShowInterval(interval);
        show("ad show interval: " + interval);
    }

    public void checkPrize() {
        Dallero.checkPrize(this, getPackageName(), (code, prize) -> show("prize: " + code + ", " + prize));
    }
}
