/*
 * Checks the settings screen, the two policy pages, the background picker and the cropper that the
 * picker hands pictures to. Tests open screens, press views, then read the outcome from the
 * default SharedPreferences, from the Intents a screen starts, from Toasts and dialogs, and from
 * pixels of view backgrounds. The background tests run a pick or a capture, feed its result back
 * with receiveResult, then run the started CropImage to its save and feed that result back in
 * turn. AppHelper's static theme choice is set before each test because the screens read it when
 * they start.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import image.rb.crop.CropImage;
import mobi.evvodex.dialerthemes.exit.AppHelper;
import mobi.evvodex.dialerthemes.exit.Policy_web_activity;
import mobi.evvodex.dialerthemes.exit.PrivacyPolicy_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give real pixels, which background, png, getPixel and the decoded crop sizes all
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndBackgroundTest extends AppTest {

    SharedPreferences share;

    @Before
    public void defaultTheme() {
        // Select_id_Default is static and the custom-theme test sets it to 1, so each test puts
        // back 0, the default-theme choice the other background tests expect.
        AppHelper.Select_id_Default = 0;
        share = PreferenceManager.getDefaultSharedPreferences(app);
    }

    static int background(Activity screen, int id) {
        // Reads a single pixel, so the view's background must be a BitmapDrawable at least 41 by 9
        // pixels; any other drawable throws ClassCastException.
        return ((BitmapDrawable) screen.findViewById(id).getBackground()).getBitmap().getPixel(40, 8);
    }

    /**
     * Gives a single-colour PNG of the given size, used as picture content for the resolver, the
     * camera file and the cropper.
     */
    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void settingsSwitchesRateAndPolicy() throws Exception {
        // Outgoing alerts start on, so the first click must turn them off and switch the icon to
        // the off colour.
        share.edit().putBoolean("OUTGOINGCALLSERVICE_ONOFF", true).commit();
        Activity settings = openFromDialPad(R.id.setting_img);
        int on = Color.parseColor("#43A047"), off = Color.parseColor("#9E9E9E");
        assertEquals(on, background(settings, R.id.outgoingCall_img));

        settings.findViewById(R.id.r_outgoing_alert).performClick();
        assertFalse(share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", true));
        assertEquals(off, background(settings, R.id.outgoingCall_img));

        // Without notification access in the secure settings, the incoming switch stays off, shows
        // a Toast and opens the listener settings; once the setting names MyNotificationService,
        // the same click turns it on.
        share.edit().putBoolean("INCOMINGCALLSERVICE_ONOFF", false).commit();
        settings.findViewById(R.id.r_incoming_alert).performClick();
        assertFalse(share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
        assertEquals("For answer incoming call you need to give notification access...", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted(settings).getAction());
        Settings.Secure.putString(resolver, "enabled_notification_listeners",
                "mobi.evvodex.dialerthemes/mobi.evvodex.dialerthemes.MyNotificationService");
        settings.findViewById(R.id.r_incoming_alert).performClick();
        assertTrue(share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
        assertEquals(on, background(settings, R.id.incomingCall_img));

        // With activity checking on, starting an Intent that no activity resolves throws, so which
        // URI the rate button opens depends on the filters registered; with only an https filter
        // it opens the web store page.
        shadowOf(app).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("browser", "browser.Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("browser", "browser.Main"), browser);
        settings.findViewById(R.id.rateus).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=mobi.evvodex.dialerthemes"), nextStarted(settings).getData());
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addCategory(Intent.CATEGORY_DEFAULT);
        store.addDataScheme("market");
        // Adding a market filter to the same activity lets the market URI resolve, and the rate
        // button now uses it instead.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("browser", "browser.Main"), store);
        settings.findViewById(R.id.rateus).performClick();
        assertEquals(Uri.parse("market://details?id=mobi.evvodex.dialerthemes"), nextStarted(settings).getData());

        settings.findViewById(R.id.policy_img).performClick();
        assertEquals(PrivacyPolicy_activity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void policyPagesShowTheirBundledPagesAndBackCloses() throws Exception {
        for (Class<? extends Activity> type : java.util.Arrays.asList(PrivacyPolicy_activity.class, Policy_web_activity.class)) {
            Activity page = start(type);
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            String asset = url.substring("file:///android_asset/".length());
            assertTrue(new String(app.getAssets().open(asset).readAllBytes()).contains("Contacts"));
            page.onBackPressed();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void galleryPictureIsCroppedAndStoredAsBackground() throws Exception {
        Activity screen = start(Activity_SetBackground.class);
        GridView grid = (GridView) screen.findViewById(R.id.gridView1);
        // With the default theme chosen the grid has one cell, and its image background is read at
        // (4, 4).
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(Color.parseColor("#546E7A"),
                ((BitmapDrawable) cell.findViewById(R.id.grid_item_image).getBackground()).getBitmap().getPixel(4, 4));

        grid.performItemClick(cell, 0, 0);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.gallery).performClick();
        Intent pick = nextStarted(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick must leave no background path saved.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(share.contains("BACKGROUND_IMG_PATH"));

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The 300 by 300 PNG is registered on the resolver so that the app can open the content
        // URI.
        shadowOf(resolver).registerInputStream(picture, new ByteArrayInputStream(png(300, 300)));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = nextStarted(screen);
        // The started crop Intent is run here as a CropImage and saved, and its result code and
        // Intent go back to the screen as the crop's answer.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropper.findViewById(image.rb.crop.R.id.save).performClick();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        String path = share.getString("BACKGROUND_IMG_PATH", "");
        assertEquals(0, share.getInt("BACKGROUND_IMG", 1));
        Bitmap stored = BitmapFactory.decodeFile(path);
        // 180 by 300 is a 3:5 cut at the square's full height: 300 × 3 / 5 = 180.
        assertEquals(180, stored.getWidth());
        assertEquals(300, stored.getHeight());
    }

    @Test
    public void customThemeBackgroundsAreListedAndAgreeSetsTheTheme() throws Exception {
        // Copies the 38 files kept for Ocean into AllTHEMEDATA/Ocean/Background under STORAGE, the
        // layout the screen lists from.
        File folder = new File(STORAGE, "Android/data/mobi.evvodex.dialerthemes/AllTHEMEDATA/Ocean/Background");
        folder.mkdirs();
        for (File file : new File("stubs/themes/Ocean/Background").listFiles()) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        // Select_id_Default 1 together with Select_Theme picks a custom theme, so the grid lists
        // that theme's backgrounds, 38 here.
        AppHelper.Select_id_Default = 1;
        AppHelper.Select_Theme = "Ocean";
        Activity screen = start(Activity_SetBackground.class);
        GridView grid = (GridView) screen.findViewById(R.id.gridView1);
        assertEquals(38, grid.getAdapter().getCount());

        // The cell's layout_grid_item opens a MaterialDialog; its positive button saves Ocean as
        // the custom theme and finishes the screen.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.layout_grid_item).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(share.getBoolean("SET_DEFAULT_THEME", true));
        assertEquals("Ocean", share.getString("SET_CUSTOME_THEME_FOLDER_NAME", ""));
        assertTrue(screen.isFinishing());

        // A theme with no folder gives an empty grid rather than an error.
        AppHelper.Select_Theme = "Gone";
        assertEquals(0, ((GridView) start(Activity_SetBackground.class).findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void cameraPictureGoesToTheCropperAfterTheScreenIsRecreated() throws Exception {
        // Built through an ActivityController so the test can recreate the screen between starting
        // the camera and receiving its result.
        ActivityController<Activity_SetBackground> screen = Robolectric.buildActivity(Activity_SetBackground.class).setup();
        GridView grid = (GridView) screen.get().findViewById(R.id.gridView1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent capture = nextStarted(screen.get());
        // The capture Intent names the output file, and the test writes the photo there itself.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), png(300, 300));

        // After recreate the result reaches a new instance, which must still start the cropper
        // with the same file path.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), nextStarted(screen.get()).getStringExtra("image-path"));
    }

    /**
     * Runs CropImage on a picture with scaling and a 3:5 aspect, clicks the given view ids in
     * order (for example rotateRight) before saving, and decodes the file named by the result's
     * image-path extra.
     */
    Bitmap crop(File picture, int... rotations) {
        Intent intent = new Intent(app, CropImage.class).putExtra("image-path", picture.getPath())
                .putExtra("scale", true).putExtra("aspectX", 3).putExtra("aspectY", 5);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        for (int id : rotations) {
            cropper.findViewById(id).performClick();
        }
        cropper.findViewById(image.rb.crop.R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(cropper).getResultIntent().getStringExtra("image-path"));
    }

    @Test
    public void cropperSavesTheAspectOfTheTurnedImageOrDiscards() throws IOException {
        File picture = new File(STORAGE, "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png(200, 100));
        }
        Bitmap cropped = crop(picture);
        // For 200 by 100 at 3:5 the height of 100 limits the cut, so the width is 100 × 3 / 5 =
        // 60.
        assertEquals(60, cropped.getWidth());
        assertEquals(100, cropped.getHeight());

        // Written again so the turned crop starts from a 200 by 100 file, whatever the first save
        // did to it.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png(200, 100));
        }
        // Turned right, the picture is 100 by 200; now the width of 100 limits, giving a height of
        // 100 × 5 / 3 = 166.67, stored as 166.
        cropped = crop(picture, image.rb.crop.R.id.rotateRight);
        assertEquals(100, cropped.getWidth());
        assertEquals(166, cropped.getHeight());

        // This Intent has no scale extra; discard must end the cropper with RESULT_CANCELED and
        // finish it.
        Intent intent = new Intent(app, CropImage.class).putExtra("image-path", picture.getPath())
                .putExtra("aspectX", 3).putExtra("aspectY", 5);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        cropper.findViewById(image.rb.crop.R.id.discard).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
    }
}
