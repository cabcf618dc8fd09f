/*
 * Fills a grid of theme entries from a list of ImageItem and lets the user pick one as the current
 * theme. Each row shows the item's title and a thumbnail loaded through the shared Universal Image
 * Loader: a bundled drawable for the title "Default", otherwise a PNG under the item's image path.
 * Tapping a row first stores the choice in the static AppHelper fields and then asks for
 * confirmation. On "Agree" it writes three keys to the default SharedPreferences, starts
 * Activity_Dial and finishes the host, so the context passed in must be an Activity.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import mobi.evvodex.dialerthemes.exit.AppHelper;

public class ActivityTheme_GridViewAdapter extends ArrayAdapter<ImageItem>

{

private Context context;
private int layoutResourceId;
/**
 * The constructor replaces this with the caller's list, the same one handed to ArrayAdapter, so
 * get(position) here indexes the items the adapter counts.
 */
private ArrayList<ImageItem> data = new ArrayList<ImageItem>();
	
	
	protected ImageLoader image_loader;
	DisplayImageOptions image_loader_options;
	 
	 /**
	  * Read from the default preferences in the constructor; editor is taken afresh from
	  * share.edit() on each confirmed choice.
	  */
	 SharedPreferences share;
	 SharedPreferences.Editor editor;

public ActivityTheme_GridViewAdapter(Context context, int layoutResourceId,ArrayList<ImageItem> data)

  {

   super(context, layoutResourceId, data);
   this.layoutResourceId = layoutResourceId;
   this.context = context;
   this.data = data;
   image_loader = ImageLoader.getInstance();
   share = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
   image_loader.init(ImageLoaderConfiguration.createDefault(context));
	  		
   // While loading, for an empty URI and on failure, a transparent color is shown; RGB_565 stores
   // 2 bytes per pixel instead of the 4 of ARGB_8888.
   image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.showImageOnFail(R.color.transparent).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

  }

@Override

public View getView(int position, View convertView, ViewGroup parent)

  {

   View row = convertView;
   ViewHolder holder = null;

   // A null convertView means no recycled row exists, so one is inflated and its child views are
   // cached in a ViewHolder tag.
   if (row == null)
   {

    // This cast needs an Activity context and throws ClassCastException otherwise.
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    row = inflater.inflate(layoutResourceId, parent, false);
    holder = new ViewHolder();
    holder.imageTitle = (TextView) row.findViewById(R.id.text);
    holder.image = (ImageView)row.findViewById(R.id.image);
    holder.relativeLayout=(RelativeLayout)row.findViewById(R.id.layout_grid_item);
    row.setTag(holder);

   }
   else
   {

    holder = (ViewHolder) row.getTag();

   }

   final ImageItem imageItem = data.get(position);
   final String folder_display_name=imageItem.getTitle();
   holder.imageTitle.setText(folder_display_name);
   
   // The listener is set on every bind, so a recycled row always acts on the item at its current
   // position.
   holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		final String folderName=imageItem.getTitle();
		
		// The literal title "Default" selects the built-in theme, recorded as Select_id_Default 0;
		// any other title is 1 plus its name.
		if(folderName.equals("Default"))
		{
			AppHelper.Select_id_Default=0;
			Toast.makeText(context, "Default", 1000).show();
		}
		else
		{
			AppHelper.Select_id_Default=1;
		AppHelper.Select_Theme=imageItem.getTitle();
		
		Toast.makeText(context, AppHelper.Select_Theme, 1000).show();
		}
		// onAny fires for every button, but only POSITIVE saves; "Disagree" leaves the AppHelper
		// values set above.
		new MaterialDialog.Builder(context)
        .title("Set Theme")
        .content("Are you sure you want to set as a current Theme?")
        .positiveText("Agree")
        .negativeText("Disagree")
        .onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            	
            	
            	if (which == DialogAction.POSITIVE) {
            		
                	if(folderName.equals("Default"))
            		{
                		AppHelper.Select_id_Default=0;
            			editor = share.edit();
            		    editor.putBoolean("SET_DEFAULT_THEME", true);
            		    editor.putBoolean("SET_CUSTOME_THEME", false);
            		    // This branch does not update Select_Theme, so the folder name saved is
            		    // whatever it last held.
            		    editor.putString("SET_CUSTOME_THEME_FOLDER_NAME",AppHelper.Select_Theme);
            		    editor.commit();
            			
            			// The dial screen is started before the host finishes, so the user lands
            			// there with the new preferences already committed.
            			Intent i=new Intent(context,Activity_Dial.class);
            			context.startActivity(i);
            			((Activity)context).finish();
            			
            			
            		}
            		else
            		{
            			AppHelper.Select_id_Default=1;
            			AppHelper.Select_Theme=imageItem.getTitle();
            			
            			editor = share.edit();
            		    editor.putBoolean("SET_DEFAULT_THEME", false);
            		    editor.putBoolean("SET_CUSTOME_THEME", true);
            		    editor.putString("SET_CUSTOME_THEME_FOLDER_NAME",AppHelper.Select_Theme);
            		    editor.commit();
           			
            			Intent i=new Intent(context,Activity_Dial.class);
            			context.startActivity(i);
            			((Activity)context).finish();
            			
            			
            		}
            	}
               
            }
        })
        .show();
		
	}
});
   
   if(folder_display_name.equals("Default")){

	   
	   image_loader.displayImage("drawable://" + R.drawable.default_theme_thumb,
				holder.image, image_loader_options);
   }
   else{
   

	   try {
				
		   		image_loader.displayImage(
					"file://" + imageItem.getImagePath() + "/" + "Thumbnail" + "/" + "folder_thumbnail" + ".png",
					holder.image, image_loader_options);
	   		
	   		
		} catch (Exception e) {
		
			   // Fallback row height is a third of the screen: 1920 pixels gives 640.
			   int height = context.getResources().getDisplayMetrics().heightPixels;
			   height=height/3;
			 
			   // MATCH_PARENT keeps the row full width while fixing its height.
			   row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
   }
   
   
	  
   return row;

  }

/**
 * Caches the three child views per row so findViewById runs only when a row is inflated.
 */
static class ViewHolder
  {

   TextView imageTitle;
   ImageView image;
   RelativeLayout relativeLayout;

  }
}
