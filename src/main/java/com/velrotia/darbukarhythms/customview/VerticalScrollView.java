/*
 * Scroll view that takes a touch gesture over from its children only when the motion is mainly
 * vertical, leaving horizontal swipes to them. A gesture detector with its own listener judges the
 * direction of each move, and its answer is combined with the scroll view's own interception
 * check.
 */
package com.velrotia.darbukarhythms.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

    public class VerticalScrollView extends ScrollView {

        private GestureDetector mGestureDetector;
        View.OnTouchListener mGestureListener;

        public VerticalScrollView(Context context) {
            super(context);

            init(context);
        }

        public VerticalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);

            init(context);
        }

        public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            init(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Both must agree: the normal scroll check and a mainly vertical motion. Both see
            // every event, so the detector measures from the gesture's own down event.
            return super.onInterceptTouchEvent(ev)
                    & mGestureDetector.onTouchEvent(ev);
        }

        private void init(Context context) {
            mGestureDetector = new GestureDetector(context, new YScrollDetector());
            // A zero fading edge length removes the fade at the top and bottom edges.
            setFadingEdgeLength(0);
        }

        class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

            /**
             * The distances are measured since the previous scroll callback, so each move is
             * judged on its own: 12 pixels down and 5 across intercepts, while 5 down and 12
             * across does not. On a down event the base listener returns false, so a gesture is
             * never taken at its start.
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {

                return Math.abs(distanceY) > Math.abs(distanceX);
            }
        }
    }
