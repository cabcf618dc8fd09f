/*
 * Exercises the theme screen's online and installed tabs against themes served over HTTP from
 * stubs/themes: listing them, downloading into AllTHEMEDATA under STORAGE, choosing one through a
 * dialog, and the dial pad drawing the chosen theme. A ThemeServer starts before each test and
 * stops after it, so every test sees the same two served themes unless it changes the network or
 * the theme folder. The helpers grid, title and choose read and press GridView cells through their
 * adapters. idle is called after clicks whose work completes later.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import mobi.evvodex.dialerthemes.host.ThemeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest extends AppTest {

    ThemeServer server;
    /**
     * Downloaded themes land here; tests read it to check downloads and create folders in it so
     * that a theme counts as installed.
     */
    File themes;

    @Before
    public void themeServer() throws Exception {
        // Serves the theme folders on port 80.
        server = new ThemeServer(new File("stubs/themes"), 80);
        server.start();
        themes = new File(STORAGE, "Android/data/mobi.evvodex.dialerthemes/AllTHEMEDATA");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Activity themeScreen() {
        return openFromDialPad(R.id.theme_img);
    }

    static ListAdapter grid(Activity screen, int id) {
        return ((GridView) screen.findViewById(id)).getAdapter();
    }

    /**
     * Opens the cell's dialog and presses one of its buttons; idle lets the work that the button
     * posts finish before the test checks anything.
     */
    static void choose(Activity screen, int position, DialogAction button) {
        GridView grid = (GridView) screen.findViewById(R.id.gridView1);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.layout_grid_item).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(button).performClick();
        idle();
    }

    static String title(Activity screen, int id, int position) {
        GridView grid = (GridView) screen.findViewById(id);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void onlineThemeDownloadsThenIsChosenAndShownOnTheDialPad() throws Exception {
        Activity screen = themeScreen();
        screen.findViewById(R.id.new_txt).performClick();
        idle();
        assertEquals(2, grid(screen, R.id.gridView_applist).getCount());

        GridView online = (GridView) screen.findViewById(R.id.gridView_applist);
        // The test does not rely on the served order, so Ocean's position is found by its title.
        int ocean = title(screen, R.id.gridView_applist, 0).equals("Ocean") ? 0 : 1;
        online.getAdapter().getView(ocean, null, online).findViewById(R.id.image).performClick();
        idle();
        // The download writes all 38 backgrounds and the folder thumbnail.
        assertEquals(38, new File(themes, "Ocean/Background").list().length);
        assertTrue(new File(themes, "Ocean/Thumbnail/folder_thumbnail.png").isFile());

        screen.findViewById(R.id.install_txt).performClick();
        // Two entries are installed, Ocean and one more; the final step shows that the other one
        // is the default theme.
        assertEquals(2, grid(screen, R.id.gridView1).getCount());
        int position = title(screen, R.id.gridView1, 0).equals("Ocean") ? 0 : 1;
        // The negative button must leave the theme preferences unwritten.
        choose(screen, position, DialogAction.NEGATIVE);
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(share.contains("SET_DEFAULT_THEME"));

        choose(screen, position, DialogAction.POSITIVE);
        assertFalse(share.getBoolean("SET_DEFAULT_THEME", true));
        assertEquals("Ocean", share.getString("SET_CUSTOME_THEME_FOLDER_NAME", ""));
        Activity dial = follow(screen);
        Bitmap key = ((BitmapDrawable) dial.findViewById(R.id.b1).getBackground()).getBitmap();
        // The dial pad keys now draw the theme's images; one pixel of key 1 is checked.
        assertEquals(Color.parseColor("#00838F"), key.getPixel(20, 48));

        Activity again = themeScreen();
        choose(again, 1 - position, DialogAction.POSITIVE);
        assertTrue(share.getBoolean("SET_DEFAULT_THEME", false));
    }

    @Test
    public void withoutNetworkTheOnlineTabSaysSoAndFetchesNothing() throws Exception {
        Activity screen = themeScreen();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the online tab shows an alert and leaves its grid without an
        // adapter, which is what the null check reads.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.new_txt).performClick();
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Check Internet Connection!!!!", shadowOf(alert).getMessage().toString());
        assertEquals(null, grid(screen, R.id.gridView_applist));
    }

    @Test
    public void installedThemeIsLeftOutOfTheOnlineList() throws Exception {
        Activity screen = themeScreen();
        // A folder named Sunset counts as installed, so of the two served themes only Ocean is
        // offered.
        new File(themes, "Sunset").mkdirs();
        screen.findViewById(R.id.new_txt).performClick();
        idle();
        assertEquals(1, grid(screen, R.id.gridView_applist).getCount());
        assertEquals("Ocean", title(screen, R.id.gridView_applist, 0));
    }

    @Test
    public void themeNameLeavingTheThemeFolderWritesNothing() throws Exception {
        // A local server on a free port answers every path with one theme whose app_name is
        // "../x", plus 38 background URLs and a thumbnail URL on the same server.
        HttpServer evil = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + evil.getAddress().getPort();
        StringBuilder theme = new StringBuilder("{\"data\":[{\"app_name\":\"../x\"");
        for (int i = 1; i <= 38; i++) {
            theme.append(",\"image_bg").append(i).append("\":\"").append(base).append("/on_").append(i).append(".png\"");
        }
        theme.append(",\"folder_thumbnail\":\"").append(base).append("/folder_thumbnail.png\"}]}");
        evil.createContext("/", exchange -> {
            byte[] body = theme.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        evil.start();
        try {
            Activity screen = themeScreen();
            // The adapter gets one entry pointing at that server, skipping the served list, and
            // clicking its image starts the download.
            LinkClass.AdData item = new LinkClass.AdData();
            item.setApp_name("x");
            item.setApp_link(base + "/theme");
            ArrayList<LinkClass.AdData> data = new ArrayList<>();
            data.add(item);
            AllThemeList_GridViewAdapter adapter = new AllThemeList_GridViewAdapter(screen, data);
            adapter.getView(0, null, new GridView(screen)).findViewById(R.id.image).performClick();
            idle();
        } finally {
            // Stopped even when the download step throws.
            evil.stop(0);
        }
        // Nothing may appear beside AllTHEMEDATA, where "../x" points, nor inside it under the
        // entry's own name x.
        assertFalse(new File(themes.getParentFile(), "x").exists());
        assertFalse(new File(themes, "x").exists());
    }
}
