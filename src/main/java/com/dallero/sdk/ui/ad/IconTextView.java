/*
 * Pairs an icon ImageView with a LabelTextView inside a LinearLayout whose direction depends on
 * orientation. In portrait the icon is stacked above the text; in any other orientation the text
 * comes first and the icon follows it in a row. Icons can be set from a file located by
 * ResourceFiles or from a drawable resource id.
 */
package com.dallero.sdk.ui.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallero.sdk.layout.DisplayUtils;
import com.dallero.sdk.layout.LabelTextView;
import com.dallero.sdk.layout.LayoutException;
import com.dallero.sdk.storage.ResourceFiles;

public class IconTextView extends LinearLayout {

    private ImageView icon;
    private LabelTextView text;
    private Context context;
    /**
     * Compared with Configuration.ORIENTATION_PORTRAIT; any other value, including one using a
     * different set of constants, gives the horizontal, text-first arrangement.
     */
    private int orientation;
    private int imageRes;


    public IconTextView(Context context, int orientation) {
        this(context, null, orientation);
    }

    public IconTextView(Context context, AttributeSet attrs, int orientation) {
        this(context, attrs, 0, orientation);
    }


    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr, int orientation) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.orientation = orientation;
        setupLayout();


    }

    private void setupLayout() {
        // The icon and the text must both be created before addChildren adds them.
        setOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);


        createIcon();
        createText();
        addChildren();

    }

    private void createText() {
        text = new LabelTextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        text.setLayoutParams(layoutParams);
        text.setTextColor(Color.parseColor("#FFFFFF"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);


    }

    private void createIcon() {
        icon = new ImageView(context);
        // The icon is a square whose side is the gapLarge size converted to pixels.
        int size = DisplayUtils.dpToPx(context, DisplayUtils.gapLarge);
        LayoutParams layoutParams = new LayoutParams(size,size);
        layoutParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(layoutParams);
        // Keeps the image's aspect ratio when it is scaled into the square box.
        icon.setAdjustViewBounds(true);

    }


    private void addChildren() {
        // Child order follows the layout direction: in a vertical column the icon sits above the
        // text, and in a horizontal row the text sits before the icon.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            addView(icon);
            addView(text);
        } else {
            addView(text);
            addView(icon);
        }

    }

    public ImageView getIcon() {
        return icon;
    }

    public LabelTextView getTextView() {
        return text;
    }

    /**
     * Replaces the icon with an image file that ResourceFiles finds by name under the context.
     */
    public void setImageFile(String fileName) {
        icon.setImageURI(Uri.fromFile(ResourceFiles.getFile(context, fileName)));
    }

    public void setImageRes(int res) {
        imageRes = res;

        // When no drawable is found for the id, a LayoutException is built and only its stack
        // trace is printed; the icon keeps its previous image.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), res, null);
        if (drawable == null) {
            try {
                throw new LayoutException("No resource found. Did you add library drawables completely?");
            } catch (LayoutException e) {
                e.printStackTrace();
            }
        } else
            icon.setImageResource(res);
    }

    public void setText(CharSequence charSequence) {
       // Converts the sequence to a String and passes it to the String overload; a null argument
       // throws here.
       setText(charSequence.toString());



    }

    public void setText(String string) {
        text.setText(string);


    }


}
