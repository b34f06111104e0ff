/*
 * A LinearLayout that reads background_custom_color from the TextViewWithFont styleable in its XML
 * attributes and, when that attribute is present, uses the color as its background. The
 * context-only constructor has no attributes and so skips this step.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galridex.galridex.R;

public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorStyle(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setColorStyle(context, attrs);
    }

    public CustomLinearLayout(Context context) {
        super(context);
    }

    /**
     * The attribute must reference a color resource. getResourceId returns that id, and
     * ContextCompat resolves it to a color value. The TypedArray is recycled in finally, so it is
     * released even when the color lookup throws.
     */
    public final void setColorStyle(Context context, AttributeSet attrs) {
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_color)) {
                int bkColorId = a.getResourceId(R.styleable.TextViewWithFont_background_custom_color, 0);
                int bkColor = ContextCompat.getColor(context, bkColorId);
                setBackgroundColor(bkColor);
            }
        } finally {
            a.recycle();
        }
    }
}
