/*
 * Lets the user choose the dialer background, either from a grid of images or from a camera or
 * gallery picture that is then cropped. onCreate fills the grid from bundled drawables when
 * AppHelper.Select_id_Default is 0, and otherwise from the files in the selected theme's
 * Background folder. Grid position 0 opens the camera or gallery chooser. Any other position asks
 * for confirmation before storing that position as BACKGROUND_IMG. A camera or gallery image is
 * written to a timestamped jpg under external storage, held in cropped_file_temp, and sent to
 * CropImage with a 3:5 aspect; the path it returns is saved to preferences. outputFileUri and
 * cropped_file_temp survive recreation through onSaveInstanceState, because the result callbacks
 * read them.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mobi.evvodex.dialerthemes.exit.AppHelper;

public class Activity_SetBackground extends Activity {

	/**
	 * Grid position of the chosen background, read from preferences with a default of 1;
	 * Save_img_path writes 0 to mark a cropped custom image.
	 */
	int BACKGROUND_IMG;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	GridView gridView;
	public static final String TAG = "Set_Image_Activity";

	ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

	ImageView Image_Photo;
	/**
	 * The four request codes are all distinct, so onActivityResult can tell which launched
	 * activity is returning.
	 */
	private static final int CROP_BG_IMAGE = 5;
	private static final int CROP_CAMERA_IMAGE = 4;
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static String TEMP_PHOTO_FILE;
	static File f;
	/**
	 * Static and overwritten by takePicture and getBgFileTemp with the current time in
	 * milliseconds plus ".jpg", so each capture or pick gets its own file name.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";

	int background_image_no;
	String path;
	InputStream input = null;
	BufferedInputStream buf;
	ImageView gallery_img, camera_img;

	private File file;
	File[] list_path;
	private ArrayList<ImageItem> allimageitem = new ArrayList<ImageItem>();

	File tempFile;
	Uri mImageCaptureUri = null;
	private File cropped_file_temp;
	private File Thumbnail_file;
	File[] Thumbnail_list_path;
	String save_location, save_image_path;

	Dialog select_image_dialog;
	
	/**
	 * Drawable IDs passed to CustomGridAdapter only when Select_id_Default is 0.
	 */
	int bg_images[] = {
			R.drawable.ic_launcher
				};

	Bitmap selected_bg_bitmap;
	Uri outputFileUri;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera may outlive this activity; its target file comes back from the saved state.
		if (savedInstanceState != null) {
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
			cropped_file_temp = (File) savedInstanceState.getSerializable("cropped_file_temp");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setbackground_image);
		LoadAd();
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		BACKGROUND_IMG = share.getInt("BACKGROUND_IMG", 1);
		path = share.getString("BACKGROUND_IMG_PATH", "");
		Image_Photo = (ImageView) findViewById(R.id.image_back);
		path = share.getString("BACKGROUND_IMG_PATH", "");
		background_image_no = share.getInt("BACKGROUND_IMG", 1);

		gridView = (GridView) findViewById(R.id.gridView1);
		// Select_id_Default of 0 means the built-in image set; any other value lists the selected
		// theme folder instead.
		if (AppHelper.Select_id_Default == 0) {
			gridView.setAdapter(new CustomGridAdapter(this, bg_images, BACKGROUND_IMG));
		} else {
			getData();
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				// Position 0 is the custom-image entry, so it skips the confirmation dialog and
				// opens the source chooser.
				if (position == 0) {
					Set_Background();
				} else {
					new MaterialDialog.Builder(Activity_SetBackground.this).title("Set Theme")
							.content("Are you sure you want to set as a current Theme?").positiveText("Agree")
							.negativeText("Disagree").onAny(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									if (which == DialogAction.POSITIVE) {
										// Only the built-in mode writes preferences here; in
										// theme-folder mode, agreeing just closes the screen.
										if (AppHelper.Select_id_Default == 0) {
											editor = share.edit();
											editor.putInt("BACKGROUND_IMG", position);
											editor.putBoolean("SET_DEFAULT_THEME", true);
											editor.putBoolean("SET_CUSTOME_THEME", false);
											editor.commit();
										}
										// finish runs only on the positive button, so Disagree
										// leaves the grid open.
										finish();
									}
								}
							}).show();}}});}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate so the camera result can still find its target file if the activity
		// was destroyed while the camera ran.
		outState.putParcelable("outputFileUri", outputFileUri);
		outState.putSerializable("cropped_file_temp", cropped_file_temp);
	}

	/**
	 * Items follow the order returned by listFiles, which is unspecified, so the grid order can
	 * vary. A missing or unreadable folder gives an empty grid.
	 */
	private void getData() {// get All path here........
		allimageitem = new ArrayList<ImageItem>();
		String path = AppHelper.Main_Path + AppHelper.Select_Theme + "/Background";
		file = new File(path);
		list_path = file.listFiles();

		for (int i = 0; list_path != null && i < list_path.length; i++) {
			allimageitem.add(new ImageItem(list_path[i].getName(), list_path[i].getAbsolutePath()));
		}
		gridView.setAdapter(new Theme_GridViewAdapter(this, R.layout.row_grid, allimageitem));
	}

	protected void Set_Background() {
		SelectImageDialog();
	}

	/**
	 * Lets the user choose camera or gallery as the image source.
	 */
	public void SelectImageDialog() {
		select_image_dialog = new Dialog(this, R.style.TransparentBackground);
		select_image_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		select_image_dialog.setContentView(R.layout.custom_dialog_selectimage);

		camera_img = (ImageView) select_image_dialog.findViewById(R.id.camera);
		gallery_img = (ImageView) select_image_dialog.findViewById(R.id.gallery);

		camera_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
				// The chooser is dismissed after the intent is launched, whichever source was
				// picked.
				select_image_dialog.dismiss();
			}
		});
		gallery_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();
				select_image_dialog.dismiss();
			}
		});
		select_image_dialog.show();
	}

	private void takePicture() {
		try {
			// The folder under the external storage root is created if missing, before the camera
			// is told to write into it.
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.Folder_Name;

			TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg";
			File dir = new File(save_location);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Both fields name the same file: the camera writes through outputFileUri, and
			// startCameraCropImage later reads cropped_file_temp.
			cropped_file_temp = file;
			outputFileUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (Exception ex) {
			// Any exception here, whatever its cause, only prints the trace and shows a toast, and
			// no picture is requested.
			ex.printStackTrace();
			Toast.makeText(Activity_SetBackground.this, "CAMERA Permission is Denied", Toast.LENGTH_SHORT).show();
		}

	}

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Results other than RESULT_OK fall through without any handling, including the super
		// call.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				try {
					// The picked content is copied into a fresh local file, because CropImage
					// receives a file path through the "image-path" extra rather than a content
					// Uri.
					getBgFileTemp();
					InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(cropped_file_temp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startBgCropImage();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			// The camera already wrote to outputFileUri, which is the same file as
			// cropped_file_temp, so cropping can start on it directly.
			case REQUEST_CODE_TAKE_PICTURE:
				try {
					input = new FileInputStream(new File(outputFileUri.getPath()));
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				buf = new BufferedInputStream(input);
				startCameraCropImage();

				break;
			// Both crop results are handled the same way; a null "image-path" returns early, which
			// skips super.onActivityResult.
			case CROP_CAMERA_IMAGE:
				if (resultCode == Activity.RESULT_OK) {
					try {
						String path = imageReturnedIntent.getStringExtra("image-path");
						if (path != null) {
							Save_img_path(path);
						} else {
							return;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
			case CROP_BG_IMAGE:
				if (resultCode == Activity.RESULT_OK) {
					try {
						String path = imageReturnedIntent.getStringExtra("image-path");
						if (path != null) {
							Save_img_path(path);
						} else {
							return;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		}
	}

	/**
	 * Picks a new timestamped name, removes any file already at that name, and makes sure the
	 * folder exists before setting cropped_file_temp.
	 */
	private void getBgFileTemp() {
		save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.Folder_Name;

		TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg";
		File file = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
		if (file.exists()) {
			file.delete();
		}
		File dir = new File(save_location);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME);
	}

	/**
	 * Reads 1024-byte chunks until read returns -1; on an exception it prints the trace and stops,
	 * leaving whatever was written so far, and the caller still closes both streams.
	 */
	private void copyStream(InputStream input, FileOutputStream output) {
		try {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while (true) {
				bytesRead = input.read(buffer);
				if (bytesRead == -1) {
					break;
				}
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void startBgCropImage() {
		// Passes width 3 and height 5 as the aspect extras, a portrait shape, along with the
		// source file path.
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_BG_IMAGE);
	}

	@SuppressWarnings("deprecation")
	private void startCameraCropImage() {
		// Same extras as startBgCropImage; only the request code differs, so the result lands in
		// the CROP_CAMERA_IMAGE case.
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_CAMERA_IMAGE);
	}

	private void Save_img_path(String path) {
		// Sets BACKGROUND_IMG to 0 and sets the same theme flags that the grid confirmation sets,
		// so the cropped image replaces any grid choice; commit writes synchronously before the
		// toast.
		Log.e("Crop Image Path..............", path);
		editor = share.edit();
		editor.putString("BACKGROUND_IMG_PATH", path);
		editor.putInt("BACKGROUND_IMG", 0);
		editor.putBoolean("SET_DEFAULT_THEME", true);
		editor.putBoolean("SET_CUSTOME_THEME", false);
		editor.commit();
		Toast.makeText(getApplicationContext(), "Successfully inserted", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen directly without saving anything.
		finish();
	}
	
	
	private void LoadAd() {
		// Must run after setContentView, because the banner view is looked up in the inflated
		// layout.
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);}
	
	
}
