/*
 * Collects the message, button texts, listeners and theme for a GeneralDialog through chained
 * setters, each of which returns the builder. build passes the builder itself to the GeneralDialog
 * constructor, which reads every value back through the getters. Unset fields stay null, and the
 * dialog then keeps its layout defaults.
 */
package com.weldania.x7game;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class GeneralDialogBuilder {

    public Context context;
    public String content, positiveText, negativeText;
    public View.OnClickListener positiveListener, negativeListener;
    public DialogInterface.OnCancelListener cancelListener;
    /**
     * The theme defaults to X7DialogStyle; no setter here changes it.
     */
    public int themeResId = R.style.X7DialogStyle;

    public GeneralDialogBuilder(Context context) {
        this.context = context;
    }


    public GeneralDialogBuilder setContent(int contentId) {
        // Resolves the string resource immediately, using the context given to the constructor.
        this.content = context.getString(contentId);
        return this;
    }

    public GeneralDialogBuilder setPositiveButton(String positiveText, View.OnClickListener onClickListener) {
        this.positiveText = positiveText;
        this.positiveListener = onClickListener;
        return this;
    }

    public View.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    public View.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public int getThemeResId() {
        return themeResId;
    }

    public GeneralDialogBuilder setNegativeButton(String negativeText, View.OnClickListener onClickListener) {
        this.negativeText = negativeText;
        this.negativeListener = onClickListener;
        return this;
    }


    public String getContent() {
        return content;
    }

    public GeneralDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // A null listener is ignored, so a listener set earlier stays in place.
        if (listener != null) {
            this.cancelListener = listener;
        }
        return this;
    }

    public GeneralDialog build() {
        // Each call makes a new dialog from the current values.
        return new GeneralDialog(context, this);
    }

}
