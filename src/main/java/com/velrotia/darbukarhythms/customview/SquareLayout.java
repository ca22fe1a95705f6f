/*
 * Linear layout that measures itself as a square whose side is the smaller of the two spec sizes.
 */
package com.velrotia.darbukarhythms.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a square layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The children were measured with the width spec on both axes, while the layout's own side
        // is the smaller size. A 400 by 300 spec measures children against 400 but gives a 300 by
        // 300 layout.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int r = (w > h) ? h : w;
        setMeasuredDimension(r, r);
    }
}
