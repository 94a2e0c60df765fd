/*
 * Builds the rounded card shown while an ad video loads: a brand label at the top, a logo in the
 * centre, a spinner with a loading message along the bottom, and a start picture that fills the
 * card. The constructor runs four steps in a fixed order: it creates the views and the card
 * background, builds their layout params, adds the views, and then loads one image from the ad
 * data. The image step picks either the start picture or the logo, so only one image URL is ever
 * fetched for a card.
 */
package com.dallero.sdk.player;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dallero.sdk.api.AdObject;
import com.dallero.sdk.layout.DisplayUtils;
import com.dallero.sdk.layout.LabelTextView;
import com.dallero.sdk.net.loader.AdFacade;

public class LoadingOverlay extends RelativeLayout {

	/**
	 * Used as the context for every child view and for every dp-to-pixel conversion.
	 */
	private Activity activity;
	/**
	 * Read only by loadImages, which takes the start picture URL or the logo URL from it.
	 */
	private AdObject adData;
	private LabelTextView brandText;
	private ImageView logoImage;
	private ProgressBar spinner;
	private LabelTextView loadingText;
	private LinearLayout loadingColumn;
	private ImageView startPicImage;

	/**
	 * Filled by createLayoutParams and read by attachViews, so they must be built before
	 * attachViews runs.
	 */
	private RelativeLayout.LayoutParams brandParams;
	private RelativeLayout.LayoutParams columnParams;
	private RelativeLayout.LayoutParams startPicParams;
	private RelativeLayout.LayoutParams logoParams;

	/**
	 * The order matters: attachViews reads the views from createViews and the params from
	 * createLayoutParams, and loadImages needs startPicImage and logoImage to exist already.
	 */
	public LoadingOverlay(Activity activity, AttributeSet attrs, int defStyle, AdObject adData) {
		super(activity, attrs, defStyle);
		this.activity = activity;
		this.adData = adData;
		createViews();
		createLayoutParams();
		attachViews();
		loadImages();
	}

	public LoadingOverlay(Activity activity, AttributeSet attrs, AdObject adData) {
		this(activity, attrs, 0, adData);
	}

	public LoadingOverlay(Activity activity, AdObject adData) {
		this(activity, null, adData);
	}

	private void createLayoutParams() {
		createLogoParams();
		createBrandParams();
		createColumnParams();
		createStartPicParams();
	}

	private void createViews() {
		createLoadingColumn();
		brandText = new LabelTextView(activity);
		brandText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		brandText.setTextColor(Color.parseColor("#333333"));
		brandText.setText("adnetwork.example");
		logoImage = new ImageView(activity);
		// With adjusted bounds and FIT_CENTER, the image is scaled to fit inside its box while
		// keeping its aspect ratio.
		logoImage.setAdjustViewBounds(true);
		logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		startPicImage = new ImageView(activity);
		startPicImage.setAdjustViewBounds(true);
		startPicImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		createBackground();
	}

	private void createBackground() {
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		// The corners are rounded by gapSmall dp and the fill is light grey. A white border
		// gapMedium dp wide is drawn inside the view's bounds.
		background.setCornerRadius(DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall));
		background.setColor(Color.parseColor("#DDDDDD"));
		background.setStroke(DisplayUtils.dpToPx(activity, DisplayUtils.gapMedium), Color.parseColor("#FFFFFF"));
		// setBackground exists only from API 16 on, so older devices use the deprecated
		// setBackgroundDrawable, which does the same thing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.setBackground(background);
		} else {
			this.setBackgroundDrawable(background);
		}
	}

	/**
	 * Add order sets drawing order. startPicImage is added last and fills the parent, so it covers
	 * the other children whenever it is visible.
	 */
	private void attachViews() {
		addView(brandText, brandParams);
		addView(logoImage, logoParams);
		addView(loadingColumn, columnParams);
		addView(startPicImage, startPicParams);
	}

	private void createLoadingColumn() {
		loadingColumn = new LinearLayout(activity);
		loadingColumn.setOrientation(LinearLayout.VERTICAL);
		loadingColumn.setGravity(Gravity.CENTER);
		spinner = new ProgressBar(activity);
		// The spinner is a square of iconSize dp, centred above the message in the vertical
		// column.
		int size = DisplayUtils.dpToPx(activity, DisplayUtils.iconSize);
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(size, size);
		spinnerParams.gravity = Gravity.CENTER;
		loadingText = new LabelTextView(activity);
		loadingText.setTextColor(Color.parseColor("#333333"));
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadingText.setText("بارگذاری ویدیو. کمی صبر کنید...");
		loadingText.setGravity(Gravity.CENTER);
		loadingColumn.setGravity(Gravity.CENTER);
		loadingColumn.addView(spinner, spinnerParams);
		loadingColumn.addView(loadingText);
	}

	private void createColumnParams() {
		// Full width and content height, pinned to the bottom edge, with a gapSmall dp margin on
		// every side.
		columnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
		columnParams.addRule(ALIGN_PARENT_BOTTOM, 1);
		columnParams.setMargins(margin, margin, margin, margin);
	}

	private void createBrandParams() {
		// Pinned to the top and centred horizontally. The top margin keeps the label off the
		// card's border.
		brandParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		brandParams.leftMargin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
		brandParams.topMargin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
		brandParams.addRule(ALIGN_PARENT_TOP, 1);
		brandParams.addRule(CENTER_HORIZONTAL, 1);
	}

	private void createLogoParams() {
		// A square of buttonSize dp centred both ways. The full-size start picture, added later,
		// draws over it whenever that picture is visible.
		int size = DisplayUtils.dpToPx(activity, DisplayUtils.buttonSize);
		logoParams = new LayoutParams(size, size);
		logoParams.addRule(CENTER_HORIZONTAL, 1);
		logoParams.addRule(CENTER_VERTICAL, 1);
	}
	
	private void createStartPicParams() {
		// Fills the whole card, so a visible start picture hides every other child.
		startPicParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		startPicParams.addRule(CENTER_HORIZONTAL, 1);
		startPicParams.addRule(CENTER_VERTICAL, 1);
	}
	
	private void loadImages() {
		// The literal "-" is the only value that means "no start picture". A null URL also takes
		// the first branch, because the check compares against the literal. In that branch the
		// logo is never loaded.
		if (!"-".equals(adData.getStartPicUrl())) {
			startPicImage.setVisibility(View.VISIBLE);
			AdFacade.loadImage(adData.getStartPicUrl(), startPicImage);
		} else {
			// With startPicImage gone, the logo in logoImage is the only image shown over the card.
			startPicImage.setVisibility(View.GONE);
			AdFacade.loadImage(adData.getLogoUrl(), logoImage);
		}
	}

}
