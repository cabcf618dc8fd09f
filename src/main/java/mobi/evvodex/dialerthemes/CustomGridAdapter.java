/*
 * Fills a grid with background thumbnails taken from an array of drawable resource ids, and marks
 * one chosen position with an overlay image. getView reuses each cell through a holder stored in
 * the view tag. It then sets the thumbnail and shows or hides the overlay by comparing the
 * position with selected_pos.
 */
package mobi.evvodex.dialerthemes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CustomGridAdapter extends BaseAdapter 
{
    private Context context;
    private final int[] bg_images;
    /**
     * Position that gets the visible selection overlay. It is read on every bind, so a change
     * shows up only once the cells are redrawn.
     */
    int selected_pos;
    LayoutInflater mInflater;

    public CustomGridAdapter(Context context, int[] bg_images, int selected_bg) 
    {
        this.context = context;
        this.bg_images = bg_images;
        this.selected_pos = selected_bg;
        
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() 
    {
        // There is one cell per array entry, including entry 0, whose image is never shown.
        return bg_images.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    
    public View getView(int position, View view, ViewGroup parent) 
    { 	
		AppViewHolder holder;
			
		if (view == null)
		{
			view = mInflater.inflate(R.layout.grid_item, null);
		
			holder = new AppViewHolder();
			
			holder.imageView = (ImageView) view.findViewById(R.id.grid_item_image);
			holder.selected_img = (ImageView) view.findViewById(R.id.selected_img);
			view.setTag(holder);
		}
		else
		{
			holder = (AppViewHolder) view.getTag();
		}
				    	
		// Cell 0 always shows the bg_s0 drawable, whatever bg_images[0] holds; every other cell
		// shows its own array entry.
		if(position==0){
			holder.imageView.setBackgroundResource(R.drawable.bg_s0);
		}else{
			holder.imageView.setBackgroundResource(bg_images[position]);
		}		
		
		// Visibility is set both ways on every bind, so a recycled cell never keeps the marker of
		// the position it showed before.
		if(position==selected_pos){
			holder.selected_img.setVisibility(View.VISIBLE);
		}else{
			holder.selected_img.setVisibility(View.GONE);
		}		

        return view;
    }
    
    public class AppViewHolder
    {
    	private ImageView imageView;
    	private ImageView selected_img;


    	public ImageView getImageView() {
			return imageView;
		}
		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		public ImageView getSelected_img() {
			return selected_img;
		}
		
		public void setSelected_img(ImageView selected_img) {
			this.selected_img = selected_img;
		}

    }
}
