/*
 * Holds ad entries described by app name, description, icon and package name, with no behaviour of
 * their own. Two static lists shared across the process keep one set of entries under arrAdData
 * and another under arrAdDataExit, reached through static getters and setters.
 */
package mobi.evvodex.dialerthemes;

import java.util.ArrayList;

public class TapToStartActivity {

	public static class AdData {

		/**
		 * Static, so every caller shares the same lists until a setter replaces them.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			// Replaces the list reference, so a list fetched earlier through the getter no longer
			// tracks the current one.
			TapToStartActivity.AdData.arrAdData = arrAdData;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			TapToStartActivity.AdData.arrAdDataExit = arrAdDataExit;
		}

		/**
		 * Fields start as empty strings, so an unset value reads as "" rather than null.
		 */
		String app_desc = "";
		String app_icon = "";
		String app_name = "";
		String package_name = "";

		public String getApp_desc() {
			return app_desc;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public String getApp_name() {
			return app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}
	}
}
