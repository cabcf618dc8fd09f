/*
 * Shows a list of ContactModel entries as single_contact rows, each with a name and the phone
 * number with formatting characters removed. Positions double as item ids.
 */
package mobi.evvodex.dialerthemes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mobi.evvodex.dialerthemes.data.ContactModel;

public class ContactCustomAdapter extends BaseAdapter{
	Context context;
	boolean key;
	private List<ContactModel> list;

	public static String image;

	ContactCustomAdapter(Context context, List<ContactModel> list) {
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
		// A recycled row is reused, but its child views are looked up again on every call.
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
		ImageView view = (ImageView) v.findViewById(R.id.contact_call);
		RelativeLayout contact_layout = (RelativeLayout) v
				.findViewById(R.id.contact_relative);

		ContactModel msg = list.get(position);
		String contact_name = msg.getName().toString();
		String contact_number = msg.getPhoneNo().toString();
		msg.getImageBitmap();

		// Removes dashes, parentheses and spaces for display only. For example, "(555) 123-4567"
		// becomes "5551234567"; other characters such as '+' stay.
		contact_number= contact_number.replace("-","");
		contact_number=contact_number.replace("(","");
		contact_number=contact_number.replace(")","");
		contact_number=contact_number.replace(" ","");

		contactName.setText(contact_name);
		contactPhone.setText(contact_number);


		// Row clicks are consumed by an empty listener and do nothing.
		contact_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
			}
		});

		return v;
	}

}
