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

/**
 * Placeholder shown while the ad video prepares: brand text at the top, an image in the middle,
 * and spinner and message at the bottom, all on a rounded grey card with a white border.
 */
public class LoadingOverlay extends RelativeLayout {

	private Activity activity;
	private AdObject adData;
	private LabelTextView brandText;
	private ImageView bannerImage;
	private ProgressBar spinner;
	private LabelTextView loadingText;
	private LinearLayout loadingColumn;
	private ImageView altImage;

	private RelativeLayout.LayoutParams brandParams;
	private RelativeLayout.LayoutParams columnParams;
	private RelativeLayout.LayoutParams altImageParams;
	private RelativeLayout.LayoutParams bannerParams;

	public LoadingOverlay(Activity activity, AttributeSet attrs, int defStyle, AdObject adData) {
		super(activity, attrs, defStyle);
		this.activity = activity;
		this.adData = adData;
		// Views are built first, then params, then attached. loadImages comes last because it sets
		// visibility on views that must already exist.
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
		createBannerParams();
		createBrandParams();
		createColumnParams();
		createAltImageParams();
	}

	private void createViews() {
		createLoadingColumn();
		brandText = new LabelTextView(activity);
		brandText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		brandText.setTextColor(Color.parseColor("#333333"));
		brandText.setText("adnetwork.example");
		bannerImage = new ImageView(activity);
		bannerImage.setAdjustViewBounds(true);
		bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		altImage = new ImageView(activity);
		altImage.setAdjustViewBounds(true);
		altImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		createBackground();
	}

	private void createBackground() {
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadius(DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall));
		background.setColor(Color.parseColor("#DDDDDD"));
		background.setStroke(DisplayUtils.dpToPx(activity, DisplayUtils.gapMedium), Color.parseColor("#FFFFFF"));
		// setBackground exists only from API 16. Older releases need the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.setBackground(background);
		} else {
			this.setBackgroundDrawable(background);
		}
	}

	/**
	 * Add order sets drawing order. altImage is added last and fills the parent, so it covers the
	 * other children whenever it is visible.
	 */
	private void attachViews() {
		addView(brandText, brandParams);
		addView(bannerImage, bannerParams);
		addView(loadingColumn, columnParams);
		addView(altImage, altImageParams);
	}

	private void createLoadingColumn() {
		loadingColumn = new LinearLayout(activity);
		loadingColumn.setOrientation(LinearLayout.VERTICAL);
		loadingColumn.setGravity(Gravity.CENTER);
		spinner = new ProgressBar(activity);
		// The spinner is a square iconSize dp box, centred in the column above the message.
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
		columnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
		columnParams.addRule(ALIGN_PARENT_BOTTOM, 1);
		columnParams.setMargins(margin, margin, margin, margin);
	}

	private void createBrandParams() {
		brandParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		brandParams.leftMargin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
		brandParams.topMargin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
		brandParams.addRule(ALIGN_PARENT_TOP, 1);
		brandParams.addRule(CENTER_HORIZONTAL, 1);
	}

	private void createBannerParams() {
		// The logo sits in a square buttonSize dp box centred in the overlay. FIT_CENTER with
		// adjustViewBounds keeps its aspect ratio inside that box.
		int size = DisplayUtils.dpToPx(activity, DisplayUtils.buttonSize);
		bannerParams = new LayoutParams(size, size);
		bannerParams.addRule(CENTER_HORIZONTAL, 1);
		bannerParams.addRule(CENTER_VERTICAL, 1);
	}
	
	private void createAltImageParams() {
		altImageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		altImageParams.addRule(CENTER_HORIZONTAL, 1);
		altImageParams.addRule(CENTER_VERTICAL, 1);
	}
	
	private void loadImages() {
		if (!"-".equals(adData.getStartPicUrl())) {
			altImage.setVisibility(View.VISIBLE);
			AdFacade.loadImage(adData.getStartPicUrl(), altImage);
		} else {
			// With altImage gone, the logo in bannerImage is the only image shown over the card.
			altImage.setVisibility(View.GONE);
			AdFacade.loadImage(adData.getLogoUrl(), bannerImage);
		}
	}

}
