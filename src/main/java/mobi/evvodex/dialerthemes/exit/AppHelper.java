/*
 * Extends Application without overriding anything and serves as a holder of public static
 * settings. These cover a storage path for theme data, font asset names, the current theme
 * selection, store link prefixes and a set of wallpaper key strings.
 */
package mobi.evvodex.dialerthemes.exit;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class AppHelper extends Application {

    public static String PKG_NAME = "mobi.evvodex.dialerthemes";

    /**
     * Evaluated once at class load, joining the external storage root with
     * Android/data/PKG_NAME/AllTHEMEDATA and a trailing separator, so any name appended to it
     * lands inside that folder.
     */
    public static String Main_Path = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + AppHelper.PKG_NAME + File.separator + "AllTHEMEDATA" + File.separator;
    /**
     * Must stay after Main_Path, because static fields initialise in source order; if this line
     * ran first, Main_Path would still be null and the path would become "nullDefault".
     */
    public static File folder = new File(Main_Path + "Default");

    public static String Folder_Name = "Alex Sample";


    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String font_path = "Aller_Rg.ttf";


    /**
     * Starts at 0, and Select_Theme starts at null, until some caller assigns them.
     */
    public static int Select_id_Default;

    public static String Select_Theme;

    public static String wallpaper_service_class_name = ".Petals3DWallpaperService";

    /**
     * Ends with "id=" so that an id appended to it completes the query string.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Studio";


    public static String wallpaper_background_key = "wallpaper_background";
    public static String wallpaper_petals_key = "wallpaper_petals";
    public static String wallpaper_petals_speed_key = "wallpaper_petals_speed";
    public static String wallpaper_show_light_key = "wallpaper_light_show";
    public static String wallpaper_light_key = "wallpaper_light_color";
    public static String wallpaper_doubletap_key = "wallpaper_double_tap";

}
