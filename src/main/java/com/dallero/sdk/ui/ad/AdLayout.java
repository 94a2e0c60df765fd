/*
 * Builds the full-screen ad view that is shown inside an activity. It places a close button at the
 * top right, a brand label at the top left, the ad image in the centre, a three-item footer at the
 * bottom and a centred progress bar. The constructor stores the activity, orientation, ad data and
 * rewarded flag, then initViews does the rest in one pass. It creates the children, wires the
 * click listeners, builds the layout params, adds the views, starts the entry animations and loads
 * the image. Closing the ad or clicking its image records a count in StateStore, sends a
 * broadcast, reports the event through AdFacade and finishes the activity.
 */
package com.dallero.sdk.ui.ad;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dallero.sdk.ADView.ADUtils.ADOrientation;
import com.dallero.sdk.ADView.ADUtils.ADType;
import com.dallero.sdk.api.AdObject;
import com.dallero.sdk.layout.DisplayUtils;
import com.dallero.sdk.layout.LabelTextView;
import com.dallero.sdk.net.loader.AdFacade;
import com.dallero.sdk.storage.PackageDbHelper;
import com.dallero.sdk.storage.PackageRecord;
import com.dallero.sdk.storage.ResourceFiles;
import com.dallero.sdk.ui.util.ActionLauncher;
import com.dallero.sdk.ui.util.IdGenerator;
import com.dallero.sdk.ui.util.ScreenSize;
import com.dallero.sdk.ui.util.StateStore;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdLayout extends RelativeLayout {

    /**
     * Pixel width and height of the ad image. Both are set only by createImageParams, from the
     * screen size and the orientation.
     */
    int adWidth;
    int adHeight;
    private Activity activity;
    /**
     * close button
     */

    private ImageView closeButton;

    private BorderedImageView adImage;

    private FooterBar footer;
    /**
     * brand label
     */

    private LabelTextView brandText;

    private RelativeLayout.LayoutParams closeParams;

    private RelativeLayout.LayoutParams brandParams;

    private RelativeLayout.LayoutParams imageParams;

    private RelativeLayout.LayoutParams footerParams;

    private RelativeLayout.LayoutParams progressParams;
    private ProgressBar progressBar;

    /**
     * Compared with ADOrientation.ORIENTATION_LANDSCAPE when sizing the image, and passed
     * unchanged to FooterBar as its mode.
     */
    private int orientation;

    private AdObject adData;


    /**
     * Chooses which image applyAdMode loads and whether a completed view is recorded and broadcast
     * while the layout is being built.
     */
    private boolean rewarded;

    public AdLayout(Activity activity, int orientation, AdObject adData, boolean rewarded) {
        this(activity, null, orientation, adData, rewarded);
    }


    public AdLayout(Activity activity, AttributeSet attrs, int orientation, AdObject adData, boolean rewarded) {
        this(activity, attrs, 0, orientation, adData, rewarded);
    }

    /**
     * Every constructor ends here. Because initViews runs during construction, the animations and
     * the image load start as soon as the layout object exists.
     */
    public AdLayout(Activity activity, AttributeSet attrs, int defStyle, int orientation, AdObject adData, boolean rewarded) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        this.orientation = orientation;
        this.adData = adData;
        this.rewarded = rewarded;
        initViews();

    }

    /**
     * creating all views and setting actions and listeners
     */
    private void initViews() {

        // closeButton needs its id before createLayoutParams, because the image params are placed
        // below it by id.
        closeButton = new ImageView(activity);
        closeButton.setId(IdGenerator.generateId());
        adImage = new BorderedImageView(activity);
        adImage.setId(IdGenerator.generateId());
        // The padding uses the same gapMedium size as the border stroke drawn by
        // BorderedImageView, so the picture sits inside that white border.
        int padding = DisplayUtils.dpToPx(activity, DisplayUtils.gapMedium);
        adImage.setPadding(padding, padding, padding, padding);
        brandText = new LabelTextView(activity);
        brandText.setText("Dallero.com");
        brandText.setTextColor(Color.parseColor("#FFFFFF"));
        brandText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footer = new FooterBar(activity, orientation);
        footer.setId(IdGenerator.generateId());
        // Only the image, the close button and the footer's share and bookmark items get
        // listeners; the footer's home item gets none here.
        adImage.setOnClickListener(new AdClickListener());
        closeButton.setOnClickListener(new CloseClickListener());
        footer.getBookmark().setOnClickListener(new BookmarkClickListener());
        footer.getShare().setOnClickListener(new ShareClickListener());
        // The progress bar must exist before setupContent, because loadImage makes it visible and
        // hands it to the loader.
        progressBar = new ProgressBar(activity);
        loadCloseIcon();
        // Layout params are built before addViews, which needs every params field to be set;
        // setupContent runs last so that the progress bar is already on screen when loading
        // begins.
        createLayoutParams();
        addViews();
        startAnimations();
        setupContent();
    }

    /**
     * reporting an ad event
     */
    private void logEvent(int adId, int multimediaId, int bid) {
        // Close and image clicks both report through this method, using the ad id, multimedia id
        // and bid taken from adData.
        AdFacade.reportAdEvent(activity, adId, multimediaId, bid);
    }

    /**
     * make the view visible when the animation starts and ends
     *
     * @param animatorSet
     * @param view
     */
    private void addVisibilityListener(AnimatorSet animatorSet, final View view) {
        // The listener forces the view to VISIBLE both when the animation starts and when it ends.
        // This is what reveals the footer, which addViews had set to INVISIBLE.
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * launch the animation
     *
     * @param animatorSet
     * @param view
     * @param slow
     */

    private void startAnimation(AnimatorSet animatorSet, View view, boolean slow) {
        // Duration and interpolator are applied before start, so they affect the current run.
        configureAnimator(animatorSet, slow);
        addVisibilityListener(animatorSet, view);
        animatorSet.start();
    }

    /**
     * The close button's entry uses the slow duration of 700 ms and image entries use 300 ms. Both
     * accelerate with a factor of 1.5.
     */
    private void configureAnimator(AnimatorSet animatorSet, boolean slow) {
        animatorSet.setInterpolator(new AccelerateInterpolator(1.5f));
        animatorSet.setDuration(slow ? 700 : 300);
    }


    private void setupContent() {
        applyAdMode();

    }

    private void applyAdMode() {
        if (rewarded) {
            adImage.loadImage(adData.getAdvLink(), progressBar);
            // In rewarded mode the view count and the completion broadcast happen as soon as the
            // layout is built, without waiting for the image to finish loading.
            StateStore.setViewCount(activity, 1);
            activity.sendBroadcast(new Intent("com.dallero.sdk.View.view_complete_ad"));
        } else {
            adImage.loadImage(adData.getEndPicUrl(), progressBar);

        }

        // The background colour is in ARGB form; an alpha of 0xBF (191 of 255) makes it about 75
        // percent opaque.
        setRootViewBackgroundColor(Color.parseColor("#BF002e4c"));

    }

    private void startAnimations() {

        // Each AnimatorSet is started on its own, so the image, close button and footer animations
        // all run at the same time rather than one after another.
        animateImageIn();
        animateCloseIn();
        AnimatorSet footerSet = new AnimatorSet();
        // The footer only fades in, from alpha 0 to 1, over the fast 300 ms duration.
        footerSet.play(ObjectAnimator.ofFloat(footer, "alpha", 0, 1));
        startAnimation(footerSet, footer, false);

    }

    private void addViews() {
        // The footer starts hidden; its entry animation in startAnimations shows it.
        footer.setVisibility(INVISIBLE);
        // Children are drawn in the order they are added, so the progress bar, added last, draws
        // on top of the ad image.
        addView(closeButton, closeParams);
        addView(brandText, brandParams);
        addView(adImage, imageParams);
        addView(footer, footerParams);
        addView(progressBar, progressParams);

    }

    private void createLayoutParams() {

        createCloseParams();
        createBrandParams();
        createFooterParams();
        createImageParams();
        createProgressParams();


    }

    private void createProgressParams() {
        progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,

                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);

    }

    /**
     * layout params for the ad image
     */
    private void createImageParams() {

        // In landscape the width comes from the screen width and the height follows a 16:9 ratio;
        // in portrait the height comes from the screen height and the width follows. For example,
        // a 1920 px landscape width gives 1728 × 972, and a 1920 px portrait height gives 1478
        // high by 831 wide, since integer division drops the fraction.
        if (orientation == ADOrientation.ORIENTATION_LANDSCAPE) {
            adWidth = (int) (ScreenSize.getScreenWidth(activity) * 0.90f);
            adHeight = adWidth * 9 / 16;
        } else {
            adHeight = (int) (ScreenSize.getScreenHeight(activity) * 0.77f);
            adWidth = adHeight * 9 / 16;
        }

        imageParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

        // This rule refers to the close button by its id, which initViews assigned earlier.
        imageParams.addRule(RelativeLayout.BELOW, closeButton.getId());
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

    }

    /**
     * layout params for ad footer
     */

    private void createFooterParams() {
        footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The same small margin is applied on all four sides, so the full-width footer stays inset
        // from the screen edges.
        int margin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        footerParams.setMargins(margin, margin, margin, margin);


    }

    /**
     * layout params for ad label
     */

    private void createBrandParams() {

        brandParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        brandParams.leftMargin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
        brandParams.topMargin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
        brandParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        brandParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
    }

    /**
     * layout params for button close
     */

    private void createCloseParams() {

        // The close button is a square whose side is the gapLarge size converted to pixels.
        int size = DisplayUtils.dpToPx(activity, DisplayUtils.gapLarge);
        closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.rightMargin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
        closeParams.topMargin = DisplayUtils.dpToPx(activity, DisplayUtils.gapSmall);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);


    }

    private void loadCloseIcon() {
        // The close icon is read from a file that ResourceFiles locates, not from the app's
        // drawable resources.
        closeButton.setImageURI(Uri.fromFile(ResourceFiles.getFile(activity, ResourceFiles.iconClear)));


    }

    private void animateImageIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(adImage, "alpha", 0, 1),
                ObjectAnimator.ofFloat(adImage, "translationX", -500, 0));
        startAnimation(animatorSet, adImage, false);
    }


    private void animateCloseIn() {


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(closeButton, "alpha", 0, 1),
                ObjectAnimator.ofFloat(closeButton, "translationY", -200, 0));
        startAnimation(animatorSet, closeButton, true);
    }

    private void shareAd() {
        // The shared text is a fixed heading line followed by the action type's label from
        // ActionLauncher, a colon and the ad's action value.
        String text = "Dallero\n" + ActionLauncher.getLabel(adData.getActionType()) + ": " + adData.getAction();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wrapping the intent in a chooser shows the share picker with the given title each time.
        activity.startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری تبلیغ"));
    }

    private void setRootViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }


    public int getOrientation() {
        return orientation;
    }

    public FooterBar getFooter() {
        return footer;
    }

    private class ShareClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The share is counted in StateStore before the share sheet opens.
            StateStore.setShareCount(activity, 1);
            shareAd();
        }

    }

    private class BookmarkClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // A bookmark is recorded first. The icon is then chosen from the stored count: the
            // bookmarked icon when it reads 1, the plain bookmark icon otherwise.
            StateStore.setBookmarkCount(activity, 1);
            if (StateStore.getBookmarkCount(activity) == 1) {

                footer.getBookmark().setImageFile(ResourceFiles.iconBookmarked);
            } else {

                footer.getBookmark().setImageFile(ResourceFiles.iconBookmark);
            }
        }


    }

    private class CloseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The broadcast chosen depends on the ad type: an image ad sends AD_CLOSED and any other
            // type sends the after-video variant.
            StateStore.setClosedCount(activity, 1);

            if (adData.getAdType() == ADType.TYPE_IMAGE) {
                activity.sendBroadcast(new Intent("com.dallero.sdk.View.AD_CLOSED"));
            } else {
                activity.sendBroadcast(new Intent("com.dallero.sdk.View.AD_CLOSED_AFTER_VIDEO_COMPLETED"));
            }

            // The close is reported after the broadcast is sent, and RESULT_OK is set before the
            // activity finishes, so the caller receives it.
            logEvent(adData.getAdId(), adData.getMultimediaId(), adData.getBid());
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        }
    }

    private class AdClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            StateStore.setClickCount(activity, 1);

           // Action type 1 stores a package record with isInstalled set to 0 and the prize
           // enabled, dated with today's date.
           if (adData.getActionType() == 1) {
               Date now=new Date();
               // The day is formatted as yyyyMMdd and parsed into an eight-digit int, so a later
               // day always compares larger as a number.
               SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
               String date = sdf.format(now);
               int nowInt=Integer.parseInt(date);
               PackageDbHelper dbHelper=new PackageDbHelper(activity);
               PackageRecord record=new PackageRecord();
               record.setAdvId(adData.getAdId());
               record.setPackageName(adData.getPackageName());
               record.setMultimediaId(adData.getMultimediaId());
               record.setIsInstalled(0);
               record.setDate(nowInt);
               record.setPrizeEnable(1);
               dbHelper.insertRecord(record);
           }
            // Unlike a close, a click does not set a result before finishing. It broadcasts the
            // click, runs the ad's action through ActionLauncher, reports the event and then
            // finishes.
            activity.sendBroadcast(new Intent("com.dallero.sdk.View.AD_CLICKED"));
            ActionLauncher.launch(activity, adData.getActionType(), adData.getAction());
            logEvent(adData.getAdId(), adData.getMultimediaId(), adData.getBid());
            activity.finish();

        }
    }


}
