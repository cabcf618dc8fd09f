/*
 * Keeps ad entries in two static lists shared across the process. Each entry holds four strings:
 * name, description, icon and link. Both lists start empty. The setters replace the whole list
 * reference, so a list obtained earlier from a getter no longer reflects later changes.
 */
package mobi.evvodex.dialerthemes;

import java.util.ArrayList;

public class LinkClass {

	public static class AdData {

		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		public static ArrayList<AdData> getArrAdData() {
			return AdData.arrAdData;
		}

		public static ArrayList<AdData> getArrAdDataExit() {
			return AdData.arrAdDataExit;
		}

		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
		}

		/**
		 * Each field starts as an empty string, so an entry returns null only if a setter stored
		 * null.
		 */
		String app_desc = "";
		String app_icon = "";
		String app_name = "";
		String app_link = "";

		public String getApp_desc() {
			return app_desc;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public String getApp_name() {
			return app_name;
		}

		public String getApp_link() {
			return app_link;
		}

		public void setApp_link(String app_link) {
			this.app_link = app_link;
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

	}
}
