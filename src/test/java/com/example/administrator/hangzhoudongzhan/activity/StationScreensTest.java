/*
 * Opens the station screens with Robolectric and drives them as a user would: the city list picks
 * stations, the late-train query checks its input before opening a result table, the information
 * pages show their titles, and self-driving links to the map and payment screens. Rows of lists
 * and tables are only read once layout has produced them.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StationScreensTest extends AppTestCase {

    /**
     * Reads the current text of the TextView with the given id as a String.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the list has laid out its rows and taps row position. */
    static void tapRow(ListView list, int rows, int position) throws Exception {
        // A ListView has no child rows until it is laid out, so the helper waits for the expected
        // count before it clicks the row view at position.
        waitFor(() -> list.getChildCount() == rows);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void cityShowsItsStationsAndStationShowsInDevelopmentDialog() throws Exception {
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        ListView cities = (ListView) city.findViewById(R.id.city_list);
        ListView stations = (ListView) city.findViewById(R.id.city_list_station);
        // The city adapter fills in after the activity starts. Before any tap, the first station
        // row already reads "Hangzhou East".
        waitFor(() -> cities.getAdapter().getCount() == 4);
        assertEquals("Hangzhou East", ((TextView) stations.getAdapter().getView(0, null, stations)
                .findViewById(R.id.item_station_name)).getText().toString());
        // Tapping the third of four cities leaves two stations. Tapping the second of those opens
        // the dialog whose title is in_the_development_of_module.
        tapRow(cities, 4, 2);
        assertEquals(2, stations.getAdapter().getCount());
        tapRow(stations, 2, 1);
        assertEquals(city.getString(R.string.in_the_development_of_module),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void lateQueryAsksForStationAndOpensResultTable() throws Exception {
        LateQueryActivity query = Robolectric.buildActivity(LateQueryActivity.class).setup().get();
        query.findViewById(R.id.late_query_re).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The year NumberPicker is reached by child index: content, its first child, that child's
        // second child, then the first child of that. Index 11 shows the current year plus 11
        // followed by "年".
        NumberPicker years = (NumberPicker) ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(1)).getChildAt(0);
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        assertEquals((year + 11) + "年", years.getDisplayedValues()[11]);
        shadowOf(Looper.getMainLooper()).idle();
        query.findViewById(R.id.late_query_btn).performClick();
        // With the station field empty, the button only shows please_input_msg and starts nothing.
        assertEquals(query.getString(R.string.please_input_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(query).getNextStartedActivity());

        ((TextView) query.findViewById(R.id.late_query_edit)).setText("杭州东");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        query.findViewById(R.id.late_query_btn).performClick();
        Intent intent = shadowOf(query).getNextStartedActivity();
        // The result screen receives the typed station and the time text currently shown in
        // late_query_text.
        assertEquals("杭州东", intent.getStringExtra("station"));
        assertEquals(text(query, R.id.late_query_text), intent.getStringExtra("timeText"));
        LateQueryMesActivity result = Robolectric.buildActivity(LateQueryMesActivity.class, intent).setup().get();
        // The table view's first child is the RecyclerView. Its adapter holds 28 items, written as
        // 4 + 6 * 4.
        RecyclerView table = (RecyclerView) ((ViewGroup) result.findViewById(R.id.late_query_msg_table)).getChildAt(0);
        assertEquals(4 + 6 * 4, table.getAdapter().getItemCount());
    }

    @Test
    public void informationPagesShowTheirContent() throws Exception {
        Activity taxi = Robolectric.buildActivity(TaxiInquiryActivity.class).setup().get();
        // Each information page is checked by the title shown in its toolbar.
        assertEquals(taxi.getString(R.string.taxi_msg), text(taxi, R.id.tv_toolbar_title));
        Activity terminal = Robolectric.buildActivity(TerminalActivity.class).setup().get();
        assertEquals(terminal.getString(R.string.terminal_msg), text(terminal, R.id.tv_toolbar_title));
        Activity charm = Robolectric.buildActivity(CharmActivity.class).setup().get();
        assertEquals(charm.getString(R.string.charm_dz), text(charm, R.id.tv_toolbar_title));

        SelfDrivingActivity driving = Robolectric.buildActivity(SelfDrivingActivity.class).setup().get();
        driving.findViewById(R.id.zntc_lin).performClick();
        // zntc_lin opens DaXiMapActivity. The looper is then idled before the next click on the
        // same screen.
        assertEquals(DaXiMapActivity.class.getName(), shadowOf(driving).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        driving.findViewById(R.id.yjjf_lin).performClick();
        Intent intent = shadowOf(driving).getNextStartedActivity();
        OneKeyPaymentActivity pay = Robolectric.buildActivity(OneKeyPaymentActivity.class, intent).setup().get();
        RecyclerView table = (RecyclerView) ((ViewGroup) pay.findViewById(R.id.payment_table)).getChildAt(0);
        // The payment table holds 18 items, written as 3 + 5 * 3. The test waits for position 4 to
        // be laid out before reading its title, "P1停车场".
        assertEquals(3 + 5 * 3, table.getAdapter().getItemCount());
        waitFor(() -> table.findViewHolderForAdapterPosition(4) != null);
        assertEquals("P1停车场", ((TextView) table.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.title)).getText().toString());
    }
}
