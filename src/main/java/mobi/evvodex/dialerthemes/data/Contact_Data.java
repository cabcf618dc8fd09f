/*
 * Carries a contact's int id, name, phone number and video path string. The four-argument
 * constructor sets every field, while the shorter and empty constructors leave the id at 0 and
 * unset strings at null until setters fill them.
 */
package mobi.evvodex.dialerthemes.data;

public class Contact_Data {
	/**
	 * Stays 0 unless the four-argument constructor or setID supplies a value, so 0 is what getID
	 * reports for a record built any other way.
	 */
	int _id;
	String _name;
	String _phone_number;
	String _videoPath;

	// Empty constructor
	public Contact_Data() {

	}

	// constructor
	public Contact_Data(int id, String name, String _phone_number,
			String _videoPath) {
		this._id = id;
		this._name = name;
		this._phone_number = _phone_number;
		this._videoPath = _videoPath;
	}

	// constructor
	public Contact_Data(String name, String _phone_number, String _videoPath) {
		// The int _id keeps its default 0 here; call setID to give the record an id.
		this._name = name;
		this._phone_number = _phone_number;
		this._videoPath = _videoPath;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	// getting name
	public String getName() {
		return this._name;
	}

	// setting name
	public void setName(String name) {
		this._name = name;
	}

	// getting phone number
	public String getPhoneNumber() {
		return this._phone_number;
	}

	// setting phone number
	public void setPhoneNumber(String phone_number) {
		this._phone_number = phone_number;
	}

	// getting VideoPath
	public String getVideoPath() {
		return this._videoPath;
	}

	// setting VideoPath
	public void setVideoPath(String _videoPath) {
		this._videoPath = _videoPath;
	}

}
