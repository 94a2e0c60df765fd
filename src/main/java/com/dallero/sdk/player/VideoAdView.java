/*
 * Shows a bottom overlay with a progress bar, remaining time, and mute and close buttons over a
 * playing video ad. setAnchorView builds the PlayerControls, binds its widgets to this view's
 * fields and adds them to the anchor. show() attaches this view once and starts a one-second
 * polling loop in ProgressHandler. While the view is attached and the MediaPlayer given to
 * setMediaPlayer is playing, that loop updates the bar and the remaining time and sets the
 * 25/50/75 percent view flags in StateStore. The close button reports the ad event, broadcasts a
 * close intent and finishes the activity.
 */
package com.dallero.sdk.player;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.net.loader.AdFacade;
import com.dallero.sdk.storage.ResourceFiles;
import com.dallero.sdk.layout.LabelTextView;
import com.dallero.sdk.ui.util.ScreenSize;
import com.dallero.sdk.ui.util.StateStore;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Overlay for a video ad showing the progress, the remaining time and the mute and close buttons.
 */
public class VideoAdView extends FrameLayout {

    MediaPlayer mediaPlayer;
    private LabelTextView remainingTimeView;
    private ImageView muteButton;
    private ProgressBar progressBar;
    private ViewGroup anchorView;
    private Handler handler;
    private ImageView closeButton;
    private int adId;
    private int bid;
    private int multimediaId;
    private boolean skippable;
    /**
     * True only between show() adding this view to the anchor and hide() removing it; the progress
     * loop stops once it is false.
     */
    private boolean attached;
    /**
     * Starts unmuted, matching the 0.8 volume that updateVolume applies while this is true.
     */
    private boolean soundOn = true;
    private Activity activity;
    Formatter formatter;
    StringBuilder timeBuilder;

    public VideoAdView(Activity activity, int adId, int multimediaId, ADResultListener listener, boolean skippable, int bid) {
        this(activity, null, adId, multimediaId, listener, skippable, bid);
    }

    public VideoAdView(Activity activity, AttributeSet attrs, int adId, int multimediaId, ADResultListener listener, boolean skippable, int bid) {
        super(activity, attrs);
        this.activity = activity;
        handler = new ProgressHandler(this);
        this.adId = adId;
        this.skippable = skippable;
        this.multimediaId = multimediaId;
        this.bid = bid;
        controlView = null;

    }

    private String formatTime(final int timeMs) {
        // Integer division truncates, so 4999 ms gives 4 s and 125000 ms gives 125 s (5 s, 2 min).
        int time = timeMs / 1000;
        int remainingSeconds = time % 60;
        int remainingMinutes = (time / 60) % 60;

        // The formatter appends into timeBuilder, so clearing it first keeps earlier results out
        // of the returned text; both fields are null until bindControls has run.
        timeBuilder.setLength(0);

        // Examples: 125000 ms gives "2:05" and 4999 ms gives "04". Minutes are taken modulo 60, so
        // 3600000 ms gives "00".
        if (remainingMinutes > 0)
            return formatter.format("%d:%02d", remainingMinutes, remainingSeconds).toString();
        return formatter.format("%02d", remainingSeconds).toString();
    }

    private void bindControls(PlayerControls controls) {
        progressBar = controls.getProgressBar();
        muteButton = controls.getMuteButton();
        remainingTimeView = controls.getRemainingTimeView();
        closeButton = controls.getCloseButton();
        muteButton.setOnClickListener(muteListener);
        closeButton.setOnClickListener(new CloseClickListener());
        // With a maximum of 100, updateProgress can pass the playback percentage directly as the
        // progress value.
        progressBar.setMax(100);
        // The close button keeps its layout space while invisible, and it is the only control in
        // this class that ends the ad early.
        if (skippable)
            closeButton.setVisibility(VISIBLE);
        else
            closeButton.setVisibility(INVISIBLE);

        timeBuilder = new StringBuilder();
        formatter = new Formatter(timeBuilder, Locale.getDefault());

    }

    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private PlayerControls controlView;
    private OnClickListener muteListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The icon and the stored muted flag are set from the old state, and only then is
            // soundOn flipped, so updateVolume reads the new state.
            if (soundOn) {
                StateStore.setMutedCount(activity, 1);
                muteButton.setImageURI(Uri.fromFile(ResourceFiles.getFile(activity, ResourceFiles.iconVolumeDisable)));
            } else {
                StateStore.setMutedCount(activity, 0);
                muteButton.setImageURI(Uri.fromFile(ResourceFiles.getFile(activity, ResourceFiles.iconVolumeEnable)));

            }
            soundOn = !soundOn;
            updateVolume();
        }
    };

    private void updateVolume() {
        if (soundOn) {
            mediaPlayer.setVolume(0.8F, 0.8F);
        } else {
            mediaPlayer.setVolume(0,0);

        }
    }

    /**
     * Returns the remaining playback time in ms, or -1 if there is no player or it throws
     * IllegalStateException; ProgressHandler uses -1 to stop polling.
     */
    private int updateProgress() {
        if (mediaPlayer == null) {
            return -1;
        }
        int milli = -1;
        try {

            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (progressBar != null) {
                if (duration > 0) {
                    // Example: position 30000 and duration 40000 give 75.0, so the bar shows 75.
                    // The checks below are strict, so only the 50 and 25 flags are set on this
                    // tick.
                    float percent = (float) position / duration * 100;
                    progressBar.setProgress((int) percent);
                    if (percent > 75) {
                        StateStore.setView75Count(activity, 1);

                    }
                    if (percent > 50) {
                        StateStore.setView50Count(activity, 1);
                    }
                    if (percent > 25) {
                        StateStore.setView25Count(activity, 1);
                    }
                }
            }

            // This still runs when duration is not positive; only the bar and the view flags are
            // skipped in that case.
            remainingTimeView.setText(ScreenSize.formatText(formatTime(duration - position)));
            milli = duration - position;
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        return milli;
    }

    protected View createControlView() {
        controlView = new PlayerControls(activity);
        bindControls(controlView);
        return controlView;
    }


    /**
     * <p>Show the controller on screen and start updating the progress.</p>
     */
    public void show() {
        // The attached check keeps repeated touches from adding this view twice, but each call
        // still sends a new SHOW_PROGRESS message.
        if (!attached && anchorView != null) {
            updateProgress();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            );
            anchorView.addView(this, layoutParams);
            attached = true;
        }

        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    public void hide() {
        if (anchorView != null) {
            try {
                // removeMessages stops the pending one-second update, so a hidden view stops
                // polling the player.
                anchorView.removeView(this);
                handler.removeMessages(SHOW_PROGRESS);
            } catch (IllegalArgumentException ex) {
            }
            // Cleared even if the removal threw, so a later show() will try to attach again.
            attached = false;
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (controlView != null) {
            createControlView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show();
        // Returning true consumes the touch, so taps on the overlay do not reach the views beneath
        // it.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show();
        return false;
    }

    public void setAnchorView(ViewGroup anchorView) {
        this.anchorView = anchorView;
        ViewGroup.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // The new control view is added to the anchor, not to this view, so it fills the anchor
        // independently of where show() places this overlay.
        removeAllViews();
        View v = createControlView();
        anchorView.addView(v, frameParams);
    }

    /**
     * @param mediaPlayer the mediaPlayer to set
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    private class CloseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Steps run in this order: record the close, report the event with the ad, multimedia
            // and bid ids, notify any receivers, set RESULT_CANCELED, then finish the activity.
            StateStore.setClosedCount(activity, 1);
            AdFacade.reportAdEvent(activity, adId, multimediaId, bid);
            Intent intent = new Intent("com.dallero.sdk.View.AD_CLOSED_ON_VIDEO_VIEW");
            activity.sendBroadcast(intent);
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    private class ProgressHandler extends Handler {

        private final WeakReference<VideoAdView> outerRef;

        ProgressHandler(VideoAdView view) {
            outerRef = new WeakReference<VideoAdView>(view);
        }


        @Override
        public void handleMessage(Message msg) {
            VideoAdView videoAdView;
            // If the view has been collected or has no player yet, the message is dropped and
            // nothing is rescheduled.
            if ((videoAdView = outerRef.get()) == null || videoAdView.mediaPlayer == null) {
                return;
            }


            switch (msg.what) {

                case FADE_OUT:
                    videoAdView.hide();
                    break;
                case SHOW_PROGRESS:
                    // The loop continues only while updateProgress returns a time, the view is
                    // attached and the player is playing. Once it stops, such as on pause or
                    // completion, only a new show() call restarts it.
                    int pos = videoAdView.updateProgress();
                    // keep updating every second while attached and playing
                    if (pos > -1 && videoAdView.attached) {
                        if (videoAdView.mediaPlayer.isPlaying()) {
                            msg = obtainMessage(SHOW_PROGRESS);
                            sendMessageDelayed(msg, 1000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
