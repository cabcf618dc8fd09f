/*
 * Grid adapter that lists local theme entries and lets the user pick one as the current theme.
 * getView reuses rows through ViewHolder, shows each item's title and loads a thumbnail from the
 * selected theme folder by row index. Each row is sized to a third of the screen height. Tapping a
 * row asks for confirmation; agreeing writes the custom-theme choice to the default shared
 * preferences and finishes the hosting activity.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import mobi.evvodex.dialerthemes.exit.AppHelper;

public class Theme_GridViewAdapter extends ArrayAdapter<ImageItem> {
    ImageLoader loader;
    protected ImageLoader image_loader;
    DisplayImageOptions image_loader_options;
    SharedPreferences.Editor editor;
    SharedPreferences share;
    private Context context;
    private int layoutResourceId;
    private ArrayList<ImageItem> data = new ArrayList<ImageItem>();

    /**
     * context must be an Activity, because getView and SetThemeDialog cast it. The constructor
     * initializes the shared image loader and builds options that show a transparent color while
     * loading, for empty URIs and on failure.
     */
    public Theme_GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.image_loader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        image_loader.init(configuration);

        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.color.transparent).showImageOnFail(R.color.transparent)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        share = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // A holder is inflated and tagged only for fresh rows; recycled rows reuse the holder
        // stored in their tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.text);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.relativeLayout = (RelativeLayout) row.findViewById(R.id.layout_grid_item);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final ImageItem item = data.get(position);
        holder.imageTitle.setText(item.getTitle());

        String path = "";
        try {

            // The thumbnail is chosen by position, not by item: position 0 loads bg_thumbnail1.png
            // and position 4 loads bg_thumbnail5.png, both inside the Thumbnail folder of
            // AppHelper.Select_Theme.
            path = AppHelper.Main_Path + AppHelper.Select_Theme + "/Thumbnail/bg_thumbnail" + (position + 1) + ".png";
            String imageUri = "file://" + path;
            image_loader.displayImage(imageUri, holder.image, image_loader_options);

        } catch (Exception err) {

            // On failure the row is returned without a click listener.
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 3));
            return row;
        }


        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetThemeDialog("file://" + item.getImagePath());
            }
        });

        // Row height is a third of the display height, for example 640 px on a screen 1920 px
        // tall.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 3));

        return row;

    }

    /**
     * Only the positive button changes anything. The stored folder name comes from
     * AppHelper.Select_Theme, and commit writes synchronously before the activity finishes.
     */
    protected void SetThemeDialog(String image_path) {
        new MaterialDialog.Builder(context).title("Set Theme").content("Are you sure you want to set as a current Theme?").positiveText("Agree").negativeText("Disagree")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {

                            editor = share.edit();
                            editor.putBoolean("SET_DEFAULT_THEME", false);
                            editor.putBoolean("SET_CUSTOME_THEME", true);
                            editor.putString("SET_CUSTOME_THEME_FOLDER_NAME", AppHelper.Select_Theme);
                            editor.commit();
                            ((Activity) context).finish();

                        }
                    }
                })

                .show();
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
        RelativeLayout relativeLayout;
    }
}
