/*
 * A plain View, often used as a divider or filler, that sets its background from the gradient and
 * color attributes of the TextViewWithFont styleable. Only the constructors that receive XML
 * attributes apply them.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galridex.galridex.R;

public class CustomView extends View {

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorStyle(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setColorStyle(context, attrs);
    }

    public CustomView(Context context){
        super(context);
    }

    /**
     * Attributes are read with no default style, so only values written on the element itself or
     * in its style attribute count.
     */
    public final void setColorStyle(Context context, AttributeSet attrs) {
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_gradient)) {
                int bkSrc = a.getResourceId(R.styleable.TextViewWithFont_background_custom_gradient, 0);
                Drawable bkGradient = ContextCompat.getDrawable(context, bkSrc);
                // The gradient is applied first, and a later color attribute replaces it.
                setBackground(bkGradient);
            }
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_color)) {
                int bkColorId = a.getResourceId(R.styleable.TextViewWithFont_background_custom_color, 0);
                int bkColor = ContextCompat.getColor(context, bkColorId);
                // setBackgroundColor replaces the whole background, including any gradient set
                // just above.
                setBackgroundColor(bkColor);
            }
        } finally {
            // Recycled in finally so the TypedArray is released on every path.
            a.recycle();
        }
    }

}
