/*
 * Reports to one registered listener when scrolling reaches the bottom of the first child, checked
 * on every scroll change, and then disarms itself by clearing the flag.
 */
package com.weldania.x7game.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BottomListenScrollView extends ScrollView {

    public interface BottomReachedListener {
        void onBottomReached();
    }

    public BottomReachedListener bottomListener;
    // Cleared once the bottom has been reported, so the listener fires only once
    public boolean bottomNotifyEnabled = true;

    /**
     * Only the constructor used by XML inflation exists, so the view cannot be created with new
     * and a Context alone.
     */
    public BottomListenScrollView(Context context, AttributeSet attrs) {
        super(context,attrs);

    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (bottomListener != null && bottomNotifyEnabled) {
            View child = getChildAt(0);
            // Bottom means child height equals scroll offset plus view height: child 1500, view
            // 500 and scrollY 1000 match.
            if (child != null && child.getMeasuredHeight() == getScrollY() + getHeight()) {
                bottomNotifyEnabled = false;
                bottomListener.onBottomReached();
            }
        }
    }

    public void setBottomListener(BottomReachedListener listener) {
        this.bottomListener = listener;
    }

}
