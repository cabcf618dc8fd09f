package mobi.evvodex.dialerthemes.data;

import android.graphics.Bitmap;

/**
 * A contact as the contact adapters show it: name, phone number and image.
 */
public class ContactModel {
	String name, phoneNo;
	Bitmap imageBitmap;

	public ContactModel(String name, String phoneNo, Bitmap imageBitmap) {
		this.name = name;
		this.phoneNo = phoneNo;
		this.imageBitmap = imageBitmap;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
}
