/*
 * Gives a fixed margin to a fixed count of opening lines. The layout asks
 * getLeadingMarginLineCount how many lines of the paragraph count as first, gives those the value
 * of getLeadingMargin(true), and gives every later line zero. Nothing is drawn in the margin.
 */
package com.velrotia.darbukarhythms.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of a text by a margin, so that they flow beside a floated view.
 */
public class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
    private final int lines;
    private final int margin;

    public MyLeadingMarginSpan2(int lines, int margin) {
        this.lines = lines;
        this.margin = margin;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    /**
     * Empty on purpose: the span only reserves space, and the floated view fills it.
     */
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
    }
}
