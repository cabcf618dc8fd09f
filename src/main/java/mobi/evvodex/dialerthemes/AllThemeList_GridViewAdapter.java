/*
 * Fills a grid with theme entries, each an icon loaded by Universal Image Loader plus a name, and
 * saves a theme's images to external storage when its icon is tapped. A tap checks connectivity,
 * stores the entry's link in app_link and starts a ThemeDownload task. The task shows
 * progress_dialog in onPreExecute, runs downloadTheme on the worker thread and dismisses the
 * dialog in onPostExecute. downloadTheme reads image URLs from the JSON at app_link and saves each
 * one through Download_Bg under a folder named after the theme. Worker-thread failures are sent as
 * message 99 to data_handler, which shows an alert.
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
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import mobi.evvodex.dialerthemes.exit.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllThemeList_GridViewAdapter extends BaseAdapter {

	/* data list */
	ArrayList<LinkClass.AdData> data;
	LayoutInflater mInflater;

	private Context context;
	protected ImageLoader image_loader;
	DisplayImageOptions image_loader_options;

	String str1;
	int selected_pos;
	Dialog progress_dialog;
	/**
	 * Built without an explicit Looper, so it runs on the thread that creates the adapter. That
	 * lets downloadTheme, on the worker thread, raise the failure alert by sending a message
	 * instead of touching the UI itself.
	 */
	private Handler data_handler = new Handler() {

		public void handleMessage(Message message) {

			switch (message.what) {

				// 99 is the only code sent; downloadTheme uses it for unparsable JSON, a missing
				// "data" array and any exception in its main try block.
				case 99:
					dialog_message("Downloading Failed");
					break;

				default:
					break;
			}
		}
	};
	TextView dialog_clear_txt_message;

	public AllThemeList_GridViewAdapter(Context context, ArrayList<LinkClass.AdData> data) {

		super();
		/* assign value */
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
		// The loader is a process-wide singleton; it is initialised here with the default
		// configuration before getView asks it to display anything.
		image_loader = ImageLoader.getInstance();
		image_loader.init(ImageLoaderConfiguration.createDefault(this.context));
		// Loading, empty and failed images all show a transparent colour, so a cell stays blank
		// rather than showing a placeholder. Bitmaps are cached in memory and on disk, and RGB_565
		// uses 2 bytes per pixel instead of 4.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.showImageOnFail(R.color.transparent).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		// Inflates and looks up children only when no recycled view is offered; otherwise the
		// cached holder from the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.all_theme_grid, null);
			holder = new AppViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		/* image load */
		image_loader.displayImage(data.get(position).getApp_icon(),
				holder.imageView, image_loader_options);

		holder.textView.setText(data.get(position).getApp_name());
		// The listener is set again on every bind, so a recycled cell's click always uses the
		// position it currently shows.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no usable network, an alert is shown and no task is started.
				if (isOnline()) {

					// The link reaches the background task through this field, and downloadTheme
					// reads it on the worker thread.
					app_link = data.get(position).getApp_link();

					// A new task object is needed on each tap because an AsyncTask instance can be
					// executed only once.
					new ThemeDownload().execute();

				} else {

					String mess = "Please Check Internet Connection!!!!";
					dialog_message(mess);

				}

			}
		});

		return convertView;
	}

	/**
	 * Shows the progress dialog before the work and closes it afterwards. A failed fetch of the
	 * theme's data is reported through data_handler, and onPostExecute still runs and the dialog
	 * is dismissed.
	 */
	private class ThemeDownload extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void paramVoid) {
			super.onPostExecute(paramVoid);
			// Dismisses the dialog most recently stored by dialog_Progress in onPreExecute.
			progress_dialog.dismiss();
			showSuperToast("Downloading Complete");

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog_Progress("Downloading ...");

		}

		@Override
		protected Void doInBackground(Void[] paramArrayOfVoid) {
			// Any exception that escapes downloadTheme ends here without an alert, and
			// onPostExecute still runs afterwards.
			try {
				downloadTheme();
			} catch (Exception e) {

			}

			return null;
		}
	}

	/**
	 * Caches a cell's image and text views in the cell's tag so that getView skips findViewById on
	 * recycled cells.
	 */
	public class AppViewHolder {
		private ImageView imageView;
		private TextView textView;
	}

	public void showBasic(String appName, String packageName) {

		new MaterialDialog.Builder(context).title("Download App")
				.content("Are you sure you want to open " + appName + " in Play Store?")
				.positiveText("Agree").negativeText("Disagree").onAny(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// onAny fires for every button, but only the positive button launches the
						// store.
						if (which == DialogAction.POSITIVE) {

							Uri uri = Uri.parse("market://details?id=" +
									packageName);
							Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
							try {
								context.startActivity(myAppLinkToMarket);
								((Activity) context).overridePendingTransition(0, 0);
							} catch (ActivityNotFoundException e) {
								// Reached when no installed app handles the market: scheme.
								Toast.makeText(context, "unable to find market app", Toast.LENGTH_LONG).show();
							}

						}


					}
				}).show();

	}

	/* ----get theme data from server and download its images------ */
	@SuppressLint("NewApi")
	private void downloadTheme() {
		// The fields start as null. With an empty data array they stay null, so the first
		// Download_Bg call throws NullPointerException, which the outer catch reports as message
		// 99.
		String app_name = null;
		String bg1 = null;
		String bg2 = null;
		String bg3 = null;
		String bg4 = null;
		String bg5 = null;
		String bg6 = null;
		String bg7 = null;
		String bg8 = null;
		String bg9 = null;
		String bg10 = null;
		String bg11 = null;
		String bg12 = null;
		String bg13 = null;
		String bg14 = null;
		String bg15 = null;
		String bg16 = null;
		String bg17 = null;
		String bg18 = null;
		String bg19 = null;
		String bg20 = null;
		String bg21 = null;
		String bg22 = null;
		String bg23 = null;
		String bg24 = null;
		String bg25 = null;
		String bg26 = null;
		String bg27 = null;
		String bg28 = null;
		String bg29 = null;
		String bg30 = null;
		String bg31 = null;
		String bg32 = null;
		String bg33 = null;
		String bg34 = null;
		String bg35 = null;
		String bg36 = null;
		String bg37 = null;
		String bg38 = null;
		String thumb_folder = null;

		String PKG_NAME = context.getPackageName();
		// For example, package mobi.evvodex.dialerthemes gives <external
		// storage>/Android/data/mobi.evvodex.dialerthemes/AllTHEMEDATA/.
		String Main_Path = Environment.getExternalStorageDirectory()
				+ File.separator + "Android" + File.separator + "data"
				+ File.separator + PKG_NAME + File.separator + "AllTHEMEDATA"
				+ File.separator;

		// With an empty link nothing is fetched and no alert is shown; the task still finishes
		// normally.
		if (!app_link.equals("")) {
			try {

				RestClient client = new RestClient(app_link);
				client.execute(0);
				String responseString = client.getResponse();

				// Try to get the JSONObject

				JSONObject jsonResultObj = null; //main result

				try {
					// A parse failure is only logged here, which leaves jsonResultObj null so the
					// check below reports it.
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception ex) {
					Log.e("JSON", ex.toString());
				}

				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return;
				}

				// optJSONArray gives null both when the key is absent and when its value is not an
				// array.
				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return;
				}


				// Each pass overwrites the same variables, so the downloads below use the last
				// entry in the array. getString throws when any key is missing, and the outer
				// catch then skips every download and reports the failure.
				for (int i = 0; i < jsonResultArr.length(); i++) {

					// optJSONObject gives null for a non-object element, and the following
					// getString call then throws into the outer catch.
					JSONObject jsonObj = jsonResultArr.optJSONObject(i);
					app_name = jsonObj.getString("app_name");
					bg1 = jsonObj.getString("image_bg1");
					bg2 = jsonObj.getString("image_bg2");
					bg3 = jsonObj.getString("image_bg3");
					bg4 = jsonObj.getString("image_bg4");
					bg5 = jsonObj.getString("image_bg5");
					bg6 = jsonObj.getString("image_bg6");
					bg7 = jsonObj.getString("image_bg7");
					bg8 = jsonObj.getString("image_bg8");
					bg9 = jsonObj.getString("image_bg9");
					bg10 = jsonObj.getString("image_bg10");
					bg11 = jsonObj.getString("image_bg11");
					bg12 = jsonObj.getString("image_bg12");
					bg13 = jsonObj.getString("image_bg13");
					bg14 = jsonObj.getString("image_bg14");
					bg15 = jsonObj.getString("image_bg15");
					bg16 = jsonObj.getString("image_bg16");
					bg17 = jsonObj.getString("image_bg17");
					bg18 = jsonObj.getString("image_bg18");
					bg19 = jsonObj.getString("image_bg19");
					bg20 = jsonObj.getString("image_bg20");
					bg21 = jsonObj.getString("image_bg21");
					bg22 = jsonObj.getString("image_bg22");
					bg23 = jsonObj.getString("image_bg23");
					bg24 = jsonObj.getString("image_bg24");
					bg25 = jsonObj.getString("image_bg25");
					bg26 = jsonObj.getString("image_bg26");
					bg27 = jsonObj.getString("image_bg27");
					bg28 = jsonObj.getString("image_bg28");
					bg29 = jsonObj.getString("image_bg29");
					bg30 = jsonObj.getString("image_bg30");
					bg31 = jsonObj.getString("image_bg31");
					bg32 = jsonObj.getString("image_bg32");
					bg33 = jsonObj.getString("image_bg33");
					bg34 = jsonObj.getString("image_bg34");
					bg35 = jsonObj.getString("image_bg35");
					bg36 = jsonObj.getString("image_bg36");
					bg37 = jsonObj.getString("image_bg37");
					bg38 = jsonObj.getString("image_bg38");

					/* thumbnail */
					thumb_folder = jsonObj.getString("folder_thumbnail");

				}

				String TARGET_BASE_PATH = Main_Path + app_name + File.separator;
				// The theme name comes from the server. For example, app_name "../x" canonicalises
				// to a sibling of AllTHEMEDATA, so nothing is downloaded and no alert is shown.
				if (!isInside(new File(Main_Path), new File(TARGET_BASE_PATH))) {
					return;
				}
				String Background = TARGET_BASE_PATH + "Background";
				String Thumbnail = TARGET_BASE_PATH + "Thumbnail";
				String Icons = TARGET_BASE_PATH + "Icons";
				// Downloads run one after another on this worker thread. An IOException inside
				// Download_Bg is caught there, so the remaining images still run.
				Download_Bg(Background, bg1);
				Download_Bg(Background, bg2);
				Download_Bg(Background, bg3);
				Download_Bg(Background, bg4);
				Download_Bg(Background, bg5);
				Download_Bg(Background, bg6);
				Download_Bg(Background, bg7);
				Download_Bg(Background, bg8);
				Download_Bg(Background, bg9);
				Download_Bg(Background, bg10);
				Download_Bg(Background, bg11);
				Download_Bg(Background, bg12);
				Download_Bg(Background, bg13);
				Download_Bg(Background, bg14);
				Download_Bg(Background, bg15);
				Download_Bg(Background, bg16);
				Download_Bg(Background, bg17);
				Download_Bg(Background, bg18);
				Download_Bg(Background, bg19);
				Download_Bg(Background, bg20);
				Download_Bg(Background, bg21);
				Download_Bg(Background, bg22);
				Download_Bg(Background, bg23);
				Download_Bg(Background, bg24);
				Download_Bg(Background, bg25);
				Download_Bg(Background, bg26);
				Download_Bg(Background, bg27);
				Download_Bg(Background, bg28);
				Download_Bg(Background, bg29);
				Download_Bg(Background, bg30);
				Download_Bg(Background, bg31);
				Download_Bg(Background, bg32);
				Download_Bg(Background, bg33);
				Download_Bg(Background, bg34);
				Download_Bg(Background, bg35);
				Download_Bg(Background, bg36);
				Download_Bg(Background, bg37);
				Download_Bg(Background, bg38);
				Download_Bg(Thumbnail, thumb_folder);

			} catch (Exception e) {
				e.printStackTrace();
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
		}
	}

	private void Download_Bg(String save_path, String image_link) {

		String download_image_url = image_link;
		// The file name is the text after the last '/', taken before any encoding. For example,
		// "host/t/bg 1.jpg" is saved as "bg 1.jpg".
		String image_name = download_image_url.substring(download_image_url
				.lastIndexOf("/") + 1);

		int downloaded_size = 0;
		int total_size = 0;
		try {

			// Only spaces are percent-encoded. The example above becomes "host/t/bg%201.jpg".
			download_image_url = download_image_url.replaceAll(" ", "%20");

			if (!download_image_url.startsWith("http://")
					&& !download_image_url.startsWith("https://"))
				download_image_url = "https://" + download_image_url;

			URL url = new URL(download_image_url);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoInput(true);
			// The connection is opened before the target folder is checked or created.
			c.connect();


			File dir = new File(save_path);
			if (!dir.exists()) {
				// mkdirs also creates the theme folder and AllTHEMEDATA on the first image.
				dir.mkdirs();
			}

			Log.i("Local filename:", image_name);

			File file = new File(dir, image_name);
			// A name such as ".." resolves outside dir, so the connection is closed and the image
			// is skipped.
			if (!isInside(dir, file)) {
				c.disconnect();
				return;
			}

			// FileOutputStream below creates or truncates the file anyway, so an existing image
			// with the same name is overwritten.
			if (file.createNewFile()) {
				file.createNewFile();
			}

			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = c.getInputStream();

			// getContentLength is -1 when the server sends no length; the value is only logged.
			total_size = c.getContentLength();

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream; each pass writes up to 1024 bytes.
			while ((bufferLength = inputStream.read(buffer)) > 0) {

				fileOutput.write(buffer, 0, bufferLength);
				downloaded_size += bufferLength;
				Log.i("Progress:", "downloadedSize:" + downloaded_size
						+ "totalSize:" + total_size);

			}

			/* close the streams and the connection when complete */
			fileOutput.close();
			inputStream.close();
			c.disconnect();

		} catch (final MalformedURLException e) {
			e.printStackTrace();

		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
	 * keeps "/a/bc" from counting as inside "/a/b". getCanonicalPath can throw IOException, which
	 * the callers pass to their catch blocks.
	 */
	private static boolean isInside(File base, File child) throws IOException {
		String basePath = base.getCanonicalPath();
		String childPath = child.getCanonicalPath();
		return childPath.equals(basePath)
				|| childPath.startsWith(basePath + File.separator);
	}

	/************ Get Internet connection *********************/
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting passes this test but fails the isConnected check
		// below, so the method returns false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected();
		}
		return false;
	}

	private void showSuperToast(String msg) {

	}

	/**
	 * Must run on a thread with a Looper, normally the UI thread; worker code reaches it through
	 * data_handler. The OK button is the only way to close the alert, because it is not
	 * cancelable.
	 */
	public void dialog_message(String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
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

	String app_link;

	public void dialog_Progress(String msg) {
		// Each call builds a new untitled, non-cancelable dialog and replaces the reference that
		// onPostExecute dismisses.
		progress_dialog = new Dialog(context, R.style.TransparentBackground);
		progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress_dialog.setContentView(R.layout.dialog_progress);
		progress_dialog.setCancelable(false);

		dialog_clear_txt_message = (TextView) progress_dialog
				.findViewById(R.id.dialog_clear_txt_message);
		// Selected state is what a TextView needs for marquee scrolling of a long message.
		dialog_clear_txt_message.setSelected(true);

		progress_dialog.show();

	}
}
