/*
 * A RelativeLayout that takes a touch gesture away from its children once the finger has moved
 * more than 5 dp on either axis from where it went down. A drag then reaches this layout's own
 * touch handling, while taps still go to the children.
 */
package com.weldania.x7game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DraggableLayout extends RelativeLayout {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, reset to -1 on ACTION_UP.
     */
    public int lastX = -1;
    public int lastY = -1;

    public DraggableLayout(Context context) {
        super(context);
    }

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                // 大于5dp显示为滑动
                if (Math.abs(x - lastX) > AppUtil.dpToPx(5) || Math.abs(y - lastY) > AppUtil.dpToPx(5)) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                lastX = -1;
                lastY = -1;
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
