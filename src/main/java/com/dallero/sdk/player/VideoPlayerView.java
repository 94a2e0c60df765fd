/*
 * Plays an ad video inside a hosting activity. A loading card sits under a black video layer, and
 * that video layer stays invisible until playback starts. Construction builds both layers and
 * registers for surface callbacks. When the surface is created, a MediaPlayer is made for the ad
 * link and prepared asynchronously. When it is ready, the surface is resized to the video's aspect
 * ratio, playback starts, the loading card is removed and the controller is shown. On completion
 * with real playback, a view is recorded and broadcast before the player is released and the
 * activity's image panel is opened. On any error, an internal error is broadcast and the activity
 * finishes.
 */
package com.dallero.sdk.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.ADView.ADView;
import com.dallero.sdk.api.AdObject;
import com.dallero.sdk.ui.util.ScreenSize;
import com.dallero.sdk.ui.util.StateStore;

import java.io.IOException;

public class VideoPlayerView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	private Activity activity;
	private MediaPlayer mediaPlayer;
	private int orientation;
	private AdObject adData;
	private LoadingOverlay loadingView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Built in initSurface from the ad's ids and the listener. It gets the player and the anchor
	 * view only in onPrepared.
	 */
	private VideoAdView controller;
	private ADResultListener listener;
	/**
	 * Passed through unchanged to the controller.
	 */
	private boolean closeEnable;

	private RelativeLayout overlayLayout;
	private SurfaceView surfaceView;

	private LayoutParams loadingParams;
	private LayoutParams videoParams;

	/**
	 * createViews must run first, because attachViews adds its layers and initSurface reads the
	 * surfaceView it makes.
	 */
	public VideoPlayerView(Activity activity, AttributeSet attrs, int defStyle, int orientation, AdObject adData, ADResultListener listener, boolean closeEnable) {
		super(activity, attrs, defStyle);
		this.activity = activity;
		this.orientation = orientation;
		this.adData = adData;
		this.listener = listener;
		this.closeEnable = closeEnable;
		createViews();
		attachViews();
		initSurface();
	}

	public VideoPlayerView(Activity activity, AttributeSet attrs, int orientation, AdObject adData, ADResultListener listener, boolean closeEnable) {
		this(activity, attrs, 0, orientation, adData, listener, closeEnable);
	}

	public VideoPlayerView(Activity activity, int orientation, AdObject adData, ADResultListener listener, boolean closeEnable) {
		this(activity, null, orientation, adData, listener, closeEnable);
	}

	private void createViews() {
		loadingView = new LoadingOverlay(activity, adData);
		createOverlay();
		createLoadingParams();
		createVideoParams();
		fadeInLoading();
	}

	private void attachViews() {
		// The loading card is added first, so the video layer added after it draws on top.
		// INVISIBLE, unlike GONE, keeps the video layer measured and laid out while the card shows
		// through.
		addView(loadingView, loadingParams);
		addView(overlayLayout, videoParams);
		loadingView.setVisibility(View.VISIBLE);
		overlayLayout.setVisibility(View.INVISIBLE);
	}

	private void initSurface() {
		controller = new VideoAdView(activity, adData.getAdId(), adData.getMultimediaId(), listener, closeEnable, adData.getBid());
		surfaceHolder = surfaceView.getHolder();
		// Sizes the surface buffer to the screen size from ScreenSize. Registering the callback is
		// what later triggers surfaceCreated and so the creation of the player.
		surfaceHolder.setFixedSize(ScreenSize.getWidth(activity), ScreenSize.getHeight(activity));
		surfaceHolder.addCallback(this);
	}

	private void fadeInLoading() {
		AnimatorSet set = new AnimatorSet();
		// Fades the card from alpha 0 to 1 over 300 ms and speeds up toward the end (factor 1.5).
		// The listener only keeps the card VISIBLE at start and end.
		set.playTogether(ObjectAnimator.ofFloat(loadingView, "alpha", 0.0f, 1.0f));
		set.setInterpolator(new AccelerateInterpolator(1.5f));
		set.setDuration(300);
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		set.start();
	}

	private void createOverlay() {
		overlayLayout = new RelativeLayout(activity);
		surfaceView = new SurfaceView(activity);
		overlayLayout.setBackgroundColor(Color.parseColor("#000000"));
		// Centred in the black layer. fitVideoToSurface later replaces its width and height and
		// keeps these centring rules.
		LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		surfaceParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		surfaceParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		overlayLayout.addView(surfaceView, surfaceParams);
	}

	private void createVideoParams() {
		videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoParams.addRule(CENTER_HORIZONTAL, 1);
		videoParams.addRule(CENTER_VERTICAL, 1);
	}

	private void createLoadingParams() {
		loadingParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadingParams.addRule(CENTER_HORIZONTAL, 1);
		loadingParams.addRule(CENTER_VERTICAL, 1);
	}

	/**
	 * Only the landscape-surface, portrait-video case fits the height. Every other case fits the
	 * width and derives the height. For example, a 1080×1920 surface (ratio 0.5625) with a
	 * 1280×720 video (ratio 1.78) takes the third branch: width 1080, height (int)(1080 / 1.78) =
	 * 607.
	 */
	private void fitVideoToSurface() {
		float surfaceWidth = surfaceView.getWidth();
		int surfaceHeight = surfaceView.getHeight();
		float videoWidth = mediaPlayer.getVideoWidth();
		float videoHeight = mediaPlayer.getVideoHeight();
		float surfaceRatio = surfaceWidth / surfaceHeight;
		float videoRatio = videoWidth / videoHeight;
		int actualVideoWidth = (int) (surfaceHeight * videoRatio);
		int actualVideoHeight = (int) (surfaceWidth / videoRatio);
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		if (surfaceRatio > 1 && videoRatio > 1) {
			params.width = (int) surfaceWidth;
			params.height = actualVideoHeight;
		} else if (surfaceRatio > 1 && videoRatio <= 1) {
			// For example, a 1920×1080 surface (ratio 1.78) with a 720×1280 video (ratio 0.5625)
			// gives width (int)(1080 × 0.5625) = 607 and height 1080.
			params.width = actualVideoWidth;
			params.height = surfaceHeight;
		} else if (surfaceRatio <= 1 && videoRatio > 1) {
			params.width = (int) surfaceWidth;
			params.height = actualVideoHeight;
		} else if (surfaceRatio <= 1 && videoRatio <= 1) {
			params.width = (int) surfaceWidth;
			params.height = actualVideoHeight;
		}
		// Reassigns the same params object so that the new size triggers a new layout.
		surfaceView.setLayoutParams(params);
	}

	/**
	 * The controller is hidden only when playback is still running. Setting the field to null
	 * makes later calls do nothing.
	 */
	public void release() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				controller.hide();
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Null before surfaceCreated has run and again after release.
	 */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Position 0 means nothing played, so no view is recorded.
		if (mp.getCurrentPosition() == 0) //called onComplete, but video not already played!
			return;

		// Only an ADView host records the view. It sets the stored view count to 1 (it does not
		// add to it), reports RESULT_OK, broadcasts completion and releases the player before
		// switching to the image panel.
		if (activity instanceof ADView) {
            StateStore.setViewCount(activity, 1);
			activity.setResult(Activity.RESULT_OK);
			activity.sendBroadcast(new Intent("com.dallero.sdk.View.view_complete_ad"));
			release();
			((ADView) activity).initFullImagePanel();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Handled here, so MediaPlayer does not go on to call onCompletion: the listener gets an
		// internal error and the screen closes.
		activity.sendBroadcast(new Intent("com.dallero.sdk.AdView.internal_error"));
		activity.finish();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The steps run in order: size the surface to the video, start playback, reveal the video
		// layer, remove the loading card, then hand the player and anchor to the controller and
		// show it.
		fitVideoToSurface();
		mediaPlayer.start();
		overlayLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		controller.setMediaPlayer(mediaPlayer);
		controller.setAnchorView(overlayLayout);
		controller.show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new player is created each time the surface is created. The URL is the ad's link, and
		// prepareAsync returns at once, so playback waits for onPrepared.
		mediaPlayer = new MediaPlayer();
		String url = adData.getAdvLink();
		try {
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed data source is routed through onError, so it too broadcasts an internal
			// error and finishes the activity.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
