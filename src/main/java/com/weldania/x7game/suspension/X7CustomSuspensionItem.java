/*
 * Provides a LinearLayout that inflates an icon-and-text item into itself. Every constructor goes
 * through init, which takes the icon and the text from XML attributes; setCustomString can replace
 * the text later.
 */
package com.weldania.x7game.suspension;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weldania.x7game.InputValidator;
import com.weldania.x7game.R;
import com.weldania.x7game.databinding.ItemCustomSuspensionWindowBinding;

public class X7CustomSuspensionItem extends LinearLayout {
    public ItemCustomSuspensionWindowBinding binding;

    public X7CustomSuspensionItem(Context context) {
        super(context);
        init(context, null);
    }

    public X7CustomSuspensionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public X7CustomSuspensionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // 初始化布局和属性
    public void init(Context context, AttributeSet attrs) {
        // Passing this with true makes the inflated item a child of this layout, so no separate
        // addView is needed.
        binding = ItemCustomSuspensionWindowBinding.inflate(LayoutInflater.from(context), this, true);

        // 读取自定义属性
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.X7CustomSuspensionItem);
        // When the icon attribute is unset, the lock drawable is used; an unset string attribute
        // yields null, so the label stays empty.
        int icon = styledAttributes.getResourceId(R.styleable.X7CustomSuspensionItem_icon, R.drawable.x7_icon_orange_lock);
        String text = styledAttributes.getString(R.styleable.X7CustomSuspensionItem_customStringValue);

        binding.itemSuspensionIcon.setImageResource(icon);
        binding.itemSuspensionText.setText(text);
        // The TypedArray is returned to the pool only after both values have been read; it must
        // not be used after recycle.
        styledAttributes.recycle();
    }

    public void setCustomString(String text) {
        // Text that InputValidator rejects leaves the current label unchanged instead of clearing
        // it.
        if (!InputValidator.areAllNotEmpty(text)) {
            return;
        }
        binding.itemSuspensionText.setText(text);
    }
}
