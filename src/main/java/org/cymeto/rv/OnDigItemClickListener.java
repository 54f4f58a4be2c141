package org.cymeto.rv;

import android.view.View;

/**
 * Item click listener
 * <p/>
 */
public interface OnDigItemClickListener {
    /**
     * on item click
     */
    void onDigItemClick(View view, int position);
}
