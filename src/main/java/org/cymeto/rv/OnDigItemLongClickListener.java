package org.cymeto.rv;

import android.view.View;

/**
 * Item long click listener
 * <p/>
 */
public interface OnDigItemLongClickListener {
    /**
     * On item long click
     */
    void onDigItemLongClick(View view, int position);
}
