package mobi.evvodex.dialerthemes;

import android.app.Activity;

/**
 * Help screen that Activity_Setting.HelpScreen opens.
 */
public class PlayVideoActivity extends Activity {
}
