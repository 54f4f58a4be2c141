package org.cymeto.rv;

/**
 * Pull refresh listener
 * <p/>
 */
public interface OnDigPullRefreshListener {

    /**
     * On pull down, refresh data
     */
    void onDigPullRefresh();
}
