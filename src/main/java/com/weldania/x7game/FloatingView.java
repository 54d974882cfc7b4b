/*
 * A DraggableLayout that inflates the floating-widget layout into itself. Each of its three
 * constructors calls initLayout after the superclass constructor, so the content exists however
 * the view is created.
 */
package com.weldania.x7game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

//悬浮窗 UI控件
public class FloatingView extends DraggableLayout {
    public FloatingView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * The view wraps its content. Passing this as the root attaches the inflated layout as a
     * child.
     */
    public final void initLayout(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.layout_x7_floating_view, this);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

}
