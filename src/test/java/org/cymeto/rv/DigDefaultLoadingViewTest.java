/*
 * Checks, under Robolectric, that both constructors of DigDefaultLoadingView put the loading bar
 * and the loading text in as direct children and fill the text from the rv_loading string
 * resource.
 */
package org.cymeto.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigDefaultLoadingViewTest {

    @Test
    public void holdsItsBarAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // One view per constructor, so the same three assertions cover both the plain path and the
        // attribute-set path.
        DigDefaultLoadingView[] views = {new DigDefaultLoadingView(activity),
                new DigDefaultLoadingView(activity, Robolectric.buildAttributeSet().build())};
        for (DigDefaultLoadingView view : views) {
            assertSame(view, view.getLoadingBar().getParent());
            assertSame(view, view.getLoadingText().getParent());
            assertEquals(activity.getString(R.string.rv_loading), view.getLoadingText().getText().toString());
        }
    }
}
