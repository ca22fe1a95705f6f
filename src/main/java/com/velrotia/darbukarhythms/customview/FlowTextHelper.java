package com.velrotia.darbukarhythms.customview;

import android.text.SpannableString;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps text around a floated view with a leading-margin span, skipped when that span class is
 * absent.
 */
public class FlowTextHelper {

    /**
     * Set once when the class loads by looking up the span class through reflection.
     */
    private static boolean mNewClassAvailable = false;

    static {
        try {
            Class.forName("android.text.style.LeadingMarginSpan$LeadingMarginSpan2");
            mNewClassAvailable = true;
        }
        catch (Exception ex) {
            mNewClassAvailable = false;
        }
    }

    /**
     * Utility function to uses the LeadingMarginSpan2 class when it is
     * available to set a leading margin
     * span on a TextView, which is meant to flow around a floated view. If
     * LeadingMarginSpan2 is not available, no calculation or layout is done
     * and text is displayed as is.
     *
     * @param text The text to be displayed
     * @param floatedView The floated view around which the flow takes place
     * @param flowTextView The TextView in which the text should be wrapped
     * @param display The device screen Display object
     * @param margin How much horizontal white space there should be between
     *               the flow text and the side of the floated view
     */
    public static void tryFlowText(String text, View floatedView, TextView flowTextView, Display display, int margin) {
        if (mNewClassAvailable) {
            // Calculate number of lines of wrap-around required and width
            // of wrapped text areas
            floatedView.measure(display.getWidth(), display.getHeight());
            int floatedViewHeight = floatedView.getMeasuredHeight();
            // Indented lines start after the floated view's width plus the requested gap.
            int wrappedLeadingMargin = floatedView.getMeasuredWidth() + margin;
            flowTextView.measure(wrappedLeadingMargin,floatedViewHeight);
            int usableHeight = floatedViewHeight - flowTextView.getTotalPaddingTop();
            // Lines beside the floated view = usable height / text size, rounded; e.g. 120 px
            // height, 10 px top padding and 22 px text give 110/22 = 5 lines.
            int wordWrapLineCount = Math.round(usableHeight / flowTextView.getPaint().getTextSize());

            // Create the span for the text and position into the TextView
            SpannableString ss = new SpannableString(text);
            MyLeadingMarginSpan2 lms2 = new MyLeadingMarginSpan2(wordWrapLineCount, wrappedLeadingMargin );
            // The span covers the whole text; the line count only sets how many lines it indents.
            ss.setSpan(lms2, 0, ss.length(), 0);
            flowTextView.setText(ss);

            // Update the layout params of flowTextView, so it spans the whole screen width
            RelativeLayout.LayoutParams flowTextViewLayoutParams = (RelativeLayout.LayoutParams) flowTextView.getLayoutParams();
            int[] rules = flowTextViewLayoutParams.getRules();
            // Clearing RIGHT_OF lets the text view start at the parent's left edge so later lines
            // use the full width.
            rules[RelativeLayout.RIGHT_OF] = 0;
        }
    }
}
