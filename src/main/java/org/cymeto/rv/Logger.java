/*
 * Writes info-level log lines under one fixed tag.
 */
package org.cymeto.rv;

import android.util.Log;

/**
 * Log util
 * <p/>
 */
class Logger {

    /**
     * The tag is the simple name of the load-more class.
     */
    private static final String TAG = DigLoadMoreRecyclerView.class.getSimpleName();

    private Logger() {
    }

    static void i(String msg) {
        Log.i(TAG, msg);
    }
}
