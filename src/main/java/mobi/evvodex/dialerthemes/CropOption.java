/*
 * Groups the title, icon and launch intent shown for one choice of app that can crop an image.
 */
package mobi.evvodex.dialerthemes;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {

    public CharSequence title;
    public Drawable    icon;
    public Intent      appIntent;
}
