/*
 * Builds the playback controls layer: a close button in the top-right corner, a mute button in the
 * top-left corner, and a bottom row that holds a thin horizontal progress bar and a remaining-time
 * label. The constructor creates the views, then their layout params, then adds them. The params
 * must exist before the add step. The getters hand out the same widget instances so that other
 * code can attach click handlers and update progress and time.
 */
package com.dallero.sdk.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dallero.sdk.layout.DisplayUtils;
import com.dallero.sdk.layout.LabelTextView;
import com.dallero.sdk.storage.ResourceFiles;

public class PlayerControls extends RelativeLayout {

	/**
	 * Used to create every child view, to convert dp sizes and to resolve the icon files.
	 */
	private Context context;

	private ImageView muteButton;
	private ProgressBar progressBar;
	private ImageView closeButton;
	private LabelTextView remainingTimeView;
	private LinearLayout progressRow;

	private LinearLayout.LayoutParams remainingParams;
	private LinearLayout.LayoutParams progressParams;
	private RelativeLayout.LayoutParams progressRowParams;
	private RelativeLayout.LayoutParams closeParams;
	private RelativeLayout.LayoutParams muteParams;

	public PlayerControls(Context context) {
		this(context, null);
	}

	public PlayerControls(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The order matters: addChildViews uses both the views from createViews and the params from
	 * createLayoutParams.
	 */
	public PlayerControls(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		createViews();
		createLayoutParams();
		addChildViews();
	}

	private void createLayoutParams() {
		createRemainingParams();
		createProgressParams();
		createProgressRowParams();
		createMuteParams();
		createCloseParams();
	}

	/**
	 * The progress bar and the label are placed in the row before the row is added. All three
	 * top-level children have their own RelativeLayout rules, so their add order only sets which
	 * one draws on top where they overlap.
	 */
	private void addChildViews() {
		addView(closeButton, closeParams);
		addView(muteButton, muteParams);
		progressRow.addView(progressBar, progressParams);
		progressRow.addView(remainingTimeView, remainingParams);
		addView(progressRow, progressRowParams);
	}

	private void createViews() {
		closeButton = new ImageView(context);
		muteButton = new ImageView(context);
		// The horizontal style attribute gives a determinate bar that fills with progress, not a
		// spinning indicator.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		remainingTimeView = new LabelTextView(context);
		remainingTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		remainingTimeView.setTextColor(Color.parseColor("#EEEEEE"));
		remainingTimeView.setGravity(Gravity.CENTER);
		progressRow = new LinearLayout(context);
		progressRow.setOrientation(LinearLayout.HORIZONTAL);
		progressRow.setGravity(Gravity.CENTER);
		// The icons are read from files that ResourceFiles resolves, and are passed as file URIs,
		// not as packaged drawables.
		closeButton.setImageURI(Uri.fromFile(ResourceFiles.getFile(context, ResourceFiles.iconClear)));
		muteButton.setImageURI(Uri.fromFile(ResourceFiles.getFile(context, ResourceFiles.iconVolumeEnable)));
		createProgressDrawable();
	}

	/**
	 * Layer 0 is a flat grey track. Layer 1 is a blue fill wrapped in a ClipDrawable that reveals
	 * it from the left in proportion to its level.
	 */
	private void createProgressDrawable() {
		ShapeDrawable background = new ShapeDrawable();
		background.getPaint().setStyle(Paint.Style.FILL);
		background.getPaint().setColor(Color.parseColor("#CCCCCC"));
		ShapeDrawable fill = new ShapeDrawable();
		fill.getPaint().setStyle(Paint.Style.FILL);
		fill.getPaint().setColor(Color.parseColor("#1D4477"));
		ClipDrawable clip = new ClipDrawable(fill, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		LayerDrawable progress = new LayerDrawable(new Drawable[] { background, clip });
		// These ids let ProgressBar find the track layer and the layer to clip. It sets the clip
		// level to progress/max × 10000, so 30 of 100 gives a level of 3000 and fills 30% of the
		// width.
		progress.setId(0, android.R.id.background);
		progress.setId(1, android.R.id.progress);
		progressBar.setProgressDrawable(progress);
	}

	private void createCloseParams() {
		// The close and mute buttons are squares of gapLarge dp with a gapSmall dp margin; only
		// the corner rule differs between them.
		int size = DisplayUtils.dpToPx(context, DisplayUtils.gapLarge);
		int margin = DisplayUtils.dpToPx(context, DisplayUtils.gapSmall);
		closeParams = new LayoutParams(size, size);
		closeParams.addRule(ALIGN_PARENT_TOP, 1);
		closeParams.addRule(ALIGN_PARENT_RIGHT, 1);
		closeParams.setMargins(margin, margin, margin, margin);
	}

	private void createMuteParams() {
		int size = DisplayUtils.dpToPx(context, DisplayUtils.gapLarge);
		int margin = DisplayUtils.dpToPx(context, DisplayUtils.gapSmall);
		muteParams = new LayoutParams(size, size);
		muteParams.addRule(ALIGN_PARENT_TOP, 1);
		muteParams.addRule(ALIGN_PARENT_LEFT, 1);
		muteParams.setMargins(margin, margin, margin, margin);
	}

	private void createProgressRowParams() {
		progressRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressRowParams.addRule(ALIGN_PARENT_BOTTOM, 1);
		progressRowParams.addRule(CENTER_HORIZONTAL, 1);
	}

	private void createProgressParams() {
		// Width 0 with weight 9, next to the label's width 0 with weight 1, splits the row 9 to 1.
		// A 1000 px row gives the bar 900 px and the label 100 px. The bar is gapTiny dp tall and
		// sits at the bottom of the row.
		int height = DisplayUtils.dpToPx(context, DisplayUtils.gapTiny);
		progressParams = new LinearLayout.LayoutParams(0, height);
		progressParams.gravity = Gravity.BOTTOM;
		progressParams.weight = 9;
	}

	private void createRemainingParams() {
		remainingParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		remainingParams.gravity = Gravity.CENTER;
		remainingParams.weight = 1;
	}

	/**
	 * Returns the same instance each time, so handlers attached by callers stay on the button
	 * shown on screen.
	 */
	public ImageView getCloseButton() {
		return closeButton;
	}

	public ImageView getMuteButton() {
		return muteButton;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public LabelTextView getRemainingTimeView() {
		return remainingTimeView;
	}

}
