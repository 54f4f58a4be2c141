/*
 * Tests DigLoadMoreRecyclerView, which wraps an inner adapter on a real RecyclerView and adds
 * header rows before the items and one footer row for loading or failure after them. Each test
 * gets a fresh activity, RecyclerView and 20-row Items adapter from setUp, wraps them through
 * show(), then changes the inner list, notifies the inner adapter and idles the main looper before
 * reading rows. Row positions read by row() and text() are the wrapper's, so headers shift them.
 * rows() counts footer rows too, while getItemCount() on the wrapper reports only the inner items.
 */
package org.cymeto.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigLoadMoreRecyclerViewTest {

    private Activity activity;
    private RecyclerView recyclerView;
    private Items items;
    /**
     * Counts calls from the listener that show() installs; JUnit builds a new instance for each
     * test, so every test starts at zero.
     */
    private int loadMoreCalls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        // Twenty rows of 40 pixels are more than fit on screen, which
        // selectedPositionScrollsToTheRow relies on when it finds no holder for row 19 at first.
        items = new Items(20);
    }

    /** Wraps the items, lays the list out in the activity and counts load-more calls. */
    private DigLoadMoreRecyclerView show() {
        DigLoadMoreRecyclerView digRecyclerView = new DigLoadMoreRecyclerView(activity, recyclerView, items);
        digRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        digRecyclerView.setDigLoadMoreListener(new OnDigLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        // The listener is set before the list is attached, so the first layout already reports to
        // the counter.
        activity.setContentView(recyclerView);
        layout();
        return digRecyclerView;
    }

    private void layout() {
        // Runs every task queued on the main looper, which is where layout passes and posted
        // adapter updates happen; without it the assertions would read stale rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToBottom() {
        // Scrolls far up before scrolling far down, so a downward scroll that reaches the bottom
        // always happens, even when the list already sits at the bottom and a plain downward
        // scroll would not move it.
        recyclerView.scrollBy(0, -100000);
        layout();
        recyclerView.scrollBy(0, 100000);
        layout();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so this only
        // works for rows on screen.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position)).getText().toString();
    }

    /** The view that the wrapper makes for its last row, as RecyclerView asks for it. */
    private View lastRow() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Creates a holder straight from the wrapper for the last row's view type, so footer views
        // can be checked with assertSame even when they are off screen.
        return adapter.onCreateViewHolder(recyclerView, adapter.getItemViewType(rows() - 1)).itemView;
    }

    private int rows() {
        return recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void wrapsAnAdapterSetLater() {
        DigLoadMoreRecyclerView digRecyclerView = new DigLoadMoreRecyclerView(activity, recyclerView);
        // Until an adapter is given there are no items to count, so the count is 0.
        assertEquals(0, digRecyclerView.getItemCount());
        // setAdapter returns the wrapper, which lets setLayoutManager be chained.
        digRecyclerView.setAdapter(items).setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        layout();

        assertEquals("i0", text(0));
        assertEquals("i1", text(1));
        assertEquals(20, digRecyclerView.getItemCount());
        // With no headers and no footer, the wrapper count and the RecyclerView row count both
        // equal the inner 20.
        assertEquals(20, rows());
        try {
            // A null adapter must throw; the test accepts any RuntimeException.
            digRecyclerView.setAdapter(null);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void innerNotificationsReachTheScreen() {
        show();
        items.list.set(1, "changed");
        items.notifyItemChanged(1);
        layout();
        assertEquals("changed", text(1));

        items.list.add(1, "new");
        items.notifyItemInserted(1);
        layout();
        assertEquals("new", text(1));
        assertEquals(21, rows());

        items.list.remove(1);
        items.notifyItemRemoved(1);
        layout();
        // Removing "new" moves "changed" back to row 1, so the removal reached the screen at the
        // right position.
        assertEquals("changed", text(1));

        items.list.set(0, "all");
        items.notifyDataSetChanged();
        layout();
        assertEquals("all", text(0));
        assertEquals(20, rows());
    }

    @Test
    public void loadsMoreAtTheBottom() {
        DigLoadMoreRecyclerView digRecyclerView = show();
        View loadingView = new DigDefaultLoadingView(activity);
        digRecyclerView.setLoadingView(loadingView);
        assertEquals(0, loadMoreCalls);

        // Reaching the bottom calls the listener once and adds one footer row, so the count
        // becomes 21 and the last row is the loading view itself.
        scrollToBottom();
        assertEquals(1, loadMoreCalls);
        assertEquals(21, rows());
        assertSame(loadingView, lastRow());
        // While loading is in progress, a second bottom scroll does not call the listener again.
        scrollToBottom();
        assertEquals(1, loadMoreCalls);

        // Items(10) adds ten rows at inner positions 20 to 29, repeating the strings i0 to i9;
        // setLoadComplete then drops the footer, leaving 30 rows, and loading is allowed again.
        items.list.addAll(new Items(10).list);
        items.notifyItemRangeInserted(20, 10);
        digRecyclerView.setLoadComplete();
        layout();
        assertEquals(30, rows());
        assertEquals(1, loadMoreCalls);
        scrollToBottom();
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void noMoreDataBlocksLoadingUntilComplete() {
        DigLoadMoreRecyclerView digRecyclerView = show();
        digRecyclerView.setLoadingView(new DigDefaultLoadingView(activity));
        scrollToBottom();
        assertEquals(1, loadMoreCalls);

        // No no-more-data view was set, so the loading row is removed and the count goes back to
        // 20; loading stays blocked until setLoadComplete.
        digRecyclerView.showNoMoreDataView();
        layout();
        assertEquals(20, rows());
        scrollToBottom();
        assertEquals(1, loadMoreCalls);

        digRecyclerView.setLoadComplete();
        scrollToBottom();
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void failureViewRetriesOnClick() {
        DigLoadMoreRecyclerView digRecyclerView = show();
        View loadingView = new DigDefaultLoadingView(activity);
        TextView failureView = new TextView(activity);
        digRecyclerView.setLoadingView(loadingView).setLoadFailureView(failureView);
        scrollToBottom();
        final List<View> retries = new ArrayList<>();
        // The failure view replaces the loading row, so the count stays at 21 and bottom scrolls
        // do not call load-more.
        digRecyclerView.showFailureView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retries.add(view);
            }
        });
        scrollToBottom();
        assertEquals(1, loadMoreCalls);
        assertEquals(21, rows());
        assertSame(failureView, lastRow());

        // The click passes the failure view to the retry listener and puts the loading view back
        // as the last row; after that, a bottom scroll loads again.
        failureView.performClick();
        assertSame(failureView, retries.get(0));
        assertSame(loadingView, lastRow());
        scrollToBottom();
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void failureViewRetriesWithoutLoadingView() {
        DigLoadMoreRecyclerView digRecyclerView = show();
        TextView failureView = new TextView(activity);
        digRecyclerView.setLoadFailureView(failureView);
        // With no loading view set, reaching the bottom still calls load-more once but adds no
        // row; the count of 2 at the end depends on this call.
        scrollToBottom();
        digRecyclerView.showFailureView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        layout();
        assertEquals(21, rows());

        // Clicking the failure view removes its row (21 to 20) and unblocks loading.
        failureView.performClick();
        layout();
        assertEquals(20, rows());
        scrollToBottom();
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void failureWithoutViewOnlyBlocksLoading() {
        DigLoadMoreRecyclerView digRecyclerView = show();
        // A failure with no view set adds no row and only blocks load-more, even before any load
        // has started.
        digRecyclerView.showFailureView(null);
        scrollToBottom();
        assertEquals(0, loadMoreCalls);
        assertEquals(20, rows());

        digRecyclerView.setLoadComplete();
        scrollToBottom();
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void itemClicksReportInnerPositions() {
        DigLoadMoreRecyclerView digRecyclerView = show();
        final List<Object> clicks = new ArrayList<>();
        digRecyclerView.setOnDigItemClickListener(new OnDigItemClickListener() {
            @Override
            public void onDigItemClick(View view, int position) {
                clicks.add(view);
                clicks.add(position);
            }
        });
        digRecyclerView.setOnDigLongItemClickListener(new OnDigItemLongClickListener() {
            @Override
            public void onDigItemLongClick(View view, int position) {
                clicks.add(view);
                // Long clicks are stored as negative positions, so they can be told apart from
                // clicks in the shared list.
                clicks.add(-position);
            }
        });
        // Binds again the rows bound in show(), which happened before these listeners were set.
        items.notifyDataSetChanged();
        layout();

        row(3).performClick();
        // performLongClick returns true only when a listener consumed the long click.
        assertTrue(row(2).performLongClick());
        assertEquals(4, clicks.size());
        assertSame(row(3), clicks.get(0));
        assertEquals(3, clicks.get(1));
        assertSame(row(2), clicks.get(2));
        assertEquals(-2, clicks.get(3));

        items.list.add(0, "new");
        items.notifyItemInserted(0);
        layout();
        // After the insert at 0, the row that held i3 now sits at 4 and reports 4. The position
        // comes from where the row is now, not from where it was when bound; entries 4 and 5 are
        // this click's view and position.
        row(4).performClick();
        assertEquals(4, clicks.get(5));
    }

    @Test
    public void selectedPositionScrollsToTheRow() {
        DigLoadMoreRecyclerView digRecyclerView = show();
        // Row 19 is below the screen before selection.
        assertNull(recyclerView.findViewHolderForAdapterPosition(19));
        digRecyclerView.setSelectedPosition(19);
        layout();
        assertEquals("i19", text(19));
        assertNull(recyclerView.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void headerRowsComeBeforeTheItems() {
        DigLoadMoreRecyclerView digRecyclerView = show();
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);
        digRecyclerView.addHeaderView(first).addHeaderView(second).setLoadingView(new DigDefaultLoadingView(activity));
        final List<Integer> clicks = new ArrayList<>();
        digRecyclerView.setOnDigItemClickListener(new OnDigItemClickListener() {
            @Override
            public void onDigItemClick(View view, int position) {
                clicks.add(position);
            }
        });
        layout();

        // Headers take rows 0 and 1 in the order added, so inner item 0 moves to row 2, and its
        // click still reports 0.
        assertSame(first, row(0));
        assertSame(second, row(1));
        assertEquals("i0", text(2));
        row(2).performClick();
        assertEquals(0, (int) clicks.get(0));
        assertEquals(20, digRecyclerView.getItemCount());

        items.list.set(3, "changed");
        items.notifyItemChanged(3);
        layout();
        // The inner change at 3 is shown at wrapper row 5, shifted by the two headers.
        assertEquals("changed", text(5));

        scrollToBottom();
        // 23 rows: 2 headers, 20 items and the loading row.
        assertEquals(23, rows());
        assertEquals("i19", text(21));
        assertTrue(lastRow() instanceof DigDefaultLoadingView);
    }

    @Test
    public void movedItemsReachTheScreen() {
        items = new Items(8);
        DigLoadMoreRecyclerView digRecyclerView = show();
        digRecyclerView.addHeaderView(new TextView(activity));
        layout();

        items.list.add(2, items.list.remove(5));
        // Moving inner 5 to 2 must reach the screen shifted by the one header, so the item at
        // inner i is shown at row i + 1 and i5 lands at row 3.
        items.notifyItemMoved(5, 2);
        layout();
        for (int i = 0; i < 8; i++) {
            assertEquals(items.list.get(i), text(i + 1));
        }
        assertEquals("i5", text(3));
    }

    /** Rows of 40 pixels, each showing its string. */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Tests change this list directly and then call the matching notify method; the adapter
         * only reads it.
         */
        final List<String> list = new ArrayList<>();

        Items(int count) {
            for (int i = 0; i < count; i++) {
                list.add("i" + i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed height of 40 keeps the number of rows on screen the same from run to run.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            // ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
