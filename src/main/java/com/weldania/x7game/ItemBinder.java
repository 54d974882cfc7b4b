package com.weldania.x7game;

import android.view.View;

public abstract class ItemBinder<T> {

    /**
     * Subclasses fill itemView from item; position is passed in by the caller.
     */
    public abstract void bindItem(View itemView, T item, int position);
}
