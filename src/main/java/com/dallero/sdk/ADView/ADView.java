/*
 * Full-screen activity that shows one ad, built from the AdObject and close flag passed in its
 * launch intent. On API 23 and later, onCreate asks for coarse location without waiting for the
 * answer. It then reads the extras, and setData places either a VideoPlayerView or an AdLayout
 * inside a vertical LinearLayout. The video player is paused in onPause and released in onStop and
 * onDestroy. Ad fields are carried across recreation through the saved-state bundle.
 */
package com.dallero.sdk.ADView;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;

import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.ADView.ADUtils.ADType;
import com.dallero.sdk.api.AdObject;
import com.dallero.sdk.player.VideoPlayerView;
import com.dallero.sdk.ui.ad.AdLayout;

/**
 * Set full video panel and Image panel across
 * states and types
 **/

public class ADView extends Activity {

    private static final String KEY_AD_OBJECT = "KEY_AD_OBJECT";
    private static final String KEY_AD_TYPE = "AD_TYPE";
    private static final String KEY_ORIENTATION = "ORIENTATION";
    private static final String KEY_RESULT_LISTENER = "resultListener";
    private static final String KEY_CLOSE_ENABLE = "closeEnable";
    private static final String TAG = "ADView";
    /**
     * Ad type and orientation come from the AdObject; both stay 0 when no AdObject was supplied,
     * which selects the image panel.
     */
    private int mAdType;
    private int mOrientation;
    private AdObject mAdObject;
    private ADResultListener mListener;
    /**
     * Passed to AdLayout; setData sets it true for images and false for video.
     */
    private boolean mIsFirstTime = false;
    private boolean isCloseEnable;
    VideoPlayerView fullVideoPanel;

    /**
     * Reads the launch intent's extras each time it is called, overwriting the ad object and close
     * flag; orientation and type change only when an AdObject is present.
     */
    private void getAdObject() {
        mAdObject = getIntent().getExtras().getParcelable(KEY_AD_OBJECT);
        isCloseEnable = getIntent().getExtras().getBoolean(KEY_CLOSE_ENABLE);
        if (mAdObject != null) {
            mOrientation = mAdObject.getOrientation();
            mAdType = mAdObject.getAdType();
        }
    }

    private void initFullVideoPanel() {

        fullVideoPanel = new VideoPlayerView(ADView.this, mOrientation,
                mAdObject, mListener, isCloseEnable);
        // When the requested orientation is 0, the player's own orientation replaces it, so the
        // saved state records the value actually used.
        if (mOrientation == 0)
            mOrientation = fullVideoPanel.getOrientation();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(fullVideoPanel);
        setContentView(layout);
    }

    /**
     * Left empty so the back key cannot dismiss the ad.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Any type other than TYPE_VIDEO is treated as an image.
     */
    private void setData() {
        if (mAdType == ADType.TYPE_VIDEO) {
            mIsFirstTime = false;
            initFullVideoPanel();
        } else {
            mIsFirstTime = true;
            initFullImagePanel();
        }
    }

    private void setOrientation(int orientation) {
        setData();
    }

    public void initFullImagePanel() {
        // Re-reading the extras means an image panel rebuilt after recreation uses the launch
        // intent's values rather than those restored from the bundle.
        getAdObject();
        AdLayout adLayout = new AdLayout(ADView.this, mOrientation, mAdObject, mIsFirstTime);
        if (mOrientation == 0)
            mOrientation = adLayout.getOrientation();
        LinearLayout layout = new LinearLayout(ADView.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(adLayout);
        setContentView(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
            int requestCode = 100;
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
        getAdObject();
        setOrientation(mOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fullVideoPanel != null)
            fullVideoPanel.release();

        // A screen that is only recreated, as on rotation, still reports to its listener.
        if (isFinishing()) {
            Intent stopIntent = new Intent("com.dallero.sdk.AdView.UNREGISTER");
            sendBroadcast(stopIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A player is paused only while it is playing; the null checks cover image ads and a
        // player not yet created.
        if (fullVideoPanel != null
                && fullVideoPanel.getMediaPlayer() != null
                && fullVideoPanel.getMediaPlayer().isPlaying())
            fullVideoPanel.getMediaPlayer().pause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result is not checked; the extras are simply read again.
        getAdObject();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Rebuilds the panel from the saved values before the framework restores view state.
        if (savedInstanceState != null) {
            mAdObject = savedInstanceState.getParcelable(KEY_AD_OBJECT);
            mOrientation = savedInstanceState.getInt(KEY_ORIENTATION);
            mAdType = savedInstanceState.getInt(KEY_AD_TYPE);
            isCloseEnable = savedInstanceState.getBoolean(KEY_CLOSE_ENABLE);
            setData();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys mirror those read in onRestoreInstanceState; changing one side alone loses the
        // value on recreation.
        outState.putParcelable(KEY_AD_OBJECT, mAdObject);
        outState.putInt(KEY_ORIENTATION, mOrientation);
        outState.putInt(KEY_AD_TYPE, mAdType);
        outState.putBoolean(KEY_CLOSE_ENABLE, isCloseEnable);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop() called");
        // The player is made anew when the video's surface is created again on return.
        if (fullVideoPanel != null)
            fullVideoPanel.release();
    }

    protected void setIsFirstTime(boolean mIsFirstTime) {
        this.mIsFirstTime = mIsFirstTime;
    }

}
