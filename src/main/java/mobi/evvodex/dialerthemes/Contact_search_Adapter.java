/*
 * Shows matching ContactModel entries as single_contact rows and lets the call icon dial the
 * contact directly. The row displays the number without formatting characters, while the call uses
 * the number exactly as stored.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mobi.evvodex.dialerthemes.data.ContactModel;

public class Contact_search_Adapter extends BaseAdapter {
    Context context;
    boolean key;
    private List<ContactModel> list;

    public static String image;

    Contact_search_Adapter(Context context, List<ContactModel> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.single_contact, null);
        }

        // initialize UI
        TextView contactName = (TextView) v
                .findViewById(R.id.tvContactName);
        TextView contactPhone = (TextView) v
                .findViewById(R.id.tvPhoneNumber);
        ImageView contact_call = (ImageView) v.findViewById(R.id.contact_call);
        RelativeLayout contact_layout = (RelativeLayout) v
                .findViewById(R.id.contact_relative);

        ContactModel msg = list.get(position);
        String contact_name = msg.getName().toString();
        final String contact_number = msg.getPhoneNo().toString();

        // ACTION_CALL places the call without showing the dialer, which needs the CALL_PHONE
        // permission. Any failure, including a missing permission or a missing handler, is logged
        // rather than shown to the user.
        contact_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the unstripped number, so "(555) 123-4567" is dialled as stored.
                    Uri call_no_uri = Uri.fromParts("tel", contact_number, null);
                    Intent call_intent = new Intent(Intent.ACTION_CALL, call_no_uri);
                    context.startActivity(call_intent);
                } catch (Exception e) {
                    Log.e("Activity Dail", "error: " + e.getMessage(), e);
                }
            }
        });
        // Each contains test only skips a replace that would change nothing. The result matches
        // the other adapter: "(555) 123-4567" is shown as "5551234567".
        String contact = contact_number;
        if (contact.contains("-")) {
            contact = contact.replace("-", "");
        }
        if (contact.contains("(")) {
            contact = contact.replace("(", "");
        }
        if (contact.contains(")")) {
            contact = contact.replace(")", "");
        }
        if (contact.contains(" ")) {
            contact = contact.replace(" ", "");
        }

        contactName.setText(contact_name);
        contactPhone.setText(contact);


        // Row clicks are consumed by an empty listener, so only the call icon acts.
        contact_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        return v;
    }


    private void compare() {
    }


}
