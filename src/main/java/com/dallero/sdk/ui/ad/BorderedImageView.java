/*
 * An ImageView that draws its own rounded, light-grey background with a thick white stroke. It
 * loads its picture from a URL through AdFacade while showing a progress bar supplied by the
 * caller.
 */
package com.dallero.sdk.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dallero.sdk.layout.DisplayUtils;
import com.dallero.sdk.net.loader.AdFacade;

public class BorderedImageView extends ImageView {
    private Context context;

    public BorderedImageView(Context context) {
        this(context, null);
    }

    public BorderedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyStyle();

    }

    private void applyStyle() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(DisplayUtils.dpToPx(context, DisplayUtils.gapSmall));
        bg.setColor(Color.parseColor("#DDDDDD"));
        // The stroke width is the gapMedium size converted to pixels, and the corner radius uses
        // the gapSmall size.
        bg.setStroke(DisplayUtils.dpToPx(context, DisplayUtils.gapMedium), Color.parseColor("#FFFFFF"));
        // setBackground exists only from API 16 onward; older devices use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(bg);
        } else {
            setBackgroundDrawable(bg);
        }

    }

    public void loadImage(String imageUrl, ProgressBar progressBar) {
        // The view is disabled while the image loads, so its click listener does not fire. Nothing
        // in this class turns it back on.
        setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        AdFacade.loadImageWithProgress(imageUrl, this,progressBar);
    }


}
