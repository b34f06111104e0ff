/*
 * A ScrollView that takes its background from the TextViewWithFont styleable's gradient and color
 * attributes when it is inflated from XML. The constructor that takes only a context applies
 * neither attribute.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.galridex.galridex.R;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorStyle(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setColorStyle(context, attrs);
    }

    public CustomScrollView(Context context){
        super(context);
    }

    /**
     * Both checks run in order. If both attributes are present, the color set last overrides the
     * gradient.
     */
    public final void setColorStyle(Context context, AttributeSet attrs) {
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_gradient)) {
                int bkSrc = a.getResourceId(R.styleable.TextViewWithFont_background_custom_gradient, 0);
                // A missing or wrong-type resource id makes the lookup throw. The finally block
                // still recycles the TypedArray.
                Drawable bkGradient = ContextCompat.getDrawable(context, bkSrc);
                setBackground(bkGradient);
            }
            if (a.hasValue(R.styleable.TextViewWithFont_background_custom_color)) {
                int bkColorId = a.getResourceId(R.styleable.TextViewWithFont_background_custom_color, 0);
                // The stored value is a color resource id, not a raw color, so it is resolved
                // before use.
                int bkColor = ContextCompat.getColor(context, bkColorId);
                setBackgroundColor(bkColor);
            }
        } finally {
            a.recycle();
        }
    }

}
