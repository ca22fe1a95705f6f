/*
 * Draws a beat ruler for a rhythm with one cell per note across the width. Each beat starts with a
 * tall line and its number, and the steps in between get short lines with alternating minus and
 * plus signs. setRhythm stores the note and beat counts and marks the geometry stale. onDraw then
 * recomputes the line positions, the step width and a text size that fits, and draws the cells
 * left to right. The note count starts at zero, so no cells are drawn until setRhythm has run.
 */
package com.velrotia.darbukarhythms.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velrotia.darbukarhythms.R;

public class IconViewScale extends View {

    private Paint mPaint = new Paint();

    private int colorIconViewBackgroundBeat =
            getResources().getColor(R.color.colorIconViewBackgroundBeat);
    private int colorLine = getResources().getColor(R.color.colorIVScaleLine);
    private int colorIconText = getResources().getColor(R.color.colorTextScale);

    public String mRhythmName;
    public int mRhythmSizeCount;
    /**
     * Steps per beat, set by setRhythm as notes divided by beats using integer division.
     */
    public int CountStepsInBeatForIcon;
    private int mCountNotesInRhythm;
    private boolean mIsForMainRhythm = false;

    private boolean bIsInitialized = false;

    private int mCurrentNote = -1;


    Rect mTextBoundRect;
    /**
     * Stroke widths are in pixels: the half-beat lines use the thin width, and the beat lines and
     * outer edges use the normal width.
     */
    float mWidthStrokeHalfLine = 0.5f, mWidthStrokeLine = 1.0f, mWidthStrokeBoldLine = 2.0f;
    int mTextDumTekShiftToBottom = 5;
    float mWidthShadow = 2.0f;

    private int canvasWidth, canvasHeight;
    private float mSizeStep;
    private float mDumTopY, mTekTopY, mKaBigTopY, mKaSmallTopY, mTeTopY, mClapTopY;
    private float mInstructorCountTopY;
    private float mLineLeftX, mLineRightX, mLineTopY, mLineBottomY, mLineBeatBottomY, mLineHalfBeatBottomY;
    private float mTextSizeBeat = 100;
    private float mTextWidthBeat;
    private float mTextWidthDUMTEK;
    private Paint paintBeatText;
    private Paint paintTextDUMTEK;

    /**
     * setRhythm clears this flag, and onDraw recomputes the geometry while it is false.
     */
    private boolean isCalculated = false;
    private int currentBackgroundColorIndex = 1;

    public IconViewScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributes(attrs);
    }

    /**
     * Geometry depends on the canvas size and note count, so it is recomputed after setRhythm
     * clears isCalculated and when the canvas size changes.
     */
    void calculate(Canvas canvas){

        Log.d("!!!","IconView calculate()");

        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        // The right, top and bottom lines sit one pixel inside the canvas edges.
        mLineLeftX = 0;
        mLineRightX = canvasWidth - 1;
        mLineTopY = 1;
        mLineBottomY = canvasHeight - 1;

        // For example, a canvas 301 pixels wide with 8 notes gives a step of 300 / 8 = 37.5
        // pixels. This must be set before calculateTextBeatSize, which fits the digit width to
        // half a step.
        mSizeStep = (mLineRightX - mLineLeftX) / mCountNotesInRhythm;

        mDumTopY = mLineBottomY - (mLineBottomY - mLineTopY)*0.65f;
        mTekTopY = mLineBottomY - (mLineBottomY - mLineTopY)*0.4f;
        mKaBigTopY = mTekTopY;
        mKaSmallTopY = mTeTopY = mLineBottomY - (mLineBottomY - mLineTopY)*0.2f;
        mClapTopY = mTekTopY;
        mInstructorCountTopY = mTekTopY;
        // Beat lines reach 75% of the height from the top and half-beat lines reach 35%, so beats
        // stand out from the steps between them.
        mLineBeatBottomY = mLineTopY + (mLineBottomY - mLineTopY)*0.75f;
        mLineHalfBeatBottomY = mLineTopY + (mLineBottomY - mLineTopY)*0.35f;

        calculateTextBeatSize();


        paintBeatText = new Paint();
        paintBeatText.setAntiAlias(true);
        paintBeatText.setColor(colorIconText);
        paintBeatText.setTextSize(mTextSizeBeat);
        paintBeatText.setStrokeWidth(mWidthStrokeBoldLine);
        paintBeatText.setStyle(Paint.Style.FILL);
        paintBeatText.setTypeface(Typeface.DEFAULT_BOLD);

        isCalculated = true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The canvas size is compared with the last calculated one, so a resize also triggers
        // recalculation.
        if (!isCalculated || canvas.getWidth() != canvasWidth || canvas.getHeight() != canvasHeight){
            calculate(canvas);
        }

        mPaint.setAntiAlias(true);

        mPaint.setColor(colorLine);
        mPaint.setStrokeWidth(mWidthStrokeLine);

        mPaint.setColor(colorLine);
        mPaint.setStrokeWidth(mWidthStrokeLine);
        canvas.drawLine(mLineRightX, mLineTopY, mLineRightX,  mLineBeatBottomY, mPaint);
        canvas.drawLine(mLineLeftX, mLineTopY , mLineLeftX, mLineBeatBottomY, mPaint);

        float currentLeftX = mLineLeftX;
        int mCurrentBeat = 1;

        boolean isCurrentBeatNote = true;
        int mCurrentBeatStep = 0;

        // Between beats the signs alternate starting with minus: with 4 steps per beat a beat
        // reads 1 - + -, and with 2 steps it reads 1 -.
        String[] signs = {"-","+"};
        int currentSign = 0;
        for (int i = 0; i < mCountNotesInRhythm; i++) {
            if (isCurrentBeatNote){
                mPaint.setColor(colorLine);
                mPaint.setStrokeWidth(mWidthStrokeLine);
                canvas.drawLine(currentLeftX, mLineTopY, currentLeftX, mLineBeatBottomY, mPaint);
                // Text is centered in its cell using the width of the digit 8, with its baseline
                // one text size below the top line.
                canvas.drawText(String.valueOf(mCurrentBeat), currentLeftX + (mSizeStep - mTextWidthBeat)/2, mLineTopY + mTextSizeBeat, paintBeatText);
                mCurrentBeat++;
                mCurrentBeatStep = 1;
                isCurrentBeatNote = false;
                currentSign = 0;
            }
            else{
                mPaint.setStrokeWidth(mWidthStrokeHalfLine);
                canvas.drawLine(currentLeftX, mLineTopY, currentLeftX, mLineHalfBeatBottomY, mPaint);
                canvas.drawText(signs[currentSign], currentLeftX + (mSizeStep - mTextWidthBeat)/2, mLineTopY + mTextSizeBeat, paintBeatText);
                if (currentSign == 0)
                    currentSign++;
                else
                    currentSign--;
                mCurrentBeatStep++;
            }
            // When the step count reaches steps-per-beat, the next cell starts a new beat. With 2
            // steps per beat, cell 0 is beat 1, cell 1 is a minus that resets the count, and cell
            // 2 is beat 2.
            if (mCurrentBeatStep == CountStepsInBeatForIcon){
                isCurrentBeatNote = true;
                mCurrentBeatStep = 0;
            }
            currentLeftX += mSizeStep;
        }
    }

    public void setRhythm(String RhythmName, int RhythmSizeCount, int CountNotesInRhythm, boolean IsForMainRhytm) {

        mRhythmName = RhythmName;
        mRhythmSizeCount = RhythmSizeCount;
        mCountNotesInRhythm = CountNotesInRhythm;
        mIsForMainRhythm = IsForMainRhytm;

        // Integer division: 12 notes over 4 beats gives 3 steps, and 10 over 4 gives 2.
        // RhythmSizeCount must not be 0, or this throws ArithmeticException.
        CountStepsInBeatForIcon = mCountNotesInRhythm / mRhythmSizeCount;

        isCalculated = false;
        invalidate();
    }


    private void setupAttributes(AttributeSet attrs) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = 100;
        int minh = 100;

        // Get the width measurement
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Get the height measurement
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Get the width mode (unspecified, exact, or at most)
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Get the height mode
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Without an exact width the view asks for 100 pixels, capped by any at-most bound.
        if (widthMode != MeasureSpec.EXACTLY) {
            // If it's at most, we can't be
            // bigger than the specified width
            if(widthMode == MeasureSpec.AT_MOST)
                w = Math.min(minw, w);
            else
                w = minw;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST)
                h = Math.min(minh, h);
            else{
                // With no height limit the height is a third of the width, so an exact width of
                // 300 gives 300 by 100.
                h = w/3;
            }
        }
        setMeasuredDimension(w, h);
    }


    /**
     * Starts at 100 and lowers the size by one until the digit 8 is at most half a step wide and
     * the size is at most 75% of the canvas height. It stops at 10 even if neither condition
     * holds.
     */
    private void calculateTextBeatSize(){
        mTextSizeBeat = 100;
        Paint paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextSize(mTextSizeBeat);
        paintText.setStrokeWidth(mWidthStrokeBoldLine);
        paintText.setStyle( Paint.Style.FILL );
        paintText.setTypeface(Typeface.DEFAULT_BOLD);
        Rect RectExample = new Rect();
        paintText.getTextBounds("8", 0, 1, RectExample);
        mTextWidthBeat = paintText.measureText("8");
        while((mTextWidthBeat > mSizeStep/2) ||
                (mTextSizeBeat > canvasHeight * 0.75)) {
            mTextSizeBeat = mTextSizeBeat-1;
            paintText.setTextSize(mTextSizeBeat);
            mTextWidthBeat = paintText.measureText("8");

            if (mTextSizeBeat<=10)
                break;
        }
    }
}
