/*
 * Only measurement differs from ImageView; the three constructors pass their arguments straight
 * through.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose height is set to its measured width, so it stays square
 */
public class SquareImageView extends ImageView {
    public SquareImageView(Context context)
    {
        super(context);
    }
    public SquareImageView(Context context, AttributeSet attentions)
    {
        super(context, attentions);
    }
    public SquareImageView(Context context, AttributeSet attentions, int defStyle)
    {
        super(context, attentions, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent measures first, so the width follows the width spec. The measured height is
        // then dropped, so a 300px width gives 300×300 even if the height spec asked for less.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
