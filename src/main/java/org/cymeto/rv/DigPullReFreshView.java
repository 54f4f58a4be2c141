/*
 * A pull-down refresh container built on the library's PtrFrameLayout, with fixed pull, timing and
 * header settings. When the user triggers a refresh, it calls the listener set through the
 * package-level setter. If no listener is set, the pull is handled but nothing else happens.
 */
package org.cymeto.rv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Drop down refresh View
 * <p>
 */
public class DigPullReFreshView extends PtrFrameLayout {

    private OnDigPullRefreshListener mOnDigPullRefreshListener;

    public DigPullReFreshView(Context context) {
        super(context);
        init(context);
    }

    public DigPullReFreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DigPullReFreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void setOnDigPullRefreshListener(
            OnDigPullRefreshListener digPullRefreshListener) {
        this.mOnDigPullRefreshListener = digPullRefreshListener;
    }

    private void init(Context context) {
        // A resistance above 1 makes the header move less than the finger.
        setResistance(1.7f);
        // The header must be pulled to 1.2 times its height before a refresh can start.
        setRatioOfHeaderHeightToRefresh(1.2f);
        // Durations are in milliseconds.
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        // False means the refresh starts on release, not as soon as the threshold is passed.
        setPullToRefresh(false);
        // Keeps the header shown while the refresh runs.
        setKeepHeaderWhenRefresh(true);
        setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mOnDigPullRefreshListener != null) {
                    mOnDigPullRefreshListener.onDigPullRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the library's default check finds the content cannot
                // scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }
}
