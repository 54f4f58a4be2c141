/*
 * Wraps an inner adapter and presents its rows as headers first, then inner items, then at most
 * one footer row showing either a loading or a failure view. For h headers and n inner items, rows
 * 0 to h-1 are headers, h to h+n-1 are inner items, and row h+n is the footer. Header and footer
 * views are the same View objects passed in, wrapped directly in holders. Lifecycle callbacks are
 * forwarded to the inner adapter.
 */
package org.cymeto.rv;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the DigRecyclerView
 * <p/>
 */
class DigRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    /**
     * The loading and failure types are fixed numbers kept apart from the header range.
     */
    private static final int ITEM_VIEW_TYPE_LOADING = 10000;
    private static final int ITEM_VIEW_TYPE_FAILURE = 10001;
    /**
     * Header i gets view type 10002 + i.
     */
    private static final int ITEM_VIEW_TYPE_HEADER_INDEX = 10002;

    private RecyclerView.Adapter mAdapter;
    private OnDigItemClickListener mOnDigItemClickListener;
    private OnDigItemLongClickListener mOnDigItemLongClickListener;
    private ArrayList<View> mHeaderViews;
    private ArrayList<View> mLoadingViews;
    private ArrayList<View> mFailureViews;
    /**
     * Holds the view type of each header at the same index as mHeaderViews.
     */
    private List<Integer> mHeaderViewTypes;
    private Handler mHandler = new Handler();

    DigRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mHeaderViews = new ArrayList<>();
        mLoadingViews = new ArrayList<>();
        mFailureViews = new ArrayList<>();
        mHeaderViewTypes = new ArrayList<>();
    }

    RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    private View getHeaderViewByType(int itemType) {
        if (!isHeaderType(itemType)) {
            return null;
        }
        // The header index is the type minus the base, so type 10003 gives header 1.
        return mHeaderViews.get(itemType - ITEM_VIEW_TYPE_HEADER_INDEX);
    }

    private boolean isHeaderType(int itemViewType) {
        return !mHeaderViews.isEmpty() && mHeaderViewTypes.contains(itemViewType);
    }

    void addHeaderView(View view) {
        // The type is computed before the add, so the first header gets 10002.
        mHeaderViewTypes.add(ITEM_VIEW_TYPE_HEADER_INDEX + mHeaderViews.size());
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    ArrayList<View> getHeaderViews() {
        return mHeaderViews;
    }

    /**
     * Both lists are cleared first, so only one footer row exists at a time.
     */
    void showLoadingView(View view) {
        mFailureViews.clear();
        mLoadingViews.clear();
        mLoadingViews.add(view);
        notifyDataSetChanged();
    }

    void showFailureView(View view) {
        mLoadingViews.clear();
        mFailureViews.clear();
        mFailureViews.add(view);
        notifyDataSetChanged();
    }

    void removeLoadingFailureView() {
        mLoadingViews.clear();
        mFailureViews.clear();
        notifyDataSetChanged();
    }

    boolean isHeaderView(int position) {
        // This checks by position, unlike isHeaderType, which checks by view type.
        return !mHeaderViews.isEmpty() && (position >= 0 && position < mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The holder wraps the stored header view itself.
            return new ViewHolder(getHeaderViewByType(viewType));
        }
        if (viewType == ITEM_VIEW_TYPE_LOADING) {
            // This type is only returned while the loading list holds a view, so index 0 exists.
            return new ViewHolder(mLoadingViews.get(0));
        }
        if (viewType == ITEM_VIEW_TYPE_FAILURE) {
            return new ViewHolder(mFailureViews.get(0));
        }
        // All other types are created by the inner adapter.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header views come ready-made and need no binding.
        if (isHeaderView(position)) {
            return;
        }
        if (mAdapter != null) {
            int itemCount = mAdapter.getItemCount();
            // Rows at or past the inner count are the footer and are not passed to the inner
            // adapter.
            final int realPosition = position - mHeaderViews.size();
            if (realPosition < itemCount) {
                mAdapter.onBindViewHolder(holder, realPosition);
                // Listeners report the holder's inner position at the time of the click.
                setOnClickListener(holder);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (isHeaderView(position)) {
                return;
            }
            if (mAdapter != null) {
                int itemCount = mAdapter.getItemCount();
                final int realPosition = position - mHeaderViews.size();
                if (realPosition < itemCount) {
                    mAdapter.onBindViewHolder(holder, realPosition, payloads);
                }
            }
        }
    }

    /**
     * Set the item view's listener
     */
    private void setOnClickListener(final RecyclerView.ViewHolder holder) {
        if (mOnDigItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnDigItemClickListener.onDigItemClick(holder.itemView,
                            getAdapterPosition(true, holder.getAdapterPosition()));
                }
            });
        }
        if (mOnDigItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnDigItemLongClickListener.onDigItemLongClick(holder.itemView,
                            getAdapterPosition(true, holder.getAdapterPosition()));
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Headers plus the footer row (0 or 1) plus the inner items, so 2 headers, 5 items and a
        // loading row give 8.
        int minCount = mHeaderViews.size() + mLoadingViews.size() + mFailureViews.size();
        if (mAdapter != null) {
            return minCount + mAdapter.getItemCount();
        }
        return minCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            // For header rows, the position is also the index into the type list.
            return mHeaderViewTypes.get(position);
        }
        if (mAdapter != null) {
            int itemCount = mAdapter.getItemCount();
            int realPosition = position - mHeaderViews.size();
            if (realPosition < itemCount) {
                return mAdapter.getItemViewType(realPosition);
            }
        }
        // With 2 headers and 5 items, position 7 gives real position 5, which is not below 5, so
        // it falls through to the footer type.
        if (!mLoadingViews.isEmpty()) {
            return ITEM_VIEW_TYPE_LOADING;
        }
        if (!mFailureViews.isEmpty()) {
            return ITEM_VIEW_TYPE_FAILURE;
        }
        // Reached only when there is no inner item and no footer at this position.
        return ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        // Headers and the loading or failure row get RecyclerView.NO_ID.
        if (mAdapter != null && position >= mHeaderViews.size()) {
            // Removes the header offset before asking the inner adapter for the id.
            int realPosition = position - mHeaderViews.size();
            int count = mAdapter.getItemCount();
            if (realPosition < count) {
                return mAdapter.getItemId(realPosition);
            }
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The inner adapter receives each attach, detach and recycle event, including those for
        // header and footer holders.
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
    }

    /**
     * DigDataObserver reads this to shift inner positions.
     */
    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * With true, converts a wrapper row to an inner index, returning NO_POSITION for footer rows.
     * With false, converts an inner index to a wrapper row. With 2 headers, wrapper row 5 maps to
     * inner 3, and inner 3 maps to row 5.
     */
    int getAdapterPosition(boolean isCallback, int position) {
        if (isCallback) {
            int adjPosition = position - mHeaderViews.size();
            int adapterCount = mAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return adjPosition;
            }
            return RecyclerView.NO_POSITION;
        }
        return position + mHeaderViews.size();
    }

    void setOnDigItemClickListener(OnDigItemClickListener listener) {
        this.mOnDigItemClickListener = listener;
    }

    void setOnDigItemLongClickListener(OnDigItemLongClickListener listener) {
        mOnDigItemLongClickListener = listener;
    }
}
