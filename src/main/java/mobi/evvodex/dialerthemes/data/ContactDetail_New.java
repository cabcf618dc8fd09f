/*
 * Holds one contact as three strings (an id, a name and a list value), set together by the
 * constructor and changed one at a time through getter and setter pairs, with no checks on null or
 * format.
 */
package mobi.evvodex.dialerthemes.data;

public class ContactDetail_New {

	/**
	 * Package-private, so other classes in this package can read or change these fields directly
	 * without going through the setters.
	 */
	String Contact_id, Contact_name, Contact_list;

	public ContactDetail_New(String contact_id, String contact_name, String contact_list) {
		super();
		this.Contact_id = contact_id;
		this.Contact_name = contact_name;
		this.Contact_list = contact_list;
	}

	public String getContact_id() {
		return Contact_id;
	}

	public void setContact_id(String contact_id) {
		this.Contact_id = contact_id;
	}

	public String getContact_name() {
		return Contact_name;
	}

	public void setContact_name(String contact_name) {
		this.Contact_name = contact_name;
	}

	public String getContact_list() {
		return Contact_list;
	}

	public void setContact_list(String contact_list) {
		this.Contact_list = contact_list;
	}

}
