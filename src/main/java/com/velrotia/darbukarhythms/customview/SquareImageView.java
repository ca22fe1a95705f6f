/*
 * Image view that keeps itself square by setting its height to its measured width.
 */
package com.velrotia.darbukarhythms.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    int squareDim = 1000000000;


    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first, so the width follows the given spec and layout params.
        // The height is then overridden: a measured width of 240 gives 240 by 240, whatever the
        // height spec allowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = this.getMeasuredWidth();

        // desired aspect ratio
        int height = width;

        setMeasuredDimension(width, height);
    }

}
