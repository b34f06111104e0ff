/*
 * A ScrollableLayout from the ru.noties library that applies the gradient and color background
 * attributes of the TextViewWithFont styleable when built with XML attributes. The context-only
 * constructor skips the styling.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.galridex.galridex.R;

import ru.noties.scrollable.ScrollableLayout;

@SuppressWarnings("unused")
public class CustomScrollableLayout extends ScrollableLayout {

    public CustomScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorStyle(context, attrs);
    }

    public CustomScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setColorStyle(context, attrs);
    }

    public CustomScrollableLayout(Context context){
        super(context);
    }

    /**
     * The gradient is applied before the color. If both attributes are given, the final background
     * is the plain color.
     */
    public final void setColorStyle(Context context, AttributeSet attrs) {
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_gradient)) {
                // getResourceId falls back to 0 only when the attribute is absent, and hasValue
                // already rules that case out.
                int bkSrc = a.getResourceId(R.styleable.TextViewWithFont_background_custom_gradient, 0);
                Drawable bkGradient = ContextCompat.getDrawable(context, bkSrc);
                setBackground(bkGradient);
            }
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_color)) {
                int bkColorId = a.getResourceId(R.styleable.TextViewWithFont_background_custom_color, 0);
                // ContextCompat resolves the color resource to an ARGB int, taking the theme into
                // account where the platform supports it.
                int bkColor = ContextCompat.getColor(context, bkColorId);
                setBackgroundColor(bkColor);
            }
        } finally {
            // Recycled in finally, so the TypedArray is released on both normal and exceptional
            // exit.
            a.recycle();
        }
    }

}
