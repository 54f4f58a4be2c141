package org.cymeto.rv;

/**
 * Load more listener
 * <p>
 */
public interface OnDigLoadMoreListener {

    /**
     * When the recycler slide to the bottom,start to load more
     */
     void onLoadMore();
}
