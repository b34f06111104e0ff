/*
 * A RelativeLayout whose background comes from two attributes of the TextViewWithFont styleable: a
 * gradient drawable and a color. The two-argument and three-argument constructors apply them. The
 * context-only constructor has no attributes and leaves the default background.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galridex.galridex.R;

public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorStyle(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setColorStyle(context, attrs);
    }

    public CustomRelativeLayout(Context context){
        super(context);
    }

    /**
     * The gradient is set first and the color second. When both attributes are present,
     * setBackgroundColor replaces the gradient drawable, so the color wins.
     */
    public final void setColorStyle(Context context, AttributeSet attrs) {
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_gradient)) {
                // The attribute must reference a drawable resource. ContextCompat loads that
                // drawable against the given context.
                int bkSrc = a.getResourceId(R.styleable.TextViewWithFont_background_custom_gradient, 0);
                Drawable bkGradient = ContextCompat.getDrawable(context, bkSrc);
                setBackground(bkGradient);
            }
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_color)) {
                int bkColorId = a.getResourceId(R.styleable.TextViewWithFont_background_custom_color, 0);
                int bkColor = ContextCompat.getColor(context, bkColorId);
                setBackgroundColor(bkColor);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if a resource lookup above throws.
            a.recycle();
        }
    }

}
