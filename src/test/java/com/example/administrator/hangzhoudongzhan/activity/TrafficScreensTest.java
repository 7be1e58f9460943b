/*
 * Robolectric tests for the transport screens: the taxi, bus and terminal lists, the transit
 * squares with their search and details page, and intelligent parking. Each test builds a screen,
 * waits for its list to fill, clicks a row or button, and reads the intent that the shadow
 * activity records as started next. tapItem waits until a RecyclerView holds exactly the expected
 * number of rows before it clicks one. mapId takes the recorded intent, checks that it targets
 * DaXiMapActivity and returns its "id" extra. getNextStartedActivity removes the intent it
 * returns, so each click must be read exactly once before the next click.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import static com.example.administrator.hangzhoudongzhan.fragment.HomeFragmentTest.tapRightText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bridgewebview.BridgeWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class TrafficScreensTest extends AppTestCase {

    /** The map id the screen's next start hands to the indoor map. */
    private static String mapId(Activity activity) {
        // The intent is popped here, so a second call after one click gets null and fails on
        // getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaXiMapActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("id");
    }

    private static void tapItem(RecyclerView list, int rows, int position) throws Exception {
        // Both conditions are needed: the item count shows the data has arrived, and a non-null
        // holder shows the row is laid out. findViewHolderForAdapterPosition returns null for any
        // position not yet bound to a view.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void taxiRowOpensIndoorMapAtItsOwnStand() throws Exception {
        TaxiActivity taxi = Robolectric.buildActivity(TaxiActivity.class).setup().get();
        // This clicks position 1 of two rows, so the expected id belongs to the second taxi row,
        // not the first.
        tapItem((RecyclerView) taxi.findViewById(R.id.taxi_recycle), 2, 1);
        assertEquals("DX0001000200100302", mapId(taxi));
    }

    @Test
    public void busAndTerminalRowsOpenIndoorMap() throws Exception {
        // Both cases use the same TransportActivity, and the localised "tag" string picks which
        // list it shows; tags, rows and ids are parallel arrays indexed by i.
        int[] tags = {R.string.transit, R.string.terminal};
        int[] rows = {3, 2};
        String[] ids = {"DX0001000200100130", "DX0001000200100502"};
        for (int i = 0; i < 2; i++) {
            Activity screen = Robolectric.buildActivity(TransportActivity.class, new Intent().putExtra("tag",
                    org.robolectric.RuntimeEnvironment.getApplication().getString(tags[i]))).setup().get();
            // rows[i] - 1 clicks the last row: position 2 of 3 for transit and position 1 of 2 for
            // terminal.
            tapItem((RecyclerView) screen.findViewById(R.id.bigbus_recy), rows[i], rows[i] - 1);
            assertEquals(ids[i], mapId(screen));
        }
    }

    @Test
    public void transitSquaresOpenMapAndSearchOpensDetails() throws Exception {
        TransitMsgActivity transit = Robolectric.buildActivity(TransitMsgActivity.class).setup().get();
        ListView squares = (ListView) transit.findViewById(R.id.transit_listview);
        // A ListView has children only after layout, so a count of 2 means the data loaded and
        // both rows can be reached with getChildAt.
        waitFor(() -> squares.getChildCount() == 2);
        squares.getChildAt(0).findViewById(R.id.item_transit_go_here).performClick();
        assertEquals("DX0001000200100130", mapId(transit));
        squares.getChildAt(1).findViewById(R.id.item_transit_go_here).performClick();
        assertEquals("DX0001000200100131", mapId(transit));

        // With the search box empty, the tap only shows the hint toast, and the null check
        // confirms that no screen was queued.
        tapRightText(transit);
        assertEquals(transit.getString(R.string.please_inpout_search_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(transit).getNextStartedActivity());
        ((TextView) transit.findViewById(R.id.et_toolbar_search)).setText("西广场");
        // The same tap with text in the box starts a screen carrying the text unchanged; that
        // intent is then used to build TransitDetailsActivity directly.
        tapRightText(transit);
        Intent intent = shadowOf(transit).getNextStartedActivity();
        assertEquals("西广场", intent.getStringExtra("search"));

        TransitDetailsActivity details = Robolectric.buildActivity(TransitDetailsActivity.class, intent).setup().get();
        ListView lines = (ListView) details.findViewById(R.id.transit_detail_listView);
        waitFor(() -> lines.getChildCount() == 2);
        assertEquals("西广场", StationScreensTest.text(details, R.id.transit_detail_name));
        // The go-here area of the second line row opens the indoor map at that line's own id.
        lines.getChildAt(1).findViewById(R.id.go_here_ll).performClick();
        assertEquals("DX0001000200100152", mapId(details));

        TransitDetailsActivity none = Robolectric.buildActivity(TransitDetailsActivity.class,
                new Intent().putExtra("search", "北广场")).setup().get();
        ListView noLines = (ListView) none.findViewById(R.id.transit_detail_listView);
        // An empty result never creates child views, so the test waits for the adapter to exist
        // rather than for children, then requires it to be empty.
        waitFor(() -> noLines.getAdapter() != null);
        assertEquals(0, noLines.getAdapter().getCount());
    }

    @Test
    public void intelligentParkingGoButtonSaysNavigateAndOpensParkingPage() throws Exception {
        InterlligentParkingActivity parking = Robolectric.buildActivity(InterlligentParkingActivity.class).setup().get();
        // The user taps the word on the go button.
        View decor = parking.getWindow().getDecorView();
        // Matching the button by its visible text also checks that the word "Navigate" is shown,
        // and no view id is needed.
        ArrayList<View> words = new ArrayList<>();
        decor.findViewsWithText(words, "Navigate", View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        words.get(0).getLocationInWindow(at);
        // The touch is aimed at the centre of the word: for a word at (100, 200) that is 80 by 40,
        // the point is (140, 220).
        float x = at[0] + words.get(0).getWidth() / 2f;
        float y = at[1] + words.get(0).getHeight() / 2f;
        // DOWN at time 0 and UP at time 50 at the same point form one tap, dispatched from the
        // decor view so it reaches whichever view handles touches there.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // peekNextStartedActivity leaves the intent queued, so the get below returns the same one.
        waitFor(() -> shadowOf(parking).peekNextStartedActivity() != null);
        Intent intent = shadowOf(parking).getNextStartedActivity();
        assertEquals(BridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.station-service.example/web/park?lang=en", intent.getStringExtra("url"));
    }
}
