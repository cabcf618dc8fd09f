/*
 * Binds a list of recent-call rows to recent_call_list_item views. getView reuses views through a
 * ViewHolder kept in the view tag. It fills the caller text, formatted call time, duration and
 * call-type icon from the row item, and makes the row dial its number on tap. The static date
 * helpers turn a Date into display strings; convertDateToString supplies the time column.
 */
package mobi.evvodex.dialerthemes;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobi.evvodex.dialerthemes.data.Recent_Call_RowItem;

public class RecentCall_BaseAdapter extends BaseAdapter {

    Context context;
    List<Recent_Call_RowItem> rowItems;

    public RecentCall_BaseAdapter(Context context,
                                  List<Recent_Call_RowItem> items) {
        this.context = context;
        // The list is kept by reference, so changes to it appear once the list view redraws.
        this.rowItems = items;

    }

    private class ViewHolder {
        TextView txtDesc;
        TextView txttime;
        ImageView imageView;
        TextView recent_call_duration;
        RelativeLayout r_recentdetail;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Looked up on every call, but used only when there is no view to recycle.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recent_call_list_item,
                    null);
            holder = new ViewHolder();
            holder.txtDesc = (TextView) convertView.findViewById(R.id.recent_call_no);
            holder.txttime = (TextView) convertView.findViewById(R.id.recent_call_time);
            holder.recent_call_duration = (TextView) convertView.findViewById(R.id.recent_call_duration);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.r_recentdetail = (RelativeLayout) convertView.findViewById(R.id.r_recentdetail);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final Recent_Call_RowItem rowItem = (Recent_Call_RowItem) getItem(position);

        holder.txtDesc.setText(rowItem.getPh_userDetail());

        // The stored text is parsed as milliseconds since the epoch; a non-numeric value makes
        // Long.valueOf throw NumberFormatException out of getView.
        Date callDayTime = new Date(Long.valueOf(rowItem.getCallDayTime()));
        String strCallTime = convertDateToString(callDayTime);
        holder.txttime.setText(strCallTime);
        holder.recent_call_duration.setText(rowItem.getDuration());
        final String Ph_No = rowItem.getPhNumber();
        // A new listener is set on every bind, so a recycled row always dials the number of the
        // item it now shows.
        holder.r_recentdetail.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    Uri call_no_uri = Uri.fromParts("tel", Ph_No, null);
                    Intent call_intent = new Intent(Intent.ACTION_CALL,
                            call_no_uri);

                    // ACTION_CALL places the call directly. A failure, such as a refused
                    // permission, is caught and logged.
                    context.startActivity(call_intent);

                } catch (Exception exception1) {
                    Log.e("Activity Dail",
                            "error: " + exception1.getMessage(), exception1);

                }

            }
        });
        holder.imageView.setImageResource(rowItem.getCall_img());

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
        // indexOf compares with equals, so this is the position of the first equal item; with
        // duplicates, two rows can share an id.
        return rowItems.indexOf(getItem(position));
    }

    public static String convertDateToString(Date date)
            throws ParseException {

        SimpleDateFormat input = new SimpleDateFormat("dd/mm/aaaa");
        // Uses the default locale and time zone. Output is a 12-hour clock with an AM/PM marker,
        // then day, month and two-digit year; e.g. five past two in the afternoon starts with
        // "02:05PM".
        SimpleDateFormat output = new SimpleDateFormat("hh:mmaa dd-MM-yy");

        String formattedTime = output.format(date);

        return formattedTime;
    }

    public static String convertDateToHH(Date date)
            throws ParseException {

        SimpleDateFormat input = new SimpleDateFormat("dd/mm/aaaa");
        // Hour of day on the 24-hour clock as two digits, "00" to "23"; e.g. 14:05 gives "14".
        SimpleDateFormat output = new SimpleDateFormat("HH");

        String formattedTime = output.format(date);

        return formattedTime;
    }

}
