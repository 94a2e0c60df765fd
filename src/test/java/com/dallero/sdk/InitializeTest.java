package com.dallero.sdk;

import android.app.Activity;

import com.dallero.sdk.ADView.Dallero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnEmptyToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dallero.initialize(activity, "");
    }
}
