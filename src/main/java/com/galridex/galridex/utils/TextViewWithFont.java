/*
 * Shows text with a typeface, size and line spacing from CustomeSans, chosen by a custom style
 * attribute, and applies optional text colour and background attributes. The XML constructors read
 * the style, apply the font, then apply the colours. The code-only constructor uses the none style
 * with no attributes, so it changes nothing. setTextViewDrawableColor tints the compound drawables
 * on request.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galridex.galridex.R;

public class TextViewWithFont extends AppCompatTextView {

    /**
     * getTextStyle indexes values() with the attribute's integer, so this order must match the
     * integers stored in the attribute. An integer outside 0–4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public enum TextStyle {
        none,
        regular,
        medium,
        bold,
        extraBold
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, getTextStyle(context, attrs), attrs);
        setColorStyle(context, attrs);
    }

    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, getTextStyle(context, attrs), attrs);
        setColorStyle(context, attrs);
    }

    public TextViewWithFont(Context context) {
        super(context);
        setCustomFont(context);
    }

    public final TextStyle getTextStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            // Without the attribute the style falls back to regular, so a view declared in XML
            // still gets the regular font and a scaled size.
            int textStyle = a.getInteger(R.styleable.TextViewWithFont_textViewWithFont_textStyle, TextStyle.regular.ordinal());
            return TextStyle.values()[textStyle];
        } finally {
            // Recycling in finally releases the array even when the index lookup throws.
            a.recycle();
        }
    }

    public void  setCustomFont(Context context) {
        setCustomFont(context, TextStyle.none, null);
    }

    public void setCustomFont(Context context, TextStyle textStyle, AttributeSet attrs) {
        Typeface tf;
        switch (textStyle){
            case none:
                // With attributes, none applies the raw android:textStyle integer to the default
                // typeface, where 0 means normal. Any exception is caught, so the current typeface
                // stays.
                if (attrs != null) {
                    try {
                        int typeNumber = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
                        setTypeface(null, typeNumber);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                break;
            case regular:
                tf = CustomeSans.getInstance(context).getTypeFace();
                setTypeface(tf);
                // getTextSize returns pixels, so the new size is set in pixels. Each call
                // multiplies the current size again: a 40px size becomes 40 × fontSizeMultiply px.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * CustomeSans.fontSizeMultiply);
                // No extra spacing is added; only the multiplier from CustomeSans changes the line
                // height.
                setLineSpacing(0, CustomeSans.getFontLineSpacingRegular());
                break;
            case medium:
                tf = CustomeSans.getInstance(context).getTypefaceMedium();
                setTypeface(tf);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * CustomeSans.fontSizeMultiply);
                setLineSpacing(0, CustomeSans.getFontLineSpacingMedium());
                break;
            case bold:
                tf = CustomeSans.getInstance(context).getTypefaceBold();
                setTypeface(tf);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * CustomeSans.fontSizeMultiply);
                setLineSpacing(0, CustomeSans.getFontLineSpacingBold());
                break;
            case extraBold:
                tf = CustomeSans.getInstance(context).getTypefaceExtraBold();
                setTypeface(tf);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * CustomeSans.fontSizeMultiply);
                setLineSpacing(0, CustomeSans.getFontLineSpacingExtraBold());
                break;
        }
    }

    /**
     * Each attribute is applied only when present and is read as a resource id. If both background
     * attributes are set, the colour is applied last and replaces the drawable.
     */
    public final void setColorStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            if (a.hasValue(R.styleable.TextViewWithFont_textViewWithFont_colorStyle)) {
                int textColorId = a.getResourceId(R.styleable.TextViewWithFont_textViewWithFont_colorStyle, 0);
                setTextColor(ContextCompat.getColor(context, textColorId));
            }
            if (a.hasValue(R.styleable.TextViewWithFont_textViewWithFont_backgroundDrawable)) {
                int drawableId = a.getResourceId(R.styleable.TextViewWithFont_textViewWithFont_backgroundDrawable, 0);
                setBackground(ContextCompat.getDrawable(context, drawableId));
            }
            if (a.hasValue(R.styleable.TextViewWithFont_textViewWithFont_backgroundColor)) {
                int colorId = a.getResourceId(R.styleable.TextViewWithFont_textViewWithFont_backgroundColor, 0);
                setBackgroundColor(ContextCompat.getColor(context, colorId));
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Tints the start, top, end and bottom drawables with SRC_IN, so each keeps its shape and
     * alpha but takes the given colour. Empty slots are skipped.
     */
    public void setTextViewDrawableColor(int color) {
        for (Drawable drawable : this.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }


}
