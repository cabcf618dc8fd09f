/*
 * Holds process-wide static values that screens and receivers read and write. For example,
 * OutgoingCallInterceptor stores the dialed number in OutGoing_No.
 */
package mobi.evvodex.dialerthemes;

import android.app.Application;

public class Global extends Application {

	public static String video_path = "", contact_name, contact_no,Folder_Name ="KingApps";
	public static String select_video_path;
	public static boolean open_outgoing_activity;
	public static boolean openfromcontact;
    public static String OutGoing_No = "";

    public static int home_ad_counter = 1;
    public static boolean Load_Contact = true;
    public static boolean Load_RECENT_CALL = true;
    public static int currentMusicVolume = 0, currentRingVolume = 0;
}
