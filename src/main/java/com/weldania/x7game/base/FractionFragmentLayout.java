/*
 * Moves a FrameLayout sideways by a fraction of its own width, exposed as a float property through
 * getFractionX and setFractionX, and hides it once it is a full width or more to either side.
 */
package com.weldania.x7game.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FractionFragmentLayout extends FrameLayout {

    public float fraction = 0;

    public FractionFragmentLayout(Context context) {
        super(context);
        initView();
    }

    public FractionFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FractionFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
    }

    public float getFractionX() {
        return fraction;
    }

    public void setFractionX(float fraction) {
        // The stored value is clamped to -1..1, but setX and the visibility test below use the
        // argument as passed.
        this.fraction = Math.max(-1, Math.min(1, fraction));
        // Width 400 and fraction 0.25 put the view at x 100; before layout the width is 0, so x
        // stays 0.
        setX(getWidth() * fraction);
        if (fraction >= 1 || fraction <= -1) {
            // INVISIBLE rather than GONE, so the view keeps its place in layout.
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
