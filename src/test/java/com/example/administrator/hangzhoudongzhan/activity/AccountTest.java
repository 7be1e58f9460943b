/*
 * Drives the account screens against the local station server in the Chinese locale: register, log
 * in by password or SMS code, reset the password, edit the profile and avatar, change language and
 * read the about pages. Each flow types and clicks through helpers inherited from AccountTestCase.
 * It waits on toasts or loaded texts with waitFor while requests finish on IO threads, and moves
 * between screens with next. Codes come from server.sms, and storeToken puts a newUser account's
 * token in place before screens that need a login.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.blankj.utilcode.utils.SPUtils;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.administrator.hangzhoudongzhan.AccountTestCase;
import com.example.administrator.hangzhoudongzhan.App;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.fragment.MyFragment;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

/** Account jobs (issue 5), on a phone set to Chinese. */
@Config(qualifiers = "zh-rCN")
public class AccountTest extends AccountTestCase {

    @Test
    public void registerThenLogOutInSettingsAndLogInWithPassword() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.re_mb_edit, "13911110001");
        click(register, R.id.re_mb_code_send);
        // The code request has succeeded once its success toast appears; only then does the server
        // hold an SMS for the number.
        waitFor(() -> register.getString(R.string.send_code_success).equals(ShadowToast.getTextOfLatestToast()));
        // the code reaches the phone by SMS alone: the user types it
        assertEquals("", text(register, R.id.re_mb_code_edit));
        // server.sms gives the code the server sent to that number.
        type(register, R.id.re_mb_code_edit, server.sms("13911110001"));
        // Two seconds of looper time after a successful send bring the resend countdown to 58, and
        // the button stays disabled while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58" + register.getString(R.string.time_again), text(register, R.id.re_mb_code_send));
        assertFalse(register.findViewById(R.id.re_mb_code_send).isEnabled());
        type(register, R.id.re_mo_user_name_edit, "xiaomei");
        type(register, R.id.re_name_edit, "李梅");
        click(register, R.id.re_sex_lin);
        // findViewById on the window returns the first grid item of the sex dialog, which the next
        // check shows is the female choice.
        register.getWindow().getDecorView().findViewById(R.id.item_re_grid).performClick();
        assertEquals(register.getString(R.string.please_sex_girl), text(register, R.id.re_sex));
        type(register, R.id.re_psd_edit, "secret1");
        type(register, R.id.re_psd_again_edit, "secret1");
        click(register, R.id.re_btn);

        // Registration logs the user in and opens the main screen.
        MainActivity main = next(register, MainActivity.class);
        assertTrue(LoginHelper.isLogin());
        click(main, R.id.my_lin);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof MyFragment);
        // The profile loads from the server, so the name is awaited rather than asserted at once.
        waitFor(() -> text(main, R.id.my_user_name).equals("xiaomei"));
        click(main, R.id.my_setting_tv);
        SettingActivity settings = next(main, SettingActivity.class);
        waitFor(() -> text(settings, R.id.user_sex).equals("女"));
        click(settings, R.id.logout_bt);
        // Logging out needs the dialog's confirm button; it then clears the login and opens the
        // login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        LoginActivity login = next(settings, LoginActivity.class);
        assertFalse(LoginHelper.isLogin());

        type(login, R.id.lg_mobile, "13911110001");
        type(login, R.id.lg_psd, "secret1");
        click(login, R.id.lg_login);
        next(login, MainActivity.class);
        assertEquals("xiaomei", LoginHelper.getName());
    }

    /**
     * A ten-digit number is refused first, then a password padded with spaces; both toasts appear
     * at once. A well-formed pair that the server refuses shows the server's message and starts no
     * activity.
     */
    @Test
    public void loginRulesAndServerRefusal() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.lg_mobile, "1380000000");
        type(login, R.id.lg_psd, "123456");
        click(login, R.id.lg_login);
        assertEquals(login.getString(R.string.please_input_leagal_mobile), ShadowToast.getTextOfLatestToast());
        type(login, R.id.lg_mobile, "13800000000");
        type(login, R.id.lg_psd, " 12345 ");
        click(login, R.id.lg_login);
        assertEquals(login.getString(R.string.please_input_leagal_psd), ShadowToast.getTextOfLatestToast());
        type(login, R.id.lg_psd, "654321");
        click(login, R.id.lg_login);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        MobileLoginActivity login = start(MobileLoginActivity.class);
        type(login, R.id.mb_lg_mb_edit, "13800000000");
        click(login, R.id.mb_lg_code_send);
        waitFor(() -> login.getString(R.string.send_code_success).equals(ShadowToast.getTextOfLatestToast()));
        // The code field stays empty because the app does not fill the code in, so the test reads
        // it from the server and types it.
        assertEquals("", text(login, R.id.mb_lg_mb_code_edit));
        type(login, R.id.mb_lg_mb_code_edit, server.sms("13800000000"));
        click(login, R.id.mb_lg_btn);
        next(login, MainActivity.class);
        assertTrue(LoginHelper.isLogin());
        assertEquals("dongzhan", LoginHelper.getName());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        // The account is created on the server with the old password before the reset.
        newUser("13911110002", "oldpass1");
        FindPsdActivity reset = start(FindPsdActivity.class);
        type(reset, R.id.fd_mb_edit, "13911110002");
        click(reset, R.id.fd_mb_code_send);
        waitFor(() -> reset.getString(R.string.send_code_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(reset, R.id.fd_mb_code_edit));
        type(reset, R.id.fd_mb_code_edit, server.sms("13911110002"));
        type(reset, R.id.fd_psd_edit, "newpass1");
        type(reset, R.id.fd_psd_again_edit, "newpass1");
        click(reset, R.id.fd_btn);
        // The reset screen closes itself once the server accepts the new password.
        waitFor(reset::isFinishing);

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.lg_mobile, "13911110002");
        type(login, R.id.lg_psd, "newpass1");
        click(login, R.id.lg_login);
        next(login, MainActivity.class);
        assertTrue(LoginHelper.isLogin());
    }

    @Test
    public void aFailedCodeRequestLetsTheUserAskAgain() throws Exception {
        FindPsdActivity reset = start(FindPsdActivity.class);
        type(reset, R.id.fd_mb_edit, "13911110003");
        // The proxy port is pointed at a port that was free and is closed again at once, so the
        // request cannot connect. The finally block restores the port so that later tests reach
        // the server.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
        }
        try {
            click(reset, R.id.fd_mb_code_send);
            waitFor(() -> reset.getString(R.string.NETWORKSUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // After the failure the button is enabled again and offers send_again, so the user can ask
        // once more.
        assertTrue(reset.findViewById(R.id.fd_mb_code_send).isEnabled());
        assertEquals(reset.getString(R.string.send_again), text(reset, R.id.fd_mb_code_send));
    }

    /** The device's media store as the image picker reads it: one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by the test before the picker queries; query reads it for every column.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns and one row: DATA gets the file path,
            // SIZE its length, MIME_TYPE image/png, and every other column the file name.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? picture.getPath()
                        : projection[i].equals(MediaStore.Images.Media.SIZE) ? picture.length()
                        : projection[i].equals(MediaStore.Images.Media.MIME_TYPE) ? "image/png" : picture.getName();
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * The provider only serves queries; inserts, deletes and updates change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsShowTheProfileAndKeepThePickedAvatar() throws Exception {
        // The token of a fresh account is stored first so that the settings screen loads that
        // profile.
        storeToken(newUser("13911110003", "secret1"));
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Pictures.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(Pictures.picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under the MediaStore authority so that the picker's media queries reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // The read permission is granted ahead so that the picker does not ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        SettingActivity settings = start(SettingActivity.class);
        waitFor(() -> text(settings, R.id.user_mobile).equals("13911110003"));
        // These are the profile values the server returns for an account made by newUser with this
        // number.
        assertEquals("u13911110003", text(settings, R.id.user_nick_name));
        assertEquals("王五", text(settings, R.id.user_name));
        assertEquals("男", text(settings, R.id.user_sex));
        assertEquals(settings.getString(R.string.unbound), text(settings, R.id.user_wechat_num));
        assertEquals(settings.getString(R.string.unbound), text(settings, R.id.user_qq_num));

        click(settings, R.id.edit_avator_ll);
        // The picker's intent is taken from the request for a result, so its answer can be handed
        // back to settings.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = launch(ImageGridActivity.class, pick).get();
        // The root of the picker's content: its second child is the picture grid, and item 0 is
        // the red picture.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
        // Passes the picker's result code and intent to settings as if the picker had returned.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> showsRed((ImageView) settings.findViewById(R.id.setting_user_avator)));

        // A new settings screen also shows the red picture, so the picked avatar is kept beyond
        // the first screen.
        SettingActivity again = start(SettingActivity.class);
        waitFor(() -> showsRed((ImageView) again.findViewById(R.id.setting_user_avator)));
    }

    /** Glide fades the picture in over the placeholder: the last layer holds the picture. */
    private static boolean showsRed(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        // getCurrent unwraps a state drawable to the one it shows; a plain drawable returns
        // itself.
        shown = shown.getCurrent();
        // Pixel (5, 5) of the 64 × 64 bitmap is checked; anything other than a Glide bitmap counts
        // as not red.
        return shown instanceof GlideBitmapDrawable && ((GlideBitmapDrawable) shown).getBitmap().getPixel(5, 5) == Color.RED;
    }

    @Test
    public void choosingEnglishStoresItRestartsMainAndLaterRequestsAreInEnglish() throws Exception {
        storeToken(newUser("13911110004", "secret1"));
        SettingActivity settings = start(SettingActivity.class);
        // The phone's zh-rCN locale shows as zh before any choice is made.
        assertEquals("zh", text(settings, R.id.lang_tv));
        click(settings, R.id.user_language_rl);
        ChangeLanguageActivity languages = next(settings, ChangeLanguageActivity.class);
        RecyclerView list = languages.findViewById(R.id.change_lan_rv);
        // Idling lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition returns
        // null for rows not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 is English, as the stored value en confirms.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("en", new SPUtils("dongzhan").getString("language"));

        // peek leaves the intent in place, so next can still take the same start.
        Intent restart = shadowOf(languages).peekNextStartedActivity();
        // The restart clears the task, so the old main and settings screens go away.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = next(languages, MainActivity.class);
        // The hot news list fills after the server answers, and its English title shows that
        // requests now ask for English.
        waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.item_hotnews_text) != null);
        assertEquals("New self-service ticket machines", text(main, R.id.item_hotnews_text));
    }

    @Test
    public void aboutShowsNameAndVersionUpdateHintAndIntroduction() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("杭州东站1.0", text(about, R.id.app_version_text));
        click(about, R.id.version_update_ll);
        // Confirming the update dialog runs the version check; the hint dialog that follows
        // becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.new_version_not_exist),
                ((android.widget.TextView) hint.findViewById(R.id.dialog_content)).getText().toString());
        assertTrue(hint.isShowing());
        click(about, R.id.app_intro_ll);
        AppIntroActivity intro = next(about, AppIntroActivity.class);
        assertEquals(intro.getString(R.string.ui_app_intro_text), text(intro, R.id.app_intro_text));
    }

    /**
     * No screen is opened: the checks read only what the application did at start-up under ja-rJP,
     * which stores jp, not ja, as the language.
     */
    @Test
    @Config(qualifiers = "ja-rJP")
    public void startUpPreparesPickerWeChatAndStoresTheSystemLanguage() {
        assertEquals("jp", new SPUtils("dongzhan").getString("language"));
        assertEquals("ja", App.getInstance().getResources().getConfiguration().locale.getLanguage());
        assertTrue(ImagePicker.getInstance().getImageLoader() instanceof GlideImageLoader);
        assertNotNull(App.mWxApi);
    }
}
