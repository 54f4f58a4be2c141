/*
 * Drives a DigRecyclerView inside a DigPullReFreshView with synthetic touch events, to check when
 * a pull starts a refresh. The test lays the view out to read the header height, pulls by
 * multiples of that height, and runs the header's scroller with settle() between steps. A pull of
 * one header height must not call the refresh listener. A pull of three heights must call it once
 * and leave the view refreshing until refreshComplete.
 */
package org.cymeto.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class DigRecyclerViewTest {

    private int refreshCalls;

    @Test
    public void pullPastTheHeaderRefreshes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        // The classic header goes in as the first child and the RecyclerView as the content.
        PullView pullView = new PullView(activity, new PtrClassicDefaultHeader(activity), recyclerView);
        DigRecyclerView digRecyclerView = new DigRecyclerView(activity, recyclerView,
                new DigLoadMoreRecyclerViewTest.Items(20), pullView);
        digRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        digRecyclerView.setOnDigPullRefreshListener(new OnDigPullRefreshListener() {
            @Override
            public void onDigPullRefresh() {
                refreshCalls++;
            }
        });
        activity.setContentView(pullView);
        shadowOf(Looper.getMainLooper()).idle();
        // Pull distances are multiples of the header height, so it has to be positive after
        // layout.
        int headerHeight = pullView.getHeaderHeight();
        assertTrue(headerHeight > 0);

        // Resistance 1.7: a pull of one header height moves the content 0.6 of it.
        pull(pullView, headerHeight);
        assertEquals(0, refreshCalls);
        settle();

        // Three header heights at resistance 1.7 move the content about 1.76 header heights, well
        // past the header, so letting go starts a refresh.
        pull(pullView, 3 * headerHeight);
        assertEquals(1, refreshCalls);
        assertTrue(pullView.isRefreshing());
        pullView.refreshComplete();
        settle();
        assertFalse(pullView.isRefreshing());
    }

    /** The header's scroller reposts itself with no delay: run it with the clock stepping on. */
    private static void settle() {
        // 50 steps of 20 ms move the clock one second in all, running one queued task per step.
        for (int i = 0; i < 50; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static void pull(View view, int distance) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves in 10-pixel steps from y 10 to 10 + distance, all with the same timestamp; a
        // distance under 10 sends no moves at all.
        for (int y = 10; y <= distance; y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }

    /** A pull view built in code, finished as a layout inflater finishes it. */
    static class PullView extends DigPullReFreshView {
        PullView(Context context, View header, View content) {
            super(context);
            addView(header);
            addView(content);
            // Called after both children are added, so the view sees header and content as it
            // would after inflation.
            onFinishInflate();
        }
    }
}
