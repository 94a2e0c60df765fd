/*
 * Builds a horizontal bar of three equal-width IconTextView items: share, home and bookmark, in
 * that order from the start of the row. Each item gets a fixed label and an icon file, and the
 * getters let the owning layout attach click listeners and swap icons later.
 */
package com.dallero.sdk.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dallero.sdk.storage.ResourceFiles;

public class FooterBar extends LinearLayout {

    /**
     * Labels for the share, home and bookmark items, in that order; bindItems reads them by index
     * 0, 1 and 2.
     */
    String[] labels = {"\u0628\u0642\u06cc\u0647 \u0647\u0645 \u0627\u06cc\u0646\u0648 \u0628\u0628\u06cc\u0646\u0646\u062f",
            "\u062e\u0627\u0646\u0647",
            "\u0628\u0639\u062f\u0627 \u0647\u0645 \u0627\u06cc\u0646\u0648 \u0628\u0628\u06cc\u0646\u0645"};
    private IconTextView shareItem;
    private IconTextView homeItem;
    private IconTextView bookmarkItem;
    LayoutParams itemParams;
    private Context context;
    /**
     * Passed to each IconTextView as its orientation, which decides whether the icon sits above
     * the text or beside it.
     */
    private int mode;



    public FooterBar(Context context,int mode) {
        this(context, null,mode);
    }

    public FooterBar(Context context, AttributeSet attrs, int mode) {
        this(context, attrs, 0,mode);
    }


    public FooterBar(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.mode = mode;
        setOrientation(LinearLayout.HORIZONTAL);
        // With a weight sum of 3, zero width and a weight of 1 each, every item gets exactly one
        // third of the bar's width.
        setWeightSum(3f);
        // One params object is shared by all three items, so any change to itemParams affects
        // every item.
        itemParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        itemParams.weight = 1f;
        itemParams.gravity = Gravity.CENTER;
        initItems();

    }

    private void initItems() {
        shareItem = new IconTextView(context,mode);
        homeItem = new IconTextView(context,mode);
        bookmarkItem = new IconTextView(context,mode);

        shareItem.setGravity(Gravity.CENTER);
        bookmarkItem.setGravity(Gravity.CENTER);
        homeItem.setGravity(Gravity.CENTER);

        shareItem.setLayoutParams(itemParams);
        homeItem.setLayoutParams(itemParams);
        bookmarkItem.setLayoutParams(itemParams);
        bindItems();
        addItems();

    }

    private void bindItems() {
        shareItem.setText(labels[0]);
        shareItem.setImageFile(ResourceFiles.iconShare);
        homeItem.setText(labels[1]);
        homeItem.setImageFile(ResourceFiles.iconHome);
        bookmarkItem.setText(labels[2]);
        bookmarkItem.setImageFile(ResourceFiles.iconBookmark);
    }


    private void addItems() {
        addView(shareItem);
        addView(homeItem);
        addView(bookmarkItem);


    }

    /**
     * AdLayout uses this getter to set the bookmark click listener and to switch the icon between
     * its bookmarked and plain states.
     */
    public IconTextView getBookmark() {
        return bookmarkItem;
    }

    public IconTextView getHome() {
        return homeItem;
    }

    public IconTextView getShare() {
        return shareItem;
    }


}
