/*
 * Stand-in for the FlowTextView library (not served by a registry here): a RelativeLayout
 * that draws its text beside and below its child views, with the members this app calls.
 */
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FlowTextView extends RelativeLayout {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";

    public FlowTextView(Context context) {
        this(context, null);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** The size in pixels. */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = Math.max(getMeasuredHeight(), layoutText(null, getMeasuredWidth()));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The children have their places only now; measure again (after this pass) if the text
        // beside them needs more room.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT && layoutText(null, getWidth()) > getHeight()) {
            post(new Runnable() {
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutText(canvas, getWidth());
    }

    /** Lays the text out line by line beside the children; draws it when canvas is set. Returns the height used. */
    private int layoutText(Canvas canvas, int width) {
        // toString drops any spans, so styled text and links are drawn as plain text, while the
        // library itself renders spanned text.
        String s = text.toString();
        float lineHeight = paint.getFontSpacing();
        float y = getPaddingTop();
        int pos = 0;
        while (pos < s.length() && width > 0) {
            int left = getPaddingLeft();
            int right = width - getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || y + lineHeight <= child.getTop() || y >= child.getBottom()) {
                    continue;
                }
                Rect r = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                if (r.left - left > right - r.right) {
                    right = Math.min(right, r.left);
                } else {
                    left = Math.max(left, r.right);
                }
            }
            if (right - left < lineHeight) {
                y += lineHeight;
                continue;
            }
            int end = s.indexOf('\n', pos);
            if (end < 0) {
                end = s.length();
            }
            int count = paint.breakText(s, pos, end, true, right - left, null);
            int next = pos + count;
            if (next < end) {
                int space = s.lastIndexOf(' ', next);
                if (space > pos) {
                    next = space + 1;
                }
            } else {
                next = end + 1;
            }
            if (canvas != null) {
                canvas.drawText(s, pos, Math.min(next, s.length()), left, y - paint.ascent(), paint);
            }
            pos = next;
            y += lineHeight;
        }
        return (int) Math.ceil(y) + getPaddingBottom();
    }
}
