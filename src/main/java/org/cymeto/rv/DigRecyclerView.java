/*
 * Adds a pull-down refresh view to the load-more wrapper, keeping it for callers and forwarding
 * the refresh listener to it. The pull view is stored as given and not attached to the
 * RecyclerView here.
 */
package org.cymeto.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The wrapper of DigRecyclerView
 * <p>
 */
public class DigRecyclerView extends DigLoadMoreRecyclerView {

    private DigPullReFreshView mDigPullReFreshView;

    public DigRecyclerView(Context context, RecyclerView recyclerView,
            DigPullReFreshView digPullReFreshView) {
        super(context, recyclerView);
        this.mDigPullReFreshView = digPullReFreshView;
    }

    public DigRecyclerView(Context context, RecyclerView recyclerView,
            RecyclerView.Adapter adapter, DigPullReFreshView digPullReFreshView) {
        // This form wraps the adapter at once through the parent constructor.
        super(context, recyclerView, adapter);
        this.mDigPullReFreshView = digPullReFreshView;
    }

    public DigPullReFreshView getDigPullReFreshView() {
        return mDigPullReFreshView;
    }

    /**
     * Set the pull refresh listener
     */
    public void setOnDigPullRefreshListener(OnDigPullRefreshListener listener) {
        // The pull view passed to the constructor must be non-null, or this call fails.
        mDigPullReFreshView.setOnDigPullRefreshListener(listener);
    }
}
