/*
 * Forwards change notifications from the inner adapter to the wrapping DigRecyclerViewAdapter,
 * shifting each position past the header rows so that inner item indices match the wrapper's row
 * indices. It is registered on the inner adapter, and it reads the header count at the moment each
 * change arrives.
 */
package org.cymeto.rv;

import android.support.v7.widget.RecyclerView;

/**
 * Data observer
 * <p>
 */
class DigDataObserver extends RecyclerView.AdapterDataObserver {

    private DigRecyclerViewAdapter mWrapAdapter;

    DigDataObserver(DigRecyclerViewAdapter digRecyclerViewAdapter) {
        mWrapAdapter = digRecyclerViewAdapter;
    }

    @Override
    public void onChanged() {
        // A whole-set change has no positions, so nothing needs shifting.
        mWrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // With 2 headers, an inner change at position 3 is reported as wrapper position 5.
        mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeaderViewsCount(), itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeaderViewsCount(), itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeaderViewsCount(), itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Only the start and target positions are shifted, and the count passed in is not used for
        // the move.
        final int headerViewsCount = mWrapAdapter.getHeaderViewsCount();
        mWrapAdapter.notifyItemMoved(fromPosition + headerViewsCount, toPosition + headerViewsCount);
    }
}
