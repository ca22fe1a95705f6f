/*
 * Draws a small legend tile. The whole view is filled with the color resource named by the layout
 * attribute colorNote, and the text from the attribute note is drawn on top, centered and bold.
 */
package com.velrotia.darbukarhythms.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velrotia.darbukarhythms.R;

public class IconViewLegend extends View {

    private Paint mPaint = new Paint();
    private int colorNote;
    private String Note = "";
    private int colorTextDUMTEK = getResources().getColor(R.color.colorTextDUMTEK);

    public IconViewLegend(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributes(attrs);
    }
    /**
     * Both values come from the app namespace. colorNote is kept as a resource id, -1 when the
     * attribute is absent, and is resolved to a color at draw time. Without attributes the note
     * text stays empty.
     */
    private void setupAttributes(AttributeSet attrs) {
        if (attrs != null) {
            Note = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res-auto","note");
            colorNote  = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res-auto","colorNote",-1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(colorNote));
        canvas.drawPaint(mPaint);

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        mPaint.setAntiAlias(true);
        // The size is in raw pixels, so the text does not scale with screen density.
        mPaint.setTextSize(35);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle( Paint.Style.FILL );
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setColor(colorTextDUMTEK);

        Rect bounds = new Rect();
        mPaint.getTextBounds(Note, 0, Note.length(), bounds);
        float xText = mPaint.measureText(Note);
        float yText = bounds.height();

        // Horizontal centering uses the measured advance width. The baseline is placed so the text
        // box sits mid-tile: a height of 100 and text 25 high give a baseline at 62.5.
        canvas.drawText(Note, (canvasWidth-xText)/2, canvasHeight-(canvasHeight-yText)/2, mPaint);

    }

}
