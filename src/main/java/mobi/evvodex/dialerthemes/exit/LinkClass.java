/*
 * Wraps a nested AdData type that describes one app entry through four strings: description, icon,
 * name and package name. Through static fields the same type also keeps two process-wide lists of
 * entries, arrAdData and arrAdDataExit, which callers fill and read back with static accessors.
 */
package mobi.evvodex.dialerthemes.exit;

import java.util.ArrayList;

public class LinkClass {
    public static class AdData
    {

        /**
         * Static and created empty at class load, so every caller shares one list; the getter
         * hands out this same list object, so additions made through it are seen everywhere.
         */
        public static ArrayList<AdData> arrAdData=new ArrayList<>();

        public static ArrayList<AdData> arrAdDataExit=new ArrayList<>();

        /**
         * Start as empty strings, so a new entry reports "" rather than null until a setter runs.
         */
        String app_desc="", app_icon="", app_name="", package_name="";



        public static ArrayList<AdData> getArrAdData() {
            return arrAdData;
        }

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        /**
         * Replaces the list reference outright; anyone still holding the list from an earlier
         * getArrAdData call keeps the old one.
         */
        public static void setArrAdData(ArrayList<AdData> arrAdData) {
            AdData.arrAdData = arrAdData;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }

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
