/*
 * A button that, from every constructor, switches to the shared regular font from CustomeSans and
 * scales its current text size and line spacing by CustomeSans.fontSizeMultiply.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonWithFont extends AppCompatButton {

    public ButtonWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public ButtonWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public ButtonWithFont(Context context) {
        super(context);
        setCustomFont(context);
    }

    /**
     * The size is scaled from the current size, so each call shrinks it again. For example, 20px
     * with a multiplier of 0.85 becomes 17px, then 14.45px on a second call. getInstance runs
     * first, so the multiplier holds its loaded value.
     */
    public void setCustomFont(Context ctx) {
        this.setTypeface(
                CustomeSans.getInstance(ctx).getTypeFace());
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.getTextSize() * CustomeSans.fontSizeMultiply);
        this.setLineSpacing(0, CustomeSans.fontSizeMultiply);
    }

}
