/*
 * Tests MainActivity's history screen over three seeded entries from 3, 2 and 1 days ago. The
 * setup opens the list through the history menu item and idles the looper until the rows exist.
 * Tests read rows by adapter position. They check weights, changes and up or down icons; a tap
 * that opens WeightEntryActivity with the row and its position; saved edits shown after resume;
 * and a long press that deletes.
 */
package com.obdevia.trackweight;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Activity.WeightEntryActivity;
import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.Utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's history list, newest first; a tap edits a row, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Context ctx;
    private ActivityController<MainActivity> controller;
    private RecyclerView list;

    @Before
    public void setUp() {
        Fixtures.resetStatics();
        ctx = RuntimeEnvironment.getApplication();
        Fixtures.profileKg(ctx);
        // Oldest to newest: 80, 78.5, 79. The weight goes down 1.5, then up 0.5.
        Fixtures.entry(ctx, 3, 80, 26.1, 22);
        Fixtures.entry(ctx, 2, 78.5, 25.6, 21);
        Fixtures.entry(ctx, 1, 79, 25.8, 21.5);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The history menu item shows the list in place of the container.
        shadowOf(controller.get()).clickMenuItem(R.id.menu_history);
        list = controller.get().findViewById(R.id.recyclerHistory);
        // Lets the RecyclerView lay out, because findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int position, int id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Returns the icon background's constant state, so it can be compared by identity with a
     * resource drawable; null when no background is set.
     */
    private Object icon(int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View icon = item.findViewById(R.id.history_change_icon);
        return icon.getBackground() == null ? null : icon.getBackground().getConstantState();
    }

    @Test
    public void newestFirstWithChanges() {
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.container).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        // Whole weights drop their decimal: "80 Kg", not "80.0 Kg".
        assertEquals("79 Kg", row(0, R.id.history_item_weight));
        assertEquals("78.5 Kg", row(1, R.id.history_item_weight));
        assertEquals("80 Kg", row(2, R.id.history_item_weight));
        assertEquals("25.8", row(0, R.id.history_item_bmi));
        assertEquals("21.5 %", row(0, R.id.history_item_fat));
        // Up from 78.5 to 79, down from 80 to 78.5; the oldest row has no change.
        assertEquals("0.5 Kg", row(0, R.id.history_item_change));
        // Drawables loaded from the same resource share one constant state, so assertSame shows
        // which icon is set.
        assertSame(ctx.getResources().getDrawable(R.drawable.up).getConstantState(), icon(0));
        assertEquals("1.5 Kg", row(1, R.id.history_item_change));
        assertSame(ctx.getResources().getDrawable(R.drawable.down).getConstantState(), icon(1));
        assertEquals("", row(2, R.id.history_item_change));
        assertNull(icon(2));
    }

    @Test
    public void tapEditsRow() {
        // Position 1 is the 78.5 kg row from 2 days ago.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WeightEntryActivity.class.getName(), intent.getComponent().getClassName());
        // The row goes out as the "userdata" parcelable and its list index as "position".
        assertEquals(1, intent.getIntExtra("position", -1));
        Weight_History picked = intent.getParcelableExtra("userdata");
        int id = picked.getWh_id();
        assertEquals(78.5, picked.getWeight_kg(), 0.001);

        // The entry screen is built from that intent, so it opens in edit mode for that row.
        WeightEntryActivity entry = Robolectric.buildActivity(WeightEntryActivity.class, intent).setup().get();
        EditText weight = entry.findViewById(R.id.weight_editText);
        assertEquals("78.5", weight.getText().toString());
        // A fat value of 21 is shown without a decimal.
        assertEquals("21", ((EditText) entry.findViewById(R.id.fat_editText)).getText().toString());
        weight.setText("77.2");
        entry.findViewById(R.id.save).performClick();
        assertTrue(entry.isFinishing());

        // Same row, same date, new weight; BMI 77.2 / 1.75^2 = 25.2.
        List<Weight_History> rows = new DatabaseHelper(ctx).getHistoryData();
        // The edit updated the row in place: same id and date, so no new row was inserted.
        assertEquals(3, rows.size());
        assertEquals(id, rows.get(1).getWh_id());
        assertEquals(Fixtures.date(2), rows.get(1).getWh_datetime());
        assertEquals(77.2, rows.get(1).getWeight_kg(), 0.001);
        assertEquals(25.2, rows.get(1).getBmi(), 0.001);
        // Saving started nothing further from MainActivity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Pausing and resuming makes the list show the edited weight.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("77.2 Kg", row(1, R.id.history_item_weight));
        // The newest row's change is now 79 - 77.2 = 1.8.
        assertEquals("1.8 Kg", row(0, R.id.history_item_change));
    }

    @Test
    public void longPressDeletesWithoutOpening() {
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        // A long press: ACTION_DOWN, one second of looper time to pass the long-press timeout,
        // then ACTION_UP with the same down time.
        long t = SystemClock.uptimeMillis();
        float x = item.getWidth() / 2f;
        float y = item.getHeight() / 2f;
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The long press must not also act as a tap that opens the editor.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(2, new DatabaseHelper(ctx).getHistoryData().size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("79 Kg", row(0, R.id.history_item_weight));
        assertEquals("80 Kg", row(1, R.id.history_item_weight));
        // With 78.5 gone, the change is 79 - 80, shown as "1 Kg".
        assertEquals("1 Kg", row(0, R.id.history_item_change));
    }
}
