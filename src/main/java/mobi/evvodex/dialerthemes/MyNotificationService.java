/*
 * Listens to posted status-bar notifications, keeps the latest one in a static field and announces
 * its package name through a local broadcast with action "Msg". answercall works from that stored
 * notification: on API 19 and later it looks for an action titled "answer" and fires its
 * PendingIntent. It acts only after at least one notification has been posted, and it uses
 * whichever app posted last.
 */
package mobi.evvodex.dialerthemes;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

@TargetApi(18)
public class MyNotificationService extends NotificationListenerService {
    Context context;

    /**
     * Shared between the listener callbacks and the static answercall. It is overwritten on every
     * posted notification and left as it is when one is removed.
     */
    static StatusBarNotification mysbn;

    public static void answercall() {
        try {
            // Notification.actions exists only from API 19, so older devices skip the whole
            // lookup.
            if (Build.VERSION.SDK_INT >= 19) {
                if (mysbn != null && mysbn.getNotification().actions != null
                        && mysbn.getNotification().actions.length > 0) {
                    // Only the first two actions are checked, matched by title "answer" ignoring
                    // case; the first match is sent. Without such an action nothing is sent.
                    if (mysbn.getNotification().actions[0].title.toString().equalsIgnoreCase("answer")) {
                        mysbn.getNotification().actions[0].actionIntent.send();
                    } else if (mysbn.getNotification().actions.length > 1
                            && mysbn.getNotification().actions[1].title.toString().equalsIgnoreCase("answer")) {
                        mysbn.getNotification().actions[1].actionIntent.send();
                    }
                }
            }
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is only logged, and the call is left ringing as it was.
            e.printStackTrace();
        }
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Log.i("Notificationaction", "Service Created******");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Stored before the broadcast is sent, so a receiver reacting to "Msg" can call answercall
        // on this notification.
        mysbn = sbn;
        String pack = sbn.getPackageName();
        // Both branches log and send the same broadcast.
        if(Build.VERSION.SDK_INT >= 19)
        {
            Log.i("Notification-Package", pack);
            Intent msgrcv = new Intent("Msg");
            msgrcv.putExtra("package", pack);
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);
        }
        else
        {
            Log.i("Notification-Package", pack);

            Intent msgrcv = new Intent("Msg");
            msgrcv.putExtra("package", pack);
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);

        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("Msg", "Notification Removed");
    }

}
