/*
 * Shows dialer themes in two panes: a grid of theme folders found on local storage and a grid of
 * remote themes fetched from a server. Two header labels switch between the panes, and the local
 * pane loads at startup. The remote path runs getOnlineApplist, which checks connectivity and
 * starts ThemeListFetch. Its background step calls getThemeList to post the package name, parse
 * the JSON reply and keep entries with no matching local folder, then shuffles them. It reports
 * through data_handler, which fills the remote grid on the main thread or shows an error dialog. A
 * back press and a closed interstitial both lead to Activity_Dial.
 */
package mobi.evvodex.dialerthemes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.evvodex.dialerthemes.exit.AppHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Activity {

    public static String TEMP_PHOTO_FILE;
    public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
    AllThemeList_GridViewAdapter AllThemeList_GridViewAdapter;
    int BACKGROUND_IMG;
    String Background;
    ImageView Image_Photo;
    String Main_Path;
    String TARGET_BASE_PATH;
    GridView gridView;
    RelativeLayout btnlay_cancel;
    RelativeLayout btnlay_exit;
    Dialog ad_conform_dialog;
    BufferedInputStream buf;
    String save_image_path;

    String pakage_name;
    private Context mContext;
    /**
     * Local theme entries for the grid. getData replaces it with a fresh list on each call, so the
     * adapter built afterwards sees only the latest scan.
     */
    ArrayList<ImageItem> allimageitem = new ArrayList<ImageItem>();
    String response;
    File tempFile;
    ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
    InputStream input = null;
    AdView admob_banner_view_bottom;
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;
    AdRequest banner_adRequest;
    LinkClass.AdData adData;
    ListView listView;
    RecordHolder recordHolder;
    String path;
    String save_location;
    private File file;
    SharedPreferences share;
    Uri outputFileUri;
    Bitmap selected_bg_bitmap;
    private File cropped_file_temp;
    private ActivityTheme_GridViewAdapter photoframegridadapter;
    SharedPreferences.Editor editor;
    protected ImageLoader image_loader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;
    int background_image_no;

    /**
     * arrAdData holds the remote entries kept by the last parse, in server order. arraydata holds
     * the same entries shuffled, and it is what the remote grid shows.
     */
    ArrayList<LinkClass.AdData> arrAdData = new ArrayList<>();
    ArrayList<LinkClass.AdData> arraydata = new ArrayList<>();
    AVLoadingIndicatorView progress_theme_load;
    /**
     * Indexes already drawn during the shuffle, used to reject repeats.
     */
    ArrayList<Integer> rands;

    GridView gridView_alltheme;

    TextView install_txt,new_txt;
    Animation anim_install,anim_New;
    RelativeLayout r_grid,r_list;
    int success = 0;
    /**
     * Endpoint that getThemeList posts to. An empty string skips the remote fetch entirely and
     * leaves arrAdData unchanged.
     */
    String themelist_link = "http://apps.example/themes/allthemes.php";

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_theme);
        // Every setup step runs inside one try. An exception from any step is swallowed, and the
        // later steps do not run, including the listeners and the first local load.
        try {
            LoadAd();
            String PKG_NAME = getPackageName();
            // Local theme folder under the app's external data directory, ending in
            // Android/data/<package>/AllTHEMEDATA/. getThemeList checks it to leave out remote
            // themes already present.
            Main_Path = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + PKG_NAME + File.separator + "AllTHEMEDATA" + File.separator;

            ad_conform_dialog = new Dialog(ThemeActivity.this, R.style.TransparentBackground);
            ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
            ad_conform_dialog.setCancelable(false);

            share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Falls back to 1 when the key is absent.
            BACKGROUND_IMG = share.getInt("BACKGROUNG_IMAGE_NO", 1);
            path = share.getString("VIDEO_PATH", "");

            Image_Photo = (ImageView) findViewById(R.id.image_back);
            gridView_alltheme = (GridView) findViewById(R.id.gridView_applist);   // new theme
            progress_theme_load = (AVLoadingIndicatorView) findViewById(R.id.progress_theme_load);

            path = share.getString("VIDEO_PATH", "");

            background_image_no = share.getInt("BACKGROUNG_IMAGE_NO", 1);
            anim_New = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.install_new_blink);
            anim_install = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.install_new_blink);
            install_txt = (TextView) findViewById(R.id.install_txt);
            new_txt = (TextView) findViewById(R.id.new_txt);

            r_grid = (RelativeLayout) findViewById(R.id.r_grid);
            r_list = (RelativeLayout) findViewById(R.id.r_list);


            // The initial state matches the local pane: the local grid is visible, the remote list
            // is hidden and new_txt blinks.
            install_txt.setTypeface(null, Typeface.NORMAL);
            new_txt.setTypeface(null, Typeface.BOLD);
            new_txt.setAnimation(anim_New);
            anim_install.cancel();


            r_grid.setVisibility(View.VISIBLE);
            r_list.setVisibility(View.GONE);


            progress_theme_load.setVisibility(View.GONE);


            // Switches to the local pane and rescans the folder on each tap, so themes added since
            // the last scan appear.
            install_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    install_txt.setTypeface(null, Typeface.NORMAL);
                    new_txt.setTypeface(null, Typeface.BOLD);
                    r_grid.setVisibility(View.VISIBLE);
                    r_list.setVisibility(View.GONE);
                    progress_theme_load.setVisibility(View.GONE);
                    new_txt.startAnimation(anim_New);
                    anim_install.cancel();

                    getOfflineApplist();


                }
            });

            // Switches to the remote pane and starts a new network fetch on every tap.
            new_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    install_txt.setTypeface(null, Typeface.BOLD);
                    new_txt.setTypeface(null, Typeface.NORMAL);
                    r_grid.setVisibility(View.GONE);
                    r_list.setVisibility(View.VISIBLE);
                    progress_theme_load.setVisibility(View.GONE);
                    install_txt.startAnimation(anim_install);
                    anim_New.cancel();

                    getOnlineApplist();
                }
            });
            getOfflineApplist();
        } catch (Exception err) {

        }
    }

    /**
     * Returns true only when PackageManager resolves the package name; NameNotFoundException maps
     * to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Deletes depth first, removing children before their directory, because a directory must be
     * empty for delete to succeed. The result of delete is ignored.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }


    /**
     * Loads the bottom banner and an interstitial up front, so onBackPressed can show the
     * interstitial once it has finished loading.
     */
    private void LoadAd() {
        // Banner Ad View Bottom
        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        // Load ads into Banner Ads
        admob_banner_view_bottom.loadAd(banner_adRequest);

        // Interstial Ad
        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        admob_interstitial.loadAd(interstial_adRequest);

        admob_interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            // Closing the interstitial performs the same navigation that onBackPressed does
            // directly, so both exits land on Activity_Dial. The zero transition suppresses the
            // animation.
            @Override
            public void onAdClosed() {
                Intent i = new Intent(ThemeActivity.this, Activity_Dial.class);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Rebuilds the local grid. getData must run first because it replaces allimageitem, and the
     * adapter is then given the new list.
     */
    private void getOfflineApplist() {

        getData();

        gridView = (GridView) findViewById(R.id.gridView1);
        photoframegridadapter = new ActivityTheme_GridViewAdapter(this, R.layout.row_grid, allimageitem);
        gridView.setAdapter(photoframegridadapter);
    }


    private void getData() {

        try {
            // Reset before the scan, so a failed scan leaves an empty list rather than the
            // previous entries.
            allimageitem = new ArrayList<ImageItem>();

            file = new File(AppHelper.Main_Path);

            // listFiles returns null when the directory is missing or unreadable; reading length
            // then throws, the catch returns and the grid shows nothing. Otherwise each entry,
            // file or folder, becomes one ImageItem titled with its name.
            File[] list = file.listFiles();
            int listsize = list.length;

            if (listsize != 0) {
                for (int i = 0; i < listsize; i++) {
                    String str = list[i].getName().replace(" ", "").toLowerCase().trim();

                    allimageitem.add(new ImageItem(list[i].getName(), list[i].getAbsolutePath()));
                }
            }

        } catch (Exception e) {
            return;

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * If the interstitial is ready it is shown, and navigation waits for onAdClosed. Otherwise the
     * activity goes straight to Activity_Dial.
     */
    @Override
    public void onBackPressed() {
        if (admob_interstitial.isLoaded()) {
            admob_interstitial.show();
        } else {
            Intent i = new Intent(this, Activity_Dial.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void callWhenAdNotVisible() {

    }

    /**
     * Runs on the ThemeListFetch background thread. mContext must already be set, which
     * getOnlineApplist does before it starts the task.
     */
    @SuppressLint("NewApi")
    private void getThemeList() {

        file = new File(AppHelper.Main_Path);
        File[] list = file.listFiles();

        // Data from Server
        if (!themelist_link.equals("")) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Replaces the current thread's StrictMode policy with one that permits everything,
            // including network access.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Prepare a request object
            HttpPost httpPost = new HttpPost(themelist_link);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                // The only form field sent is this app's package name.
                nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs);

                httpPost.setEntity(formEntity);
                try {
                    HttpResponse httpResponse = null;
                    HttpEntity httpEntity = null;
                    try {
                        httpResponse = httpClient.execute(httpPost);
                        httpEntity = httpResponse.getEntity();
                    } catch (Exception e) {
                        e.toString();
                    }
                    // When execute fails, httpEntity stays null and this throws. The catch clears
                    // response, and a null response makes the parse below throw out of this method.
                    response = EntityUtils.toString(httpEntity);
                } catch (Exception e) {
                    response = null;
                }

                // Expects a root object with an array named "data". A JSONException here is thrown
                // out of this method and keeps arrAdData from the previous fetch.
                JSONObject jsonRoot = new JSONObject(response);
                JSONArray jsonArray = jsonRoot.getJSONArray("data");

                // Reached only after the reply parses. Every entry kept below is appended in
                // server order.
                arrAdData.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);

                    String app_name = jsonItem.getString("app_name");
                    String app_desc = jsonItem.getString("app_desc");
                    String app_link = jsonItem.getString("app_link");
                    String app_icon = jsonItem.getString("app_icon");

                    // Example: with Main_Path ending in AllTHEMEDATA/ and an app_name of Neon,
                    // this tests AllTHEMEDATA/Neon, and the entry is dropped if that path exists.
                    File f = new File(Main_Path + app_name);
                    // Skip themes already present locally
                    if (!f.exists()) {
                        LinkClass.AdData item = new LinkClass.AdData();

                        item.setApp_name(app_name);
                        item.setApp_desc(app_desc);
                        item.setApp_link(app_link);
                        item.setApp_icon(app_icon);

                        arrAdData.add(item);
                        // Passes the same list to LinkClass.AdData after every addition, so it
                        // always holds the entries kept so far.
                        LinkClass.AdData.setArrAdDataExit(arrAdData);
                    }
                }
            } catch (JSONException e) {
                e.toString();
                throw new RuntimeException(e);
            } catch (IOException e) {
                e.toString();
            }
        }
    }

    /**
     * Asks for confirmation, then opens the Play Store app page for packageName. It falls back to
     * the Play Store web page when no app handles the market scheme. It uses mContext, so
     * getOnlineApplist must have run first.
     */
    private void gotoAppStore(String title, final String packageName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to open " + title + " in Play Store?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {

                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void getOnlineApplist() {

        // Sets the context that getThemeList and gotoAppStore depend on; it must be set before the
        // task starts.
        mContext = ThemeActivity.this;

        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(ThemeActivity.this);
        image_loader.init(configuration);

        // Remote icons show the loading image while loading, for empty URIs and on failure.
        // Results are cached in memory and on disk as RGB_565 bitmaps.
        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.exit_sample_loading)
                .showImageForEmptyUri(R.drawable.exit_sample_loading).showImageOnFail(R.drawable.exit_sample_loading)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        if (isOnline() == true) {

            ThemeListFetch task = new ThemeListFetch();
            task.execute();
        } else {
            String mess = "Please Check Internet Connection!!!!";
            dialog_message(mess);
        }
    }

    /**
     * Builds a new adapter over the given list each time rather than updating the old one.
     */
    private void showThemeList(ArrayList<LinkClass.AdData> data) {
        AllThemeList_GridViewAdapter = new AllThemeList_GridViewAdapter(ThemeActivity.this, data);
        gridView_alltheme.setAdapter(AllThemeList_GridViewAdapter);
        callWhenAdNotVisible();
    }


    private void showSuperToast(String string) {

    }

    /**
     * Counts as online only when an active network exists and reports connecting or connected,
     * available and connected. A null NetworkInfo means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * A non-cancelable alert, so only the OK button closes it.
     */
    public void dialog_message(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(ThemeActivity.this).create();
        alertDialog.setTitle("Alert !");
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Background fetch for the remote pane. onPreExecute and onPostExecute run on the main thread
     * and toggle the grid and the spinner. doInBackground does the network work and reports
     * through data_handler instead of returning a result.
     */
    private class ThemeListFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            gridView_alltheme.setVisibility(View.VISIBLE);
            progress_theme_load.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gridView_alltheme.setVisibility(View.GONE);
            progress_theme_load.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                getThemeList();

                if (arrAdData.size() > 0) {
                    Random rand = new Random();
                    // Shuffle the fetched entries into arraydata
                    arraydata = new ArrayList<LinkClass.AdData>(arrAdData.size());
                    rands = new ArrayList<Integer>(arrAdData.size());
                    int i = 0;
                    // Draws random indexes until every index has been taken once, so arraydata is
                    // a permutation of arrAdData. Example with three entries: the draws 2, 2, 0, 1
                    // take 2, retry on the repeated 2, then take 0 and 1, giving entries 2, 0, 1.
                    while (i < arrAdData.size()) {

                        int n = rand.nextInt(arrAdData.size());
                        if (rands.contains(n)) {
                            continue;
                        } else {

                            rands.add(n);
                            arraydata.add(arrAdData.get(n));

                            i++;
                        }
                    }
                }
                // Message 0 means success; 99 means any exception, including a rethrown JSON error
                // or a null response.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }

            return null;
        }

    }

    /**
     * View references for one remote row.
     */
    static class RecordHolder {
        TextView appName, appDescription;
        ImageView appIcon, appRating;
    }

    /**
     * Created with the activity on the main thread, so its messages are handled there and may
     * touch views.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // When this fetch kept no entries, arraydata still holds whatever the last
                    // shuffle stored (initially empty). In that case the remote grid is left as it
                    // was.
                    if (arraydata.size() > 0) {
                        showThemeList(arraydata);
                    } else {
                        showSuperToast("No More Theme Available.");
                    }

                    break;
                case 99:
                    dialog_message("Please Check Internet Connection!!!!");
                    break;
            }
        }
    };
}
