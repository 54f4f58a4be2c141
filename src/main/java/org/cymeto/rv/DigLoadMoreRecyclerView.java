package org.cymeto.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * DigRecyclerView's core
 * <p/>
 */
public class DigLoadMoreRecyclerView {

    /**
     * Only LOAD_MORE_IDLE lets loadMore reach the listener. LOADING, FAILURE and EMPTY_DATA block
     * it until setLoadComplete runs or the failure view is clicked.
     */
    private enum State {
        LOAD_MORE_IDLE, LOAD_MORE_LOADING, LOAD_MORE_FAILURE, EMPTY_DATA
    }// the state of the recycler view

    private RecyclerView mRecyclerView;

    private Context mContext;

    private View mLoadingView;

    private View mLoadFailureView;

    private OnDigLoadMoreListener mDigLoadMoreListener;

    private DigRecyclerViewAdapter mAdapter;

    private State mState;

    /**
     * mAdapter stays null until setAdapter runs. setOnDigItemClickListener and the other methods
     * that use mAdapter need it to have run first.
     */
    public DigLoadMoreRecyclerView(Context context, RecyclerView recyclerView) {
        mState = State.LOAD_MORE_IDLE;
        this.mContext = context;
        this.mRecyclerView = recyclerView;
    }

    public DigLoadMoreRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        mState = State.LOAD_MORE_IDLE;
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * Set the scroller listener
     */
    private void setScrollerListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires on every scroll step. loadMore leaves the idle state, so a load
                // that is still running is not started again.
                if (isSlideToBottom()) {
                    loadMore();
                }
            }
        });
    }

    /**
     * True once visible extent plus offset reaches the total range. For example, extent 800 plus
     * offset 1200 is at least range 2000.
     */
    private boolean isSlideToBottom() {
        return mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset() >=
                mRecyclerView.computeVerticalScrollRange();
    }

    /**
     * The mState must be idle, then load more
     */
    private void loadMore() {
        if (mState == State.LOAD_MORE_IDLE) {
            mState = State.LOAD_MORE_LOADING;
            if (mLoadingView != null) {
                mAdapter.showLoadingView(mLoadingView);
            }
            if (mDigLoadMoreListener != null) {
                mDigLoadMoreListener.onLoadMore();
            }
        }
        Logger.i("The state is " + mState.toString());
    }

    /**
     * A null adapter throws. The observer goes on the inner adapter so that its notifications
     * reach the wrapper shifted by the header count.
     */
    public DigLoadMoreRecyclerView setAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            throw new RuntimeException("The adapter is not null.");
        }
        mAdapter = new DigRecyclerViewAdapter(adapter);
        adapter.registerAdapterDataObserver(new DigDataObserver(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        setScrollerListener();
        return this;
    }

    public DigLoadMoreRecyclerView setLoadFailureView(View view) {
        this.mLoadFailureView = view;
        return this;
    }

    public DigLoadMoreRecyclerView setLoadingView(View view) {
        this.mLoadingView = view;
        return this;
    }

    public DigLoadMoreRecyclerView setDigLoadMoreListener(OnDigLoadMoreListener digLoadMoreListener) {
        this.mDigLoadMoreListener = digLoadMoreListener;
        return this;
    }

    /**
     * Set the on item click event listener
     */
    public DigLoadMoreRecyclerView setOnDigItemClickListener(OnDigItemClickListener listener) {
        mAdapter.setOnDigItemClickListener(listener);
        return this;
    }

    /**
     * Set the on item long click event listener
     */
    public DigLoadMoreRecyclerView setOnDigLongItemClickListener(OnDigItemLongClickListener listener) {
        mAdapter.setOnDigItemLongClickListener(listener);
        return this;
    }

    public DigLoadMoreRecyclerView addHeaderView(View view) {
        mAdapter.addHeaderView(view);
        return this;
    }

    /**
     * Clears any loading or failure row and reopens loading on the next scroll to the bottom.
     */
    public void setLoadComplete() {
        mAdapter.removeLoadingFailureView();
        mState = State.LOAD_MORE_IDLE;
    }

    /**
     * All data have loaded
     */
    public void showNoMoreDataView() {
        // loadMore stays blocked until setLoadComplete sets the state back to idle.
        mAdapter.removeLoadingFailureView();
        mState = State.EMPTY_DATA;
    }

    /**
     * Load failure, tip user
     */
    public void showFailureView(final View.OnClickListener listener) {
        // With no failure view set, nothing is shown and only the state changes.
        if (mLoadFailureView != null) {
            mLoadFailureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be non-null here, since it is called directly. The loading
                    // row, if any, then replaces the failure row and loading is reopened.
                    listener.onClick(view);
                    if (mLoadingView != null) {
                        mAdapter.showLoadingView(mLoadingView);
                    } else {
                        mAdapter.removeLoadingFailureView();
                    }
                    mState = State.LOAD_MORE_IDLE;
                }
            });
            mAdapter.showFailureView(mLoadFailureView);
        }
        // Set whether or not a failure view exists, so loading is blocked in both cases.
        mState = State.LOAD_MORE_FAILURE;
    }

    /**
     * Scroll to the position specific
     */
    public void setSelectedPosition(int position) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public int getItemCount() {
        if (mAdapter != null) {
            // Counts only the inner adapter's items, not the header, loading or failure rows.
            return mAdapter.getAdapter().getItemCount();
        }
        return 0;
    }
}
