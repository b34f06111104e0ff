/*
 * A TableRow that takes a gradient or color background from the TextViewWithFont styleable when
 * inflated with attributes. It offers only the context-only and the attribute constructors, and
 * the context-only one does no styling.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;

import com.galridex.galridex.R;

public class CustomTableRow extends TableRow {

    public CustomTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorStyle(context, attrs);
    }

    public CustomTableRow(Context context){
        super(context);
    }

    /**
     * The color is checked after the gradient, so a row with both attributes ends up with the
     * color background.
     */
    public final void setColorStyle(Context context, AttributeSet attrs) {
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_gradient)) {
                int bkSrc = a.getResourceId(R.styleable.TextViewWithFont_background_custom_gradient, 0);
                // The drawable is loaded from the referenced resource and set as the background as
                // it is.
                Drawable bkGradient = ContextCompat.getDrawable(context, bkSrc);
                setBackground(bkGradient);
            }
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_color)) {
                int bkColorId = a.getResourceId(R.styleable.TextViewWithFont_background_custom_color, 0);
                int bkColor = ContextCompat.getColor(context, bkColorId);
                setBackgroundColor(bkColor);
            }
        } finally {
            // The finally block releases the TypedArray whether or not a lookup fails.
            a.recycle();
        }
    }

}
