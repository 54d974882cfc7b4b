/*
 * Generic click callback: subclasses receive the clicked row's item already typed as T, so no cast
 * is needed.
 */
package com.weldania.x7game;

import android.view.View;

public abstract class ItemClickListener<T> {

    /**
     * Called with the clicked view, the item of its row and that row's position.
     */
    public abstract void onItemClick(View itemView, T item, int position);
}
