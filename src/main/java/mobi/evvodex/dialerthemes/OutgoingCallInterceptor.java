/*
 * Reacts to call broadcasts while the OUTGOINGCALLSERVICE_ONOFF preference is true. It records the
 * broadcast's result data as the dialed number in Global.OutGoing_No. On the off-hook state it
 * replaces any open Activity_Outgoingcall with a fresh one carrying this broadcast's extras,
 * unless Activity_Incomingcall is showing. On the idle state it closes the outgoing screen.
 */
package mobi.evvodex.dialerthemes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

@SuppressWarnings("deprecation")
public class OutgoingCallInterceptor extends BroadcastReceiver {

    Context mContext;
    Intent mIntent;
    SharedPreferences share;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, final Intent intent) {
        mContext = context;
        // Kept in fields so the posted Runnable below can reach them after onReceive returns.
        mIntent = intent;

        share = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean service_onoff = share.getBoolean("OUTGOINGCALLSERVICE_ONOFF",
                false);

        if (service_onoff) {
            intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // Result data of the ordered broadcast. When it is null, the length check throws and
            // the catch leaves OutGoing_No unchanged, just as an empty string does.
            String newNumber = getResultData();


            try {
                if (newNumber.length() != 0) {
                    Global.OutGoing_No = newNumber;
                }
            } catch (Exception e) {
            }

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state != null) {
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                    // The Runnable runs on this thread's looper after onReceive returns, then
                    // sleeps 500 ms on that thread before switching screens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                // Any outgoing screen already open is finished first, so only the
                                // new one remains.
                                if (Activity_Outgoingcall.isActivityOpened) {
                                    Activity_Outgoingcall.outgoing_activity
                                            .finish();
                                }
                                // No outgoing screen is started while the incoming-call screen is
                                // open.
                                if (!Activity_Incomingcall.isActivityOpened) {
                                    Intent i = new Intent(mContext,
                                            Activity_Outgoingcall.class);
                                    i.putExtras(mIntent);
                                    // Needed because a receiver's context is not an activity.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(i);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);

                }

                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (Activity_Outgoingcall.isActivityOpened) {
                        Activity_Outgoingcall.outgoing_activity.finish();
                    }
                }
            }
        }
    }


}
