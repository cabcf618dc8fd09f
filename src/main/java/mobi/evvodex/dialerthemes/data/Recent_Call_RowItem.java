/*
 * Holds one recent-call row: the number, a user detail string, the call type, date, day-time text,
 * duration text and an int image value. All are passed positionally to the constructor and then
 * read or replaced through paired getters and setters.
 */
package mobi.evvodex.dialerthemes.data;

public class Recent_Call_RowItem {

	/**
	 * All six are plain Strings, so dates and durations are kept already formatted and are never
	 * parsed or compared here.
	 */
	String phNumber, ph_userDetail, callType, callDate, callDayTime, Duration;

	public int getCall_img() {
		return call_img;
	}

	public void setCall_img(int call_img) {
		this.call_img = call_img;
	}

	/**
	 * Declared after its accessors; Java lets methods use a field declared further down, so this
	 * placement changes nothing.
	 */
	int call_img;

	/**
	 * Six String parameters come before the int, so passing them in the wrong order still
	 * compiles; keep the sequence number, detail, type, date, day-time, duration.
	 */
	public Recent_Call_RowItem(String phNumber, String ph_userDetail, String callType, String callDate,
			String callDayTime, String duration, int call_img) {
		super();
		this.phNumber = phNumber;
		this.ph_userDetail = ph_userDetail;
		this.callType = callType;
		this.callDate = callDate;
		this.callDayTime = callDayTime;
		this.Duration = duration;
		this.call_img = call_img;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		this.Duration = duration;
	}

	public String getPhNumber() {
		return phNumber;
	}

	public void setPhNumber(String phNumber) {
		this.phNumber = phNumber;
	}

	public String getPh_userDetail() {
		return ph_userDetail;
	}

	public void setPh_userDetail(String ph_userDetail) {
		this.ph_userDetail = ph_userDetail;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getCallDate() {
		return callDate;
	}

	public void setCallDate(String callDate) {
		this.callDate = callDate;
	}

	public String getCallDayTime() {
		return callDayTime;
	}

	public void setCallDayTime(String callDayTime) {
		this.callDayTime = callDayTime;
	}
}
