/*
 * Applies a custom typeface to a TextView by font name, taken from index 0 of the view's styled
 * attributes or passed to the (Context, String) constructor. Fonts are resolved and cached by
 * FontLoader. The Context-only constructor applies no font.
 */
package com.welredex.qiblacompass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welredex.qiblacompass.R;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);

    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readFontAttributes(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readFontAttributes(attrs);
    }

    public CustomTextView(Context context, String fontName) {
        super(context);
        setFont(fontName);
    }

    /**
     * Skipped in the layout editor. Index 0 of R.styleable.CustomTextView is read as the font name,
     * and only when at least one attribute is set.
     */
    private void readFontAttributes(AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
            // When no attribute is set, the view keeps its default typeface.
            if (array != null && array.getIndexCount() > 0) {
                String fontName = array.getString(0);
                setFont(fontName);
            }
            array.recycle();
        }
    }

    public void setFont(String fontName) {
        // The typeface is null when no matching .ttf or .otf asset exists.
        Typeface typeface = FontLoader.load(getContext(), fontName);
        setTypeface(typeface);
    }
}
