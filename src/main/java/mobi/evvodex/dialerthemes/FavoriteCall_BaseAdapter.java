/*
 * Binds favourite rows, each a name and a number, into list items, reusing inflated views through
 * a ViewHolder kept in the view's tag. Each bound row gets a click listener that starts an
 * ACTION_CALL intent for its own number.
 */
package mobi.evvodex.dialerthemes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.evvodex.dialerthemes.data.Favorite_Call_RowItem;

/**
 * Adapter for the favourites list; tapping a row dials that row's number directly.
 */
public class FavoriteCall_BaseAdapter extends BaseAdapter {
    Context context;
    List<Favorite_Call_RowItem> rowItems;

    public FavoriteCall_BaseAdapter(Context context, List<Favorite_Call_RowItem> items) {
        this.context = context;
        this.rowItems = items;
    }

    private class ViewHolder {
        TextView txtName;
        TextView txtNumber;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated view looks up its text views; a recycled view gets its holder
        // back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_call_list_item, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.favorite_name);
            holder.txtNumber = (TextView) convertView.findViewById(R.id.favorite_number);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final Favorite_Call_RowItem rowItem = rowItems.get(position);
        holder.txtName.setText(rowItem.getName());
        holder.txtNumber.setText(rowItem.getPhNumber());
        // The listener is replaced on every bind, since a recycled view would otherwise still dial
        // the number of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Uri.fromParts takes the number as the scheme-specific part, so "555-0105"
                    // becomes "tel:555-0105".
                    Uri call_no_uri = Uri.fromParts("tel", rowItem.getPhNumber(), null);
                    Intent call_intent = new Intent(Intent.ACTION_CALL, call_no_uri);
                    context.startActivity(call_intent);
                } catch (Exception exception1) {
                    Log.e("Favorite Call", "error: " + exception1.getMessage(), exception1);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
