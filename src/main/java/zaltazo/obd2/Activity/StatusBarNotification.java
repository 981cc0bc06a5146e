/*
 * Posts and removes one ongoing status-bar notification on behalf of MainControlActivity.
 * showNotification builds it with a title chosen by the connection state and a tap action that
 * opens MainControlActivity, marks it non-clearable and posts it under NOTIFICATION_ID.
 * hideNotification cancels that same id. The NotificationManager is only fetched in
 * showNotification, so calling hideNotification before any show only clears the flag.
 */
package zaltazo.obd2.Activity;

import zaltazo.obd2.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class StatusBarNotification {

    /**
     * One fixed id is shared by notify and cancel, so repeated shows replace the existing entry
     * instead of stacking new ones.
     */
    int NOTIFICATION_ID = 1239810293;
    NotificationManager mNotifyMgr;

    boolean notificationActive = false;

    MainControlActivity mainControlActivity;

    public StatusBarNotification(MainControlActivity mainControlActivity){
        this.mainControlActivity = mainControlActivity;
    }

    public void hideNotification(){
        // mNotifyMgr is still null if nothing has been shown yet, and then there is nothing to
        // cancel.
        if (mNotifyMgr != null) mNotifyMgr.cancel(NOTIFICATION_ID);
        notificationActive = false;
    }

    public void showNotification (boolean connected){

        notificationActive = true;

        String titleText;
        if (connected) titleText = mainControlActivity.getResources().getString(R.string.notificationAppActive);
        else titleText = mainControlActivity.getResources().getString(R.string.notificationAppDisconnected);

        String notificationContent = mainControlActivity.getResources().getString(R.string.notificationContent);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mainControlActivity)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(titleText)
                        .setContentText(notificationContent);

        Intent resultIntent = new Intent(mainControlActivity, MainControlActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls and
        // refreshes its extras rather than creating another.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mainControlActivity, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // Keep the notification ongoing and not clearable
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        mNotifyMgr = (NotificationManager) mainControlActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(NOTIFICATION_ID, notification);
    }
}
