/*
 * Reacts to phone-state broadcasts while the INCOMINGCALLSERVICE_ONOFF preference is true. Ringing
 * opens Activity_Incomingcall with the broadcast's extras, and idle or off-hook closes it if it is
 * open. Each broadcast also copies the screen width and height saved in the "dim" preferences into
 * static fields.
 */
package mobi.evvodex.dialerthemes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {

    Context mContext;
    /**
     * Static so other classes can read them; both are 0 when the "dim" preferences were never
     * written.
     */
    static int width, height;
    SharedPreferences share, sp;
    SharedPreferences.Editor editor;

    public static String recent_call_no;
    String phoneNumber;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        mContext = context;
        share = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean service_onoff = share.getBoolean("INCOMINGCALLSERVICE_ONOFF",
                false);

        if (service_onoff) {
            sp = context.getSharedPreferences("dim", 0);
            width = sp.getInt("width", 0);
            height = sp.getInt("height", 0);

            Bundle localBundle = intent.getExtras();
            // Broadcasts without extras carry no state, so they are ignored.
            if (localBundle != null) {

                String state = intent
                        .getStringExtra(TelephonyManager.EXTRA_STATE);


                if (state != null) {
                    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                        // Posted with no delay, so the Runnable runs after onReceive returns; it
                        // then waits 500 ms on that thread before starting the screen.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    Intent i = new Intent(context,
                                            Activity_Incomingcall.class);
                                    // Copies the state and any number extras onto the activity
                                    // intent.
                                    i.putExtras(intent);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(i);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 0);

                    }
                    if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        if (Activity_Incomingcall.isActivityOpened) {
                            // The flag is cleared before finish, so a later broadcast, e.g. idle
                            // right after off-hook, does not finish the same activity again.
                            Activity_Incomingcall.isActivityOpened = false;
                            Activity_Incomingcall.incoming_activity.finish();
                        }

                    }
                    // Answering the call also closes the incoming screen.
                    if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        if (Activity_Incomingcall.isActivityOpened) {
                            Activity_Incomingcall.isActivityOpened = false;
                            Activity_Incomingcall.incoming_activity.finish();
                        }
                    }

                }

            }
        }
    }

}
