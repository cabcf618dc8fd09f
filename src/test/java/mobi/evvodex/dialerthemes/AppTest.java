package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;

import mobi.evvodex.dialerthemes.host.Phone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts the app as a phone would: the phone stand-in registered and empty, one external storage
 * folder for the whole run, and background tasks run as soon as they are started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final File STORAGE = new File("target/phone-storage").getAbsoluteFile();

    Application app;
    ContentResolver resolver;

    @Before
    public void phone() throws IOException {
        if (STORAGE.exists()) {
            Files.walk(STORAGE.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile)
                    .forEach(File::delete);
        }
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Phone.register();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for, as the phone would. */
    Activity follow(Activity from) {
        return follow(shadowOf(from).getNextStartedActivity());
    }

    Activity follow(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the dial pad and taps one of its buttons, as a user opens the other screens. */
    Activity openFromDialPad(int button) {
        Activity dial = start(Activity_Dial.class);
        dial.findViewById(button).performClick();
        return follow(dial);
    }

    Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static void press(View key) {
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
