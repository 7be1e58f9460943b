/*
 * Tests the feedback lists and the feedback editor against the local station server. write starts
 * the editor from a list's button and pauses and stops the list as a covering screen would. pick
 * answers for the image picker with real PNG files. write then sends the text and, once the editor
 * finishes, restarts the list so that it reloads. entry reads a laid-out row for waitFor. The same
 * path serves both the general feedback list and the comments of a scanned service point.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.FeedbackListAdapter;
import com.example.administrator.hangzhoudongzhan.bean.FeedbackBean;
import com.example.administrator.hangzhoudongzhan.fragment.MainTabsTest;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

public class FeedbackTest extends AppTestCase {

    /** The detail text and the number of pictures shown in the grid of a list's entry, once it is laid out. */
    private static String entry(RecyclerView list, int position) {
        View v = list.getLayoutManager().findViewByPosition(position);
        // Null while the row is not laid out, so waitFor keeps looping instead of failing.
        if (v == null) {
            return null;
        }
        ViewGroup grid = v.findViewById(R.id.ngiv_nine_grid);
        // A hidden grid counts as no pictures, even if it still holds child views.
        return ((TextView) v.findViewById(R.id.feedback_detail)).getText() + " "
                + (grid.getVisibility() == View.VISIBLE ? grid.getChildCount() : 0);
    }

    /** Has the image picker answer with that many new pictures. */
    private static void pick(FeedbackEditActivity editor, int pictures) throws Exception {
        editor.findViewById(R.id.feedback_edit_add).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after this
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            ImageItem item = new ImageItem();
            // Real 8 × 8 PNG files are written to the cache so that the editor has pictures to
            // load.
            item.path = new File(editor.getCacheDir(), "picked" + i + ".png").getPath();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(item.path));
            items.add(item);
        }
        // The result is handed back as if the picker had returned these items.
        shadowOf(editor).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Opens the editor from the list's button, picks pictures, writes the text and sends it. */
    private static Intent write(ActivityController<?> list, String text, int pictures) throws Exception {
        list.get().findViewById(R.id.user_feedback_bt).performClick();
        Intent start = shadowOf(list.get()).getNextStartedActivity();
        // The list is paused and stopped as it would be under the editor; restarting it below
        // makes it reload.
        list.pause().stop();
        // The class named in the intent is built, so a list that opens UserEvaluateActivity gets
        // that screen; asSubclass fails for any class that is not a FeedbackEditActivity.
        FeedbackEditActivity editor = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
                .asSubclass(FeedbackEditActivity.class), start).setup().get();
        pick(editor, pictures);
        // Each picked picture adds one view to the editor's image row.
        assertEquals(pictures, ((ViewGroup) editor.findViewById(R.id.feedback_edit_images)).getChildCount());
        ((EditText) editor.findViewById(R.id.feedback_edit_text)).setText(text);
        editor.findViewById(R.id.feedback_edit_submit).performClick();
        // The editor finishes once the server accepts the feedback.
        waitFor(editor::isFinishing);
        list.restart().start().resume();
        return start;
    }

    @Test
    public void feedbackListShowsPicturesAndNewFeedbackWithTwoPictures() throws Exception {
        MainTabsTest.login();
        ActivityController<NineFeedBackActivity> list = Robolectric.buildActivity(NineFeedBackActivity.class).setup();
        RecyclerView rl = list.get().findViewById(R.id.feedback_rl);
        // The list is ready once the server's existing entry is laid out at position 0.
        waitFor(() -> "候车室的座位不够 2".equals(entry(rl, 0)));
        write(list, "希望增加充电插座", 2);
        // The new entry comes first and pushes the old one to position 1.
        waitFor(() -> "希望增加充电插座 2".equals(entry(rl, 0)) && "候车室的座位不够 2".equals(entry(rl, 1)));
    }

    /** A holder bound to an item with five pictures, then to one with two, then back. */
    @Test
    @SuppressWarnings("unchecked")
    public void recycledFeedbackHolderShowsTheNewItemsPictures() {
        ArrayList<FeedbackBean> items = new ArrayList<>();
        items.add(new FeedbackBean(Collections.nCopies(5, "a")));
        items.add(new FeedbackBean(Collections.nCopies(2, "b")));
        // The raw cast lets the test call createViewHolder and bindViewHolder whatever holder type
        // the adapter declares.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) new FeedbackListAdapter(RuntimeEnvironment.getApplication(), items);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ViewGroup rows = holder.itemView.findViewById(R.id.feedback_outside_ll);
        ViewGroup row = holder.itemView.findViewById(R.id.feedback_image_ll);
        // Five pictures fill feedback_outside_ll with two child rows and leave the single row
        // empty; two pictures put two views in the single row and leave the outer rows empty.
        // Binding position 0 again after 1 shows that each bind clears what the other layout held.
        for (int position : new int[]{0, 1, 0}) {
            adapter.bindViewHolder(holder, position);
            assertEquals(position == 0 ? 2 : 0, rows.getChildCount());
            assertEquals(position == 0 ? 0 : 2, row.getChildCount());
        }
    }

    @Test
    public void editorKeepsNinePicturesAndAsksForText() throws Exception {
        MainTabsTest.login();
        FeedbackEditActivity editor = Robolectric.buildActivity(FeedbackEditActivity.class).setup().get();
        // Ten picked pictures are cut down to the nine the editor keeps.
        pick(editor, 10);
        assertEquals(9, ((ViewGroup) editor.findViewById(R.id.feedback_edit_images)).getChildCount());
        // At nine pictures, a further add click shows the limit toast and opens no picker.
        editor.findViewById(R.id.feedback_edit_add).performClick();
        assertEquals(editor.getString(R.string.ui_image_max), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        // Idled so that ButterKnife accepts the submit click.
        shadowOf(Looper.getMainLooper()).idle();
        // Sending with no text is refused with a toast, and the editor stays open.
        editor.findViewById(R.id.feedback_edit_submit).performClick();
        assertEquals(editor.getString(R.string.ui_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void commentWithPictureGoesToTopOfServicePointComments() throws Exception {
        MainTabsTest.login();
        ActivityController<ScanToFeedbackActivity> list = Robolectric.buildActivity(ScanToFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanToFeedbackActivity.class).putExtra("serveId", "serve-17")).setup();
        RecyclerView rl = list.get().findViewById(R.id.evaluate_rl);
        waitFor(() -> "服务热情 0".equals(entry(rl, 0)));
        Intent evaluate = write(list, "窗口办理很快", 1);
        assertEquals(UserEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("serve-17", evaluate.getStringExtra("serveId"));
        waitFor(() -> "窗口办理很快 1".equals(entry(rl, 0)) && "服务热情 0".equals(entry(rl, 1)));
        // The server keeps the new comment under the scanned point.
        URL comments = new URL("http://www.station-service.example/api/serve/comment?token=" + LoginHelper.getToken());
        try (Reader in = new InputStreamReader(comments.openStream(), StandardCharsets.UTF_8)) {
            assertEquals("serve-17", new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("data")
                    .get(0).getAsJsonObject().get("serveId").getAsString());
        }
    }
}
