/*
 * Draws a rhythm as a strip of coloured bars, one column per character of a notes string, for use
 * as an icon or pattern view. setRhythm stores the beat count, then setNotesForIcon or
 * setNotesForConstructorIcon turn the string into step codes through getIndexForNote, derive the
 * steps per beat and request a redraw. onDraw lays out the geometry in calculate once per canvas
 * size, shades alternate beats, draws the beat scale, and hands each step to drawNotes (playback
 * highlight) or drawCurrentCursor (editing cursor), chosen by notDraw. Bar height and colour
 * encode the stroke, and letters are printed only for big, instrument-pattern or first-menu icons.
 * setIsPlaying and setCurrentNote drive the playback highlight, which is shown only while playing.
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
import com.velrotia.darbukarhythms.other.Data;

/**
 * Only the two-argument constructor exists, so the view is created from a layout or with an
 * attribute set; the behaviour flags come only from those attributes.
 */
public class IconViewRhythm extends View {
    /**
     * Step codes from getIndexForNote, one per character of the notes string: 0 is a pause, 1 to
     * 10 are counts, 11 to 21 are strokes, clap and the "i" mark.
     */
    public int[] NotesForIcon;
    /**
     * Step highlighted by drawCurrentCursor in constructor mode; unlike mCurrentNote it is shown
     * whether or not playback is running.
     */
    public int currentCursor;
    public String mRhythmName;
    public int mRhythmSizeCount;
    /**
     * Whole steps per beat, from integer division of the step count by the beat count; 16 steps
     * over 4 beats gives 4, while 10 steps over 4 beats gives 2.
     */
    public int CountStepsInBeatForIcon;
    /**
     * Set by both setNotes methods together with bIsInitialized, so onDraw never unboxes it before
     * it has a value; true selects the cursor rendering.
     */
    public Boolean notDraw;
    /**
     * Alpha out of 255 applied to the shaded beat background, giving a faint tint.
     */
    final int ALPHABACKGROUND = 20;
    /**
     * Total notes of the played rhythm, used by setCurrentNote to map a playback index onto the
     * shorter icon strip.
     */
    private int mCountNotesInRhythm;
    private int canvasWidth;
    private int canvasHeight;
    private float mLineLeftX;
    private float mLineRightX;
    private float mLineTopY;
    private float mLineBottomY;
    /**
     * Width of one step column in pixels, set by calculate.
     */
    private float mSizeStep;
    /**
     * Half-beat ticks end 15% of the strip height below the top, beat ticks 25%.
     */
    private float mLineHalfBeatBottomY;
    private float mLineBeatBottomY;
    /**
     * Bar tops per stroke type; a bar always runs from its top down to mLineBottomY, so a smaller
     * top means a taller bar.
     */
    private float mDumTopY;
    private float mTekTopY;
    private float mKaBigTopY;
    private float mTeTopY;
    private float mKaSmallTopY;
    private float mClapTopY;
    private float mInstructorCountTopY;
    private Paint mPaint = new Paint();
    /**
     * Compared with Data.CYMBALS to decide how "s" and "p" steps are drawn; -1 matches no
     * instrument until one is set.
     */
    private int mIndexInstrument = -1;

    private int colorIconViewBackgroundBeat;
    private int colorBottomLine;
    private int colorScaleLine;
    private int colorScaleLineDark;
    private int colorDUM;
    private int colorTEK;
    private int colorBEK;
    private int colorKABIG;
    private int colorTE;
    private int colorKASMALL;
    private int colorSlap;
    private int colorP;
    private int colorCLAP;
    private int colorInstructorCount;
    private int colorInstructorI;
    private int colorCurrentNote;
    private int colorTextScale;
    private int colorTextDUMTEK;
    private int colorShadowTextDUMTEK;
    private int colorChecked;

    private boolean mIsForMainRhythm = false;
    private boolean bIsInitialized = false;
    /**
     * Index of the step highlighted during playback; -1 matches no step, so nothing is highlighted
     * at first.
     */
    private int mCurrentNote = -1;
    private boolean mIsPlaying = false;
    private boolean isBigIcon = false;
    private boolean isMainRhythm = false;
    private boolean isFirstMenu = false;
    private boolean isInstrumentPattern = false;
    /**
     * Compared with Data.NOTESMODE_DANCERS and Data.NOTESMODE_DRUMMERS to choose letters for the
     * B, d, s and p codes.
     */
    private int mNotesMode = 0;
    float mWidthStrokeHalfLine = 0.5f;
    float mWidthStrokeLine = 1;
    float mWidthStrokeBoldLine = 2;
    int mTextBeatShiftToTop = 10;
    int mTextBeatHeight;
    /**
     * Baseline of the note letters sits this many pixels above the bottom line; set only in
     * setupAttributes, so it stays 0 when no attributes are given.
     */
    int mTextDumTekShiftToBottom;
    float mWidthShadow = 2;
    /**
     * Cleared by the setNotes methods so the next onDraw recomputes the layout for the new step
     * count.
     */
    private boolean isCalculated = false;
    /**
     * Starting font sizes; when calculateTextDumTekSize is not run, the note size stays 100 and
     * also serves as the cap for the beat-label size.
     */
    private float mTextSizeDumTek = 100;
    private float mTextSizeBeat = 100;
    private float mTextWidthDUMTEK;
    private float mTextWidthBeat;
    Rect mTextBoundRect;
    private Paint paintBeatText;
    private Paint paintTextDUMTEK;
    private int currentBackgroundColorIndex = 1;

    public IconViewRhythm(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every palette colour is resolved once here; the drawing code reads only these fields.
        colorIconViewBackgroundBeat = getResources().getColor(R.color.colorIconViewBackgroundBeat);
        colorBottomLine = getResources().getColor(R.color.colorIVBottomLine);
        colorScaleLine = getResources().getColor(R.color.colorIVScaleLine);
        colorScaleLineDark = getResources().getColor(R.color.colorIVScaleLineDark);
        colorDUM = getResources().getColor(R.color.colorDUM);
        colorTEK = getResources().getColor(R.color.colorTEK);
        colorBEK = getResources().getColor(R.color.colorBEK);
        colorKABIG = getResources().getColor(R.color.colorKABIG);
        colorTE = getResources().getColor(R.color.colorTE);
        colorKASMALL = getResources().getColor(R.color.colorKASMALL);
        colorSlap = getResources().getColor(R.color.colorSlap);
        colorP = getResources().getColor(R.color.colorP);
        colorCLAP = getResources().getColor(R.color.colorCLAP);
        colorInstructorCount = getResources().getColor(R.color.colorInstructorCount);
        colorInstructorI = getResources().getColor(R.color.colorInstructorI);
        colorCurrentNote = getResources().getColor(R.color.colorCurrentNote);
        colorTextScale = getResources().getColor(R.color.colorTextScale);
        colorTextDUMTEK = getResources().getColor(R.color.colorTextDUMTEK);
        colorShadowTextDUMTEK = getResources().getColor(R.color.colorShadowTextDUMTEK);
        colorChecked = getResources().getColor(R.color.colorChecked);
        setupAttributes(attrs);
    }

    private void setupAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Reads four flags from the app namespace, each defaulting to false when the attribute
            // is absent.
            isBigIcon = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isBigIcon", false);
            isMainRhythm = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto","isMainRhythm",false);
            isInstrumentPattern = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto","isInstrumentPattern",false);
            isFirstMenu = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto","isFirstMenu",false);
            // A main-rhythm icon outside the first menu lifts the letters 10 px above the bottom
            // line; every other case uses 5 px.
            if (isMainRhythm && !isFirstMenu) {
                mTextDumTekShiftToBottom = 10;
            } else {
                mTextDumTekShiftToBottom = 5;
            }
        }
    }

    /**
     * Only stores the index; the new value affects "s" and "p" steps on the next redraw, which
     * this method does not request.
     */
    public void setInstrument(int instr) {
        mIndexInstrument = instr;
    }

    /**
     * Runs on the first draw after isCalculated is cleared, and again when the canvas size has
     * changed. NotesForIcon must be non-empty, otherwise mSizeStep becomes infinite.
     */
    void calculate(Canvas canvas) {
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        mLineLeftX = 0;
        // The right edge is one pixel inside the canvas and the top and bottom are inset by one
        // pixel so the frame lines stay on the canvas.
        mLineRightX = canvasWidth - 1;
        mLineTopY = 1;
        mLineBottomY = canvasHeight - 1;

        // A 1000 px canvas gives a right edge of 999, so 16 steps are 62.44 px wide each.
        mSizeStep = (mLineRightX - mLineLeftX) / NotesForIcon.length;

        // Bar tops as fractions of the height measured up from the bottom: D bars 65%, T and K
        // 40%, t and k 20%. A 300 px canvas spans 1 to 299, so a D bar starts at about 105.3, a T
        // bar at 179.8 and a t bar at 239.4.
        mDumTopY = mLineBottomY - (mLineBottomY - mLineTopY) * 0.65f;
        mTekTopY = mLineBottomY - (mLineBottomY - mLineTopY) * 0.40f;
        mKaBigTopY = mTekTopY;
        mTeTopY = mLineBottomY - (mLineBottomY - mLineTopY) * 0.20f;
        mKaSmallTopY = mTeTopY;

        // Instrument patterns use taller bars, at 90%, 60% and 40% of the height.
        if (isInstrumentPattern) {
            mDumTopY = mLineBottomY - (mLineBottomY - mLineTopY) * 0.90f;
            mTekTopY = mLineBottomY - (mLineBottomY - mLineTopY) * 0.60f;
            mKaBigTopY = mTekTopY;
            mTeTopY = mLineBottomY - (mLineBottomY - mLineTopY) * 0.40f;
            mKaSmallTopY = mTeTopY;
        }

        // Claps, counts and the "i" mark share the T bar height.
        mClapTopY = mTekTopY;

        mInstructorCountTopY = mTekTopY;

        mLineBeatBottomY = mLineTopY + (mLineBottomY - mLineTopY) * 0.25f;
        mLineHalfBeatBottomY = mLineTopY + (mLineBottomY - mLineTopY) * 0.15f;

        // These are the same three flags that make drawNote and drawCurrentCursorNote print
        // letters, so the letter font is fitted only when letters will be drawn.
        if (isBigIcon | isInstrumentPattern | isFirstMenu) {
            calculateTextDumTekSize();
        }
        // The paints are built after the sizes are fitted so they carry the final text sizes.
        paintTextDUMTEK = new Paint();
        paintTextDUMTEK.setAntiAlias(true);
        paintTextDUMTEK.setTextSize(mTextSizeDumTek);
        paintTextDUMTEK.setStrokeWidth(mWidthStrokeBoldLine);
        paintTextDUMTEK.setStyle(Paint.Style.FILL);
        paintTextDUMTEK.setTypeface(Typeface.DEFAULT_BOLD);

        // Must follow the note-letter sizing, because the beat-label loop keeps its size no larger
        // than mTextSizeDumTek.
        calculateTextBeatSize();
        paintBeatText = new Paint();
        paintBeatText.setAntiAlias(true);
        paintBeatText.setColor(colorTextScale);
        paintBeatText.setTextSize(mTextSizeBeat);
        paintBeatText.setStrokeWidth(mWidthStrokeBoldLine);
        paintBeatText.setStyle(Paint.Style.FILL);
        paintBeatText.setTypeface(Typeface.DEFAULT_BOLD);

        isCalculated = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until one of the setNotes methods has supplied a notes array.
        if (bIsInitialized) {
            // Layout is recomputed after new notes and whenever the canvas size differs from the
            // one measured last time.
            if (!isCalculated || canvas.getWidth() != canvasWidth || canvas.getHeight() != canvasHeight) {
                calculate(canvas);
            }
            float dX = mLineLeftX;
            float cX;

            String[] minusPlus = {"-", "+"};
            int minusPlusIndex = 0;

            // setColor replaces the whole colour including alpha, so the alpha is set after it to
            // get the faint tint.
            mPaint.setColor(colorIconViewBackgroundBeat);
            mPaint.setAlpha(ALPHABACKGROUND);
            currentBackgroundColorIndex = 1;
            // фон чередуется по долям: 1 - закрашено, 0 - нет
            int backgroundColorIndex = 1;
            // The counter runs 1 to CountStepsInBeatForIcon within a beat; reaching the limit
            // flips the shading and restarts at 1. With 4 steps per beat, steps 0 to 3 are shaded,
            // 4 to 7 are not, 8 to 11 are shaded again.
            int stepInBeatCounter = 0;
            for (int i = 0; i < NotesForIcon.length; i++) {
                if (stepInBeatCounter == CountStepsInBeatForIcon) {
                    backgroundColorIndex ^= 1;
                    stepInBeatCounter = 1;
                } else {
                    stepInBeatCounter++;
                }
                if (backgroundColorIndex == 1) {
                    canvas.drawRect(dX, mLineTopY, dX + mSizeStep, mLineBottomY, mPaint);
                }
                dX += mSizeStep;
            }

            // рисуем вертикальные линии (сетку)

            mPaint.setAlpha(100);

            // stepCounter is 0 exactly at the first step of each beat; beat numbers the labels
            // starting from 1.
            int stepCounter = 0;
            int beat = 1;
            cX = mLineLeftX;

            // The tick colour alternates between dark and light on each beat; the closing tick
            // below reuses the last colour.
            int currentStepLineColor = colorScaleLineDark;
            if (!isInstrumentPattern) { // шкала нот не рисуется для паттерна инструмента
                for (int i = 0; i < NotesForIcon.length; i++) {
                    // A beat start always gets a full-height tick; big icons also print the beat
                    // number centred in the column.
                    if (stepCounter == 0) { // начало доли
                        mPaint.setColor(currentStepLineColor);
                        mPaint.setStrokeWidth(mWidthStrokeBoldLine);
                        canvas.drawLine(cX, mLineTopY, cX, mLineBeatBottomY, mPaint);
                        if (isBigIcon) {
                            canvas.drawText(String.valueOf(beat), ((mSizeStep - mTextWidthBeat) / 2) + cX, mLineTopY + mTextBeatHeight + mTextBeatShiftToTop, paintBeatText);
                            beat++;
                            // Restarting at "-" makes each beat read 1 - + - for four steps per
                            // beat.
                            minusPlusIndex = 0;
                        }
                        stepCounter++;
                    } else {
                        // Inner steps get a shorter tick and a "-" or "+" label only in big icons;
                        // other icons show just the beat ticks.
                        if (isBigIcon) { // - или +
                            mPaint.setStrokeWidth(mWidthStrokeBoldLine);
                            canvas.drawLine(cX, mLineTopY, cX, mLineHalfBeatBottomY, mPaint);
                            canvas.drawText(minusPlus[minusPlusIndex], ((mSizeStep - mTextWidthBeat) / 2) + cX, mLineTopY + mTextBeatHeight + mTextBeatShiftToTop, paintBeatText);
                            if (minusPlusIndex == 0) {
                                minusPlusIndex++;
                            } else {
                                minusPlusIndex--;
                            }
                        }
                        stepCounter++;
                    }
                    // After the last step of a beat the colour flips for the next beat and the
                    // counter returns to 0; with one step per beat it flips on every step.
                    if (stepCounter == CountStepsInBeatForIcon) {
                        if (currentStepLineColor == colorScaleLine) {
                            currentStepLineColor = colorScaleLineDark;
                        } else {
                            currentStepLineColor = colorScaleLine;
                        }
                        stepCounter = 0;
                    }
                    cX += mSizeStep;
                }
            }
            // Closes the scale at the right edge, where the loop left cX; for instrument patterns
            // the loop is skipped, so this tick lands at the left edge in the dark colour.
            mPaint.setColor(currentStepLineColor);
            mPaint.setStrokeWidth(mWidthStrokeBoldLine);
            canvas.drawLine(cX, mLineTopY, cX, mLineBeatBottomY, mPaint);

            // рисуем ноты
            if (notDraw) {
                // Constructor mode highlights currentCursor at all times; otherwise the playback
                // highlight follows mCurrentNote and mIsPlaying.
                drawCurrentCursor(canvas, currentCursor);
            } else {
                drawNotes(canvas);
            }
        }

    }

    /**
     * Walks the steps left to right, advancing one column per step, and draws each through
     * drawCurrentCursorNote or drawCurrentCursorPause with the step at currentCursor marked.
     */
    public void drawCurrentCursor(Canvas canvas, int currentNote) {
        float currentX = mLineLeftX;
        boolean isCurrent;
        for (int i = 0; i < NotesForIcon.length; i++) {
            isCurrent = i == currentCursor;
            // Each code picks the label, the bar colour and the bar top; the step at the cursor
            // gets colorCurrentNote instead of its stroke colour.
            switch (NotesForIcon[i]) {
                case 0: //   -----
                    drawCurrentCursorPause(canvas, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 1:  //  1
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "1", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "1", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 2:  //  2
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "2", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "2", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 3:  //  3
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "3", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "3", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 4:  //  4
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "4", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "4", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 5:  //  5
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "5", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "5", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 6:  //  6
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "6", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "6", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 7:  //  7
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "7", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "7", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 8:  //  8
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "8", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "8", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 9:  //  9
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "9", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "9", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 10:  //  10
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "10", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "10", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 11:  //  D
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "D", colorCurrentNote, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "D", colorDUM, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 12:  //  T
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "T", colorCurrentNote, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "T", colorTEK, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 13: //  B
                    // In dancers mode a B step is labelled T but keeps the B colour.
                    if (mNotesMode == Data.NOTESMODE_DANCERS) {
                        if (isCurrent) {
                            drawCurrentCursorNote(canvas, "T", colorCurrentNote, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        } else {
                            drawCurrentCursorNote(canvas, "T", colorBEK, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        }
                    } else {
                        if (isCurrent) {
                            drawCurrentCursorNote(canvas, "B", colorCurrentNote, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        } else {
                            drawCurrentCursorNote(canvas, "B", colorBEK, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        }
                    }
                    break;
                case 14: //  K
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "K", colorCurrentNote, mKaBigTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "K", colorKABIG, mKaBigTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 15: //  t
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "t", colorCurrentNote, mTeTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "t", colorTE, mTeTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 16: //  k
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "k", colorCurrentNote, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "k", colorKASMALL, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 17: //  d
                    // In dancers mode a small d is shown as a capital D.
                    if (mNotesMode == Data.NOTESMODE_DANCERS) {
                        if (isCurrent) {
                            drawCurrentCursorNote(canvas, "D", colorCurrentNote, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        } else {
                            drawCurrentCursorNote(canvas, "D", colorDUM, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        }
                    } else {
                        if (isCurrent) {
                            drawCurrentCursorNote(canvas, "d", colorCurrentNote, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        } else {
                            drawCurrentCursorNote(canvas, "d", colorDUM, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        }
                    }
                    break;
                case 18: //  s
                    // "s" is drawn as a slap in drummers mode or for cymbals; otherwise it is
                    // shown as a small k.
                    if (mNotesMode == Data.NOTESMODE_DRUMMERS || mIndexInstrument == Data.CYMBALS) {
                        if (isCurrent) {
                            drawCurrentCursorNote(canvas, "s", colorCurrentNote, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        } else {
                            drawCurrentCursorNote(canvas, "s", colorSlap, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        }
                    } else {
                        if (isCurrent) {
                            drawCurrentCursorNote(canvas, "k", colorCurrentNote, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        } else {
                            drawCurrentCursorNote(canvas, "k", colorKASMALL, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        }
                    }
                    break;
                case 19: //  p
                    // "p" keeps its own label and low bar in drummers mode or for cymbals;
                    // otherwise it appears as a T bar.
                    if (mNotesMode == Data.NOTESMODE_DRUMMERS || mIndexInstrument == Data.CYMBALS) {
                        if (isCurrent) {
                            drawCurrentCursorNote(canvas, "p", colorCurrentNote, mTeTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        } else {
                            drawCurrentCursorNote(canvas, "p", colorP, mTeTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        }
                    } else {
                        if (isCurrent) {
                            drawCurrentCursorNote(canvas, "T", colorCurrentNote, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        } else {
                            drawCurrentCursorNote(canvas, "T", colorTEK, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                        }
                    }
                    break;
                case 20: //  X
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "X", colorCurrentNote, mClapTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "X", colorCLAP, mClapTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 21: //  i
                    if (isCurrent) {
                        drawCurrentCursorNote(canvas, "i", colorCurrentNote, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawCurrentCursorNote(canvas, "i", colorInstructorI, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
            }
            currentX += mSizeStep;
            mPaint.setAntiAlias(true);
            mPaint.setColor(colorBottomLine);
            mPaint.setStrokeWidth(mWidthStrokeBoldLine);

            // The frame is drawn with the thin stroke in the bottom-line colour; drawNotes uses
            // the scale-line colour for it instead.
            mPaint.setColor(colorBottomLine);
            mPaint.setStrokeWidth(mWidthStrokeLine);
            // Нижняя граница
            canvas.drawLine(mLineRightX, mLineBottomY, mLineLeftX, mLineBottomY, mPaint);
            // Верхняя граница
            canvas.drawLine(mLineLeftX, mLineTopY, mLineRightX, mLineTopY, mPaint);
            // Правая граница
            canvas.drawLine(mLineRightX, mLineTopY, mLineRightX, mLineBottomY, mPaint);
            // Левая граница
            canvas.drawLine(mLineLeftX, mLineBottomY, mLineLeftX, mLineTopY, mPaint);
        }

    }

    /**
     * Draws one step: a bar from top down to the bottom line, plus its letter for icons that show
     * letters. The cursor step gets a 5 px underline and its bar in the current-note colour.
     */
    void drawCurrentCursorNote(Canvas canvas, String s, int noteColor, float top, float left, float right, boolean isCursor) {
        if (isCursor) {
            mPaint.setStrokeWidth(5);
            mPaint.setColor(colorCurrentNote);
            noteColor = colorCurrentNote;
            canvas.drawLine(left, mLineBottomY, left + mSizeStep, mLineBottomY, mPaint);
        }

        mPaint.setColor(noteColor);
        if ((!s.equals("-")) || (!isInstrumentPattern)) {  // для паттерна инструмента -- не рисуем
            canvas.drawRect(left, top, right, mLineBottomY, mPaint);
        }
        // The letter is centred using the width of "D" for every letter; with a 61.4 px column and
        // a 30 px "D" it starts 15.7 px from the left.
        if (isBigIcon || isInstrumentPattern || isFirstMenu) {
            paintTextDUMTEK.setColor(colorTextDUMTEK);
            canvas.drawText(s, left + ((right - left - mTextWidthDUMTEK) / 2), mLineBottomY - mTextDumTekShiftToBottom, paintTextDUMTEK);
        }

    }

    /**
     * A pause has no bar, so the cursor marks it only with an underline 3 px above the bottom
     * line.
     */
    void drawCurrentCursorPause(Canvas canvas, float left, float right, boolean isCursor) {
        if (isCursor) {
            mPaint.setStrokeWidth(5);
            mPaint.setColor(colorCurrentNote);
            canvas.drawLine(left, mLineBottomY - 3, left + mSizeStep, mLineBottomY - 3, mPaint);
        }

    }

    /**
     * Same code-to-bar mapping as drawCurrentCursor, but the highlight step is mCurrentNote and
     * the highlight itself is applied in drawNote only while playing.
     */
    private void drawNotes(Canvas canvas) {
        float currentX = mLineLeftX;
        boolean isCurrent;
        for (int i = 0; i < NotesForIcon.length; i++) {
            isCurrent = i == mCurrentNote;
            switch (NotesForIcon[i]) {
                case 0: //   -----
                    drawCurrentPause(canvas, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 1:  //  1
                    drawNote(canvas, "1", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 2:  //  2
                    drawNote(canvas, "2", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 3:  //  3
                    drawNote(canvas, "3", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 4:  //  4
                    drawNote(canvas, "4", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 5:  //  5
                    drawNote(canvas, "5", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 6:  //  6
                    drawNote(canvas, "6", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 7:  //  7
                    drawNote(canvas, "7", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 8:  //  8
                    drawNote(canvas, "8", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 9:  //  9
                    drawNote(canvas, "9", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 10:  //  10
                    drawNote(canvas, "10", colorInstructorCount, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
                case 11:  //  D
                    drawNote(canvas, "D", colorDUM, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;

                case 12:  //  T
                    drawNote(canvas, "T", colorTEK, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;

                case 13: //  B
                    // Unlike the cursor rendering, a B step in dancers mode takes the T colour
                    // here as well as the T label.
                    if (mNotesMode == Data.NOTESMODE_DANCERS) {
                        drawNote(canvas, "T", colorTEK, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawNote(canvas, "B", colorBEK, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 14: //  K
                    drawNote(canvas, "K", colorKABIG, mKaBigTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;

                case 15: //  t
                    drawNote(canvas, "t", colorTE, mTeTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;

                case 16: //  k
                    drawNote(canvas, "k", colorKASMALL, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;

                case 17: //  d
                    if (mNotesMode == Data.NOTESMODE_DANCERS) {
                        drawNote(canvas, "D", colorDUM, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawNote(canvas, "d", colorDUM, mDumTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 18: //  s
                    if (mNotesMode == Data.NOTESMODE_DRUMMERS || mIndexInstrument == Data.CYMBALS) {
                        drawNote(canvas, "s", colorSlap, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawNote(canvas, "k", colorKASMALL, mKaSmallTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;
                case 19: //  p
                    if (mNotesMode == Data.NOTESMODE_DRUMMERS || mIndexInstrument == Data.CYMBALS) {
                        drawNote(canvas, "p", colorP, mTeTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    } else {
                        drawNote(canvas, "T", colorTEK, mTekTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    }
                    break;

                case 20: // X
                    drawNote(canvas, "X", colorCLAP, mClapTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;

                case 21: //  i
                    drawNote(canvas, "i", colorInstructorI, mInstructorCountTopY, currentX, currentX + mSizeStep - 1, isCurrent);
                    break;
            }
            currentX += mSizeStep;
            mPaint.setAntiAlias(true);
            mPaint.setColor(colorBottomLine);
            mPaint.setStrokeWidth(mWidthStrokeBoldLine);

            mPaint.setColor(colorScaleLine);
            mPaint.setStrokeWidth(mWidthStrokeLine);
            // Нижняя граница
            canvas.drawLine(mLineRightX, mLineBottomY, mLineLeftX, mLineBottomY, mPaint);
            // Верхняя граница
            canvas.drawLine(mLineLeftX, mLineTopY, mLineRightX, mLineTopY, mPaint);
            // Правая граница
            canvas.drawLine(mLineRightX, mLineTopY, mLineRightX, mLineBottomY, mPaint);
            // Левая граница
            canvas.drawLine(mLineLeftX, mLineBottomY, mLineLeftX, mLineTopY, mPaint);
        }

    }

    void drawNote(Canvas canvas, String s, int noteColor, float top, float left, float right, boolean isCurrent) {
        // The highlight needs both playback running and this step being the current one; after
        // setIsPlaying(false) the next redraw shows plain colours.
        if (mIsPlaying) {
            if (isCurrent) {
                mPaint.setStrokeWidth(5);
                mPaint.setColor(colorCurrentNote);
                noteColor = colorCurrentNote;
                canvas.drawLine(left, mLineBottomY, left + mSizeStep, mLineBottomY, mPaint);
            }
        }
        mPaint.setColor(noteColor);
        if ((!s.equals("-")) || (!isInstrumentPattern)) {  // для паттерна инструмента -- не рисуем
            canvas.drawRect(left, top, right, mLineBottomY, mPaint);
        }
        if (isBigIcon || isInstrumentPattern || isFirstMenu) {
            paintTextDUMTEK.setColor(colorTextDUMTEK);
            canvas.drawText(s, left + ((right - left - mTextWidthDUMTEK) / 2), mLineBottomY - mTextDumTekShiftToBottom, paintTextDUMTEK);
        }
    }

    /**
     * Pause counterpart of drawNote: only the playing, current pause gets the raised underline.
     */
    void drawCurrentPause(Canvas canvas, float left, float right, boolean isCurrent) {
        if (mIsPlaying) {
            if (isCurrent) {
                mPaint.setStrokeWidth(5);
                mPaint.setColor(colorCurrentNote);
                canvas.drawLine(left, mLineBottomY - 3, left + mSizeStep, mLineBottomY - 3, mPaint);
            }
        }
    }

    public void setCurrentNote(int currentNoteIndex) {
        // Calls are ignored while not playing, so setIsPlaying(true) must come first.
        if (mIsPlaying) {
            if (mIsForMainRhythm) {
                // The played rhythm has mCountNotesInRhythm notes spread over fewer icon steps;
                // with 64 notes and 16 steps the ratio is 4, so note 37 highlights step 9. The
                // notes array must be set, and the ratio must be at least 1 or the division fails.
                mCurrentNote = currentNoteIndex / (mCountNotesInRhythm / NotesForIcon.length);
            } else {
                mCurrentNote = currentNoteIndex;
            }


            // Redraws on every accepted index so the highlight moves with playback.
            invalidate();
        }
    }

    /**
     * Stores the values without redrawing; must run before the setNotes methods, which divide by
     * rhythmSizeCount and throw if it is 0.
     */
    public void setRhythm(String rhythmName, int rhythmSizeCount, int notesCount, boolean isForRhythm) {
        mRhythmName = rhythmName;
        mRhythmSizeCount = rhythmSizeCount;
        mCountNotesInRhythm = notesCount;
        mIsForMainRhythm = isForRhythm;
    }

    public void refresh() {
        // Returns to the playback rendering without touching the notes or layout.
        notDraw = false;
        invalidate();
    }

    public void setNotesForIcon(int instrument, String sNotesForIcon, int notesMode) {
        notDraw = false;
        mIndexInstrument = instrument;
        NotesForIcon = notesStringToIntArray(sNotesForIcon);
        // An 8-character string over 2 beats gives 4 steps per beat; any remainder is dropped.
        CountStepsInBeatForIcon = NotesForIcon.length / mRhythmSizeCount;
        bIsInitialized = true;
        // Forces calculate on the next draw, since the step width depends on the new length.
        isCalculated = false;
        mNotesMode = notesMode;
        invalidate();
    }

    public void setNotesForConstructorIcon(int instrument, String sNotesForIcon, int notesMode) {
        // Identical to setNotesForIcon except that it selects the cursor rendering.
        notDraw = true;
        mIndexInstrument = instrument;
        NotesForIcon = notesStringToIntArray(sNotesForIcon);
        CountStepsInBeatForIcon = NotesForIcon.length / mRhythmSizeCount;
        bIsInitialized = true;
        isCalculated = false;
        mNotesMode = notesMode;
        invalidate();
    }

    /**
     * Maps each character to its step code, so the array length equals the string length; an empty
     * string yields an empty array.
     */
    int[] notesStringToIntArray(String s) {
        int[] intArray = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            intArray[i] = getIndexForNote(s.charAt(i));
        }
        return intArray;
    }

    /**
     * Measures the icon: an exact width is taken as given, otherwise the width is capped at 1000.
     * An unbounded height is a third of the width (an eighth for an instrument pattern), so a 900
     * px width gives 300, or 112 for a pattern. An AT_MOST height is the same, capped at the
     * offered size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h;
        int w;
        int minWidthSize = 1000;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        if (widthMode == MeasureSpec.EXACTLY) {
            w = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                w = Math.min(minWidthSize, widthSize);
            } else {
                w = minWidthSize;
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            h = heightSize;
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                // The AT_MOST case keeps the same aspect as the unbounded case but never exceeds
                // the offered height.
                h = Math.min(heightSize, isInstrumentPattern ? w / 8 : w / 3);
            } else {
                h = w / 3;
                if (isInstrumentPattern) {
                    h = w / 8;
                }
            }
        }
        setMeasuredDimension(w, h);
    }


    /**
     * Only stopping triggers a redraw, to clear the highlight; starting waits for setCurrentNote
     * to request one.
     */
    public void setIsPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
        if (!mIsPlaying) {
            invalidate();
        }
    }

    /**
     * Shrinks the beat-label font one unit at a time from 100 until "1" is no wider than a third
     * of a step, no taller than the beat-tick bottom plus the top shift, and no larger than the
     * note-letter size. With 62.4 px steps the width limit is about 20.8 px.
     */
    private void calculateTextBeatSize() {
        mTextSizeBeat = 100;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSizeBeat);
        paint.setStrokeWidth(mWidthStrokeBoldLine);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect textLoundRect = new Rect();
        paint.getTextBounds("1", 0, 1, textLoundRect);

        mTextWidthBeat = paint.measureText("1");
        mTextBeatHeight = textLoundRect.height();
        while ((mTextWidthBeat > (mSizeStep / 3)) || (mTextBeatHeight > mLineBeatBottomY + mTextBeatShiftToTop)|| (mTextSizeBeat > mTextSizeDumTek)) {
            // The size stops at 10 even if the limits are still exceeded, so the loop always ends.
            if (mTextSizeBeat > 10) {
                mTextSizeBeat -= 1;
                paint.setTextSize(mTextSizeBeat);
                mTextWidthBeat = paint.measureText("1");
                textLoundRect = new Rect();
                paint.getTextBounds("1", 0, 1, textLoundRect);
                mTextBeatHeight = textLoundRect.height();
            } else {
                break;
            }
        }
    }
    /**
     * Shrinks the note-letter font until a "D" fits in the step minus 3 px, and the reference
     * letter, scaled by centerFactor, fits between its bar top and the text baseline, measured in
     * the bold face the letters are drawn in. The size never goes below 1, so a very small step or
     * bar ends the loop there.
     */
    private void calculateTextDumTekSize() {
        mTextSizeDumTek = 100;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSizeDumTek);
        paint.setStrokeWidth(mWidthStrokeBoldLine);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect textBounds = new Rect();
        paint.getTextBounds("D", 0, 1, textBounds);
        mTextWidthDUMTEK = paint.measureText("D");
        // опорная нота для подбора высоты текста: T или k
        String sBase;
        float topYForBase;
        float centerFactor;
        // The reference letter and its headroom factor depend on the icon kind: T at the T bar for
        // main rhythms, k at the low bar otherwise.
        if (isMainRhythm) {
            sBase = "T";
            topYForBase = mTekTopY;
            if (isFirstMenu) {
                centerFactor = 1.5f;
            } else {
                centerFactor = 1.85f;
            }
        } else {
            sBase = "k";
            topYForBase = mKaSmallTopY;
            centerFactor = 1.1f;
        }
        paint.getTextBounds(sBase, 0, sBase.length(), textBounds);
        float textHeightBase = textBounds.height();
        // On a 300 px main-rhythm icon outside the first menu, the room above the baseline is 299
        // - 179.8 - 10 = 109.2, so the font shrinks until the T height times 1.85 fits, about 59
        // px of letter height.
        while (mTextSizeDumTek > 1 && ((mTextWidthDUMTEK > (mSizeStep - 3)) ||
                (textHeightBase * centerFactor > (mLineBottomY - topYForBase - mTextDumTekShiftToBottom)))) {
            mTextSizeDumTek -= 1;
            paint.setTextSize(mTextSizeDumTek);
            mTextWidthDUMTEK = paint.measureText("D");
            textBounds = new Rect();
            paint.getTextBounds(sBase, 0, sBase.length(), textBounds);
            textHeightBase = textBounds.height();
        }
    }
    /**
     * Digits 1 to 9 map to 1 to 9 and '0' maps to 10, drawn as "10"; every character not listed,
     * such as '-', becomes 0, a pause.
     */
    private int getIndexForNote(char ch) {
        int index = 0;
        switch (ch) {
            case 'D' : index =  11; break;
            case 'T' : index =  12; break; //  T
            case 'B' : index =  13; break;//  B
            case 'K' : index =  14; break; //  K
            case 't' : index =  15; break; //  t
            case 'k' : index =  16; break; //  k
            case 'd' : index =  17; break; //  d
            case 's' : index =  18; break; //  s
            case 'p' : index =  19; break; //  p
            case 'X' : index =  20; break; //  X
            case 'i' : index =  21; break;
            case '1' : index =  1; break;
            case '2' : index =  2; break;
            case '3' : index =  3; break;
            case '4' : index =  4; break;
            case '5' : index =  5; break;
            case '6' : index =  6; break;
            case '7' : index =  7; break;
            case '8' : index =  8; break;
            case '9' : index =  9; break;
            case '0' : index =  10; break;
            default : index =  0; break;
        }
        return index;
    }

}
