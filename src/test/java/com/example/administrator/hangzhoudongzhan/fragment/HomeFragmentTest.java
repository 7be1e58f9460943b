/*
 * Robolectric tests of MainActivity's home tab: the departure table, the ads and news lists, the
 * news article screen, and the screen each home entry opens. JUnit creates a new instance for
 * every test method, so each test gets its own MainActivity from the field. item waits for a
 * RecyclerView row to be bound before returning its view. click and assertOpens check the intent
 * that a click records. tapRightText is shared with the other test classes and taps the toolbar's
 * right text with real touch events.
 */
package com.example.administrator.hangzhoudongzhan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.*;
import com.example.administrator.hangzhoudongzhan.bridgewebview.BridgeWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeFragmentTest extends AppTestCase {

    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private RecyclerView recycler(int id) {
        return (RecyclerView) main.findViewById(id);
    }

    private View item(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsColouredTableAdsAndNews() throws Exception {
        // The table's RecyclerView has no id of its own; it is taken as the first child of the
        // home_table container.
        RecyclerView table = (RecyclerView) ((ViewGroup) main.findViewById(R.id.home_table)).getChildAt(0);
        waitFor(() -> table.getAdapter() != null && recycler(R.id.home_ad_recycle).getAdapter().getItemCount() == 3
                && recycler(R.id.home_news_recycle).getAdapter().getItemCount() == 3);
        // The table has 48 cells in rows of six, a first row of six cells followed by seven rows.
        // Position 6 + 5 = 11 is the last cell of the second row, 12 + 5 = 17 is the last cell of
        // the third, and 12 is the first cell of the third.
        assertEquals(6 + 7 * 6, table.getAdapter().getItemCount());
        TextView onTime = (TextView) item(table, 6 + 5).findViewById(R.id.title);
        TextView late = (TextView) item(table, 12 + 5).findViewById(R.id.title);
        assertEquals("正点", onTime.getText().toString());
        // Each status word gets its own colour, checked as the exact ARGB value returned by
        // parseColor.
        assertEquals(Color.parseColor("#ffb93221"), onTime.getCurrentTextColor());
        assertEquals("晚点", late.getText().toString());
        assertEquals(Color.parseColor("#FF4081"), late.getCurrentTextColor());
        assertEquals("G1372", ((TextView) item(table, 12).findViewById(R.id.title)).getText().toString());
        // This only waits until the first ad row is bound; its content is not checked.
        item(recycler(R.id.home_ad_recycle), 0);
        assertEquals("Metro runs later at night", ((TextView) item(recycler(R.id.home_news_recycle), 1)
                .findViewById(R.id.item_hotnews_text)).getText().toString());
    }

    @Test
    public void newsItemOpensArticleWithPictureTitleAndRichText() throws Exception {
        waitFor(() -> recycler(R.id.home_news_recycle).getAdapter().getItemCount() == 3);
        item(recycler(R.id.home_news_recycle), 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
        NewsContentActivity news = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        assertEquals("New self-service ticket machines", ((TextView) news.findViewById(R.id.title)).getText().toString());
        assertEquals("Twenty new self-service machines at the entrances print tickets on showing an ID card.",
                ((TextView) news.findViewById(R.id.news_contents_tv)).getText().toString().trim());
        ImageView picture = (ImageView) news.findViewById(R.id.iv);
        // Glide cross-fades from the placeholder colour to the loaded picture
        waitFor(() -> picture.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the transition is the loaded picture, and a positive intrinsic width shows
        // that a real image was decoded.
        assertTrue(((TransitionDrawable) picture.getDrawable()).getDrawable(1).getIntrinsicWidth() > 0);
    }

    /** A finger on the toolbar's right text: its callback runs 100 ms after the finger is lifted. */
    public static void tapRightText(Activity activity) {
        View right = activity.findViewById(R.id.tv_toolbar_right);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events go straight to the view at point (1, 1) with the current uptime, so its
            // own touch handling runs.
            right.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
        // idle alone does not move the clock, so the looper is advanced 150 ms, past the 100 ms
        // delay, and the callback has run before the method returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private Intent click(int id) throws Exception {
        main.findViewById(id).performClick();
        // peek leaves the intent queued, so the get that follows returns the same intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(int id, Class<?> screen, String key, String value) throws Exception {
        Intent intent = click(id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null key skips the extra check for entries that start a screen without one.
        if (key != null) {
            assertEquals(value, intent.getStringExtra(key));
        }
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        String web = "http://www.station-service.example/web/";
        assertOpens(R.id.home_ticket, BridgeWebActivity.class, "url", web + "ticket?lang=en");
        assertOpens(R.id.home_late_query, LateQueryActivity.class, null, null);
        assertOpens(R.id.home_taxi, TaxiActivity.class, null, null);
        assertOpens(R.id.home_taxi_inquiry, TaxiInquiryActivity.class, null, null);
        assertOpens(R.id.home_transit_msg, TransitMsgActivity.class, null, null);
        assertOpens(R.id.home_transport_transit, TransportActivity.class, "tag", main.getString(R.string.transit));
        assertOpens(R.id.home_transport_terminal, TransportActivity.class, "tag", main.getString(R.string.terminal));
        assertOpens(R.id.home_terminal, TerminalActivity.class, null, null);
        assertOpens(R.id.home_self_driving, SelfDrivingActivity.class, null, null);
        assertOpens(R.id.home_parking, InterlligentParkingActivity.class, null, null);
        assertOpens(R.id.home_charm, CharmActivity.class, null, null);
        assertOpens(R.id.home_indoor_map, DaXiMapActivity.class, "id", "mainPage");
        // The four SdkMapActivity entries differ only in their "tag" extra.
        assertOpens(R.id.home_sdk_map, SdkMapActivity.class, "tag", "地图");
        assertOpens(R.id.home_sdk_parking, SdkMapActivity.class, "tag", "停车");
        assertOpens(R.id.home_sdk_find_car, SdkMapActivity.class, "tag", "找车");
        assertOpens(R.id.home_sdk_alarm, SdkMapActivity.class, "tag", "报警");
        assertOpens(R.id.ll_title, CityActivity.class, null, null);

        ((TextView) main.findViewById(R.id.et_toolbar_search)).setText(" 西广场 ");
        tapRightText(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SdkMapNavigationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("西广场", intent.getStringExtra("str"));

        waitFor(() -> recycler(R.id.home_ad_recycle).getAdapter().getItemCount() == 3);
        // The first ad row opens a web page whose url is built on the same base as the ticket
        // entry.
        item(recycler(R.id.home_ad_recycle), 0).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(web + "ad1", intent.getStringExtra("url"));
    }
}
