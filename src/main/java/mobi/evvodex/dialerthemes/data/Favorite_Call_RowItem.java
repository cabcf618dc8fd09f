/*
 * Holds a favourite entry as a name, a phone number and an android.net.Uri, all set together in
 * the constructor and read or replaced one at a time through accessors, with no null or format
 * checks.
 */
package mobi.evvodex.dialerthemes.data;

import android.net.Uri;

public class Favorite_Call_RowItem {

	String Name, PhNumber;

	/**
	 * Despite its name this field stores a Uri object, not a String.
	 */
	Uri UriString;

	public Favorite_Call_RowItem(String name, String PhNumber, Uri uristring) {
		super();
		this.Name = name;
		this.PhNumber = PhNumber;
		this.UriString = uristring;
	}

	public Uri getUriString() {
		return UriString;
	}

	public String getPhNumber() {
		return PhNumber;
	}

	public void setPhNumber(String phNumber) {
		this.PhNumber = phNumber;
	}

	public void setUriString(Uri uristring) {
		this.UriString = uristring;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

}
