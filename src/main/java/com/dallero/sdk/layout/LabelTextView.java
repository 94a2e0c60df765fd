/*
 * Reads the unpacked font file once, in the constructor, so a label created before the resources
 * zip is unpacked keeps the system font even after the file appears.
 */
package com.dallero.sdk.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dallero.sdk.storage.ResourceFiles;

import java.io.File;

/**
 * Text label of the ad screens. It is drawn in the font that the resources zip brings, once that
 * font is unpacked; until then the system font stays.
 */
public class LabelTextView extends TextView {

    public LabelTextView(Context context) {
        super(context);
        File font = ResourceFiles.getFile(context, ResourceFiles.fontFile);
        if (font.exists())
            setTypeface(Typeface.createFromFile(font));
    }
}
