/*
 * Checks the generated data-binding classes and DataBindingUtil's bind checks against layouts
 * inflated through the application's LayoutInflater. One test confirms that binding fields point
 * at the same views findViewById finds, and that attaching inflations append to the parent. The
 * other passes bind a wrong layout id, a mismatched tag and an untagged view, and expects each
 * call to throw.
 */
package com.bravador.blife.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.bravador.blife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class BindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void listRowMapsItsViews() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ListitemClubmemberBinding row = ListitemClubmemberBinding.inflate(inflater, parent, false);

        // With attachToParent false the row takes the parent's layout params but is not added, so
        // the parent stays empty.
        assertEquals(0, parent.getChildCount());
        assertSame(row.getRoot().findViewById(R.id.tv_listitem_clubmember_name), row.tvListitemClubmemberName);
        assertSame(row.getRoot().findViewById(R.id.iv_listitem_clubmember_profile), row.ivListitemClubmemberProfile);
        // The delete icon is hidden as inflated, before any code touches it.
        assertEquals(View.GONE, row.ivListitemClubmemberDelete.getVisibility());

        // Attached to a parent that already holds a row, the binding takes the new row.
        ViewCalendarActivityItemBinding first = DataBindingUtil.inflate(inflater, R.layout.view_calendar_activity_item, parent, true);
        ViewCalendarActivityItemBinding second = DataBindingUtil.inflate(inflater, R.layout.view_calendar_activity_item, parent, true);
        // The row above was never attached, so the two calendar items are children 0 and 1, and
        // the second binding's root must be the later one.
        assertSame(parent.getChildAt(1), second.getRoot());
        assertTrue(first.tvCalendarActivityItemDate != second.tvCalendarActivityItemDate);
    }

    @Test
    public void unknownLayoutAndBadTagsFail() {
        View root = inflater.inflate(R.layout.listitem_myclub, null);
        try {
            // The view comes from listitem_myclub but the id given is dialog_default, which bind
            // must reject with IllegalArgumentException.
            DataBindingUtil.bind(null, root, R.layout.dialog_default);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The tag now names a different layout, so binding as listitem_myclub must fail the tag
        // check with a message starting as asserted.
        root.setTag("layout/listitem_allclub_0");
        try {
            DataBindingUtil.bind(null, root, R.layout.listitem_myclub);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("The tag for listitem_myclub is invalid"));
        }
        try {
            // A bare LinearLayout carries no tag at all, and this surfaces as a RuntimeException
            // with exactly this message.
            DataBindingUtil.bind(null, new LinearLayout(RuntimeEnvironment.getApplication()), R.layout.listitem_myclub);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
    }
}
