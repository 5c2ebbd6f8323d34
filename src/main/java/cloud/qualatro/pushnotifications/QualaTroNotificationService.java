package cloud.qualatro.pushnotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cloud.qualatro.pushnotifications.notification.NotificationPayload;
import cloud.qualatro.pushnotifications.receivers.QualaTroEventReceiver;
import cloud.qualatro.pushnotifications.utils.SharedPrefsUtility;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service extending {@link FirebaseMessagingService} for FCM
 *
 */

public class QualaTroNotificationService extends FirebaseMessagingService {

        /**
         * Notifications are posted to whichever channel has this id. A different id would create a
         * new channel that does not inherit the user's settings for the old one.
         */
        private final String CHANNEL_ID = "996633";
        private final String CHANNEL_NAME ="QualaTro Direct notification Channel";

    /**
     *  Called if the FCM token is updated. This may occur if the security of
     *  the previous token had been compromised.
     *
     *  Note that this is called when the token is initially generated so this is where
     *  you would retrieve the token.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // Store the updated token.
        SharedPrefsUtility.putString(this, "qualatro.fcm.token", s);

        Log.w("MSGHUBNOTIFICATIONS", "onNewToken");

        // Creating the channel here means it exists before the first message arrives.
        createNotificationChannel();
    }

    /**
     * main method for handling remote messages. Automatically gets received if the app is on foreground.
     * It is also implicitly called when a notification is receive while the app is on the background ONLY if the json payload does NOT contain a "notification" json object
     * Eg. {"to" : "blah" , "data": {"title": "blha" , "body": "blah" ,{...}       // onMessageReceived will be called upon receipt
     * @param remoteMessage the received message
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A missing msg_id, body or title throws at getString and skips every later field. The
        // fields set before that key remain, and the broadcast and notification still go out with
        // the partial payload.
        JSONObject payload = new JSONObject(remoteMessage.getData());
        Log.i("MSGHUBNOTIFICATIONS", "onMessageReceived() -> remoteMessage DATA: " + remoteMessage.getData().toString());
        NotificationPayload notificationPayload = new NotificationPayload();

        String msgImageUrl = "";
        try {
            // required info for android SDK purposes
            notificationPayload.setMessageID(payload.getString("msg_id"));
            notificationPayload.setBody(payload.getString("body"));
            notificationPayload.setTitle(payload.getString("title"));

            // The image is optional. Without it msgImageUrl stays empty and no download happens.
            if (  payload.has("image") ){
                notificationPayload.setImageUrl(Uri.parse(payload.getString("image")));
                msgImageUrl = payload.getString("image");
            }

            if(payload.has("redirect_url")){
                notificationPayload.setLink(Uri.parse(payload.getString("redirect_url")));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // send broadcast for any registered receiver --> information is enclosed in custom notification payload
        Intent pushAction = new Intent(this , QualaTroEventReceiver.class);
        pushAction.setAction(QualaTroMessaging.ACTION_NOTIFICATION_RECEIVED);
        pushAction.putExtra(QualaTroMessaging.NOTIFICATION_PAYLOAD_EXTRA , notificationPayload);
        // The receipt broadcast goes explicitly to QualaTroEventReceiver before the notification is
        // built.
        sendBroadcast(pushAction);
        buildNotification(notificationPayload , msgImageUrl);
    }

    /**
     * Needed for API level 26+. Called on token refresh and before each notification is shown.
     */
    private void createNotificationChannel(){

            // NotificationChannel exists only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
             }
    }

    /**
     * The mask keeps the low 28 bits of the clock, so the id is never negative and repeats every
     * 268,435,456 ms (about 74.6 hours). The same id is the notification id and the request code
     * of both PendingIntents.
     */
    private void buildNotification(NotificationPayload payload ,String messageImageUrl) {

        // notification id derived from the current time
        int id = (int) (System.currentTimeMillis() & 0xfffffff);

        QualaTroMessaging qualaTroMessaging = QualaTroMessaging.getInstance(this);
        String receivingComponent = qualaTroMessaging.getReceivingComponentName();
        String packageName = SharedPrefsUtility.getString(this, "qualatro.user.packagename", "");
        Bitmap largeIconBitmap = null;
        // The download runs before the notification is posted and yields null on any failure. In
        // that case the notification has no large icon.
        if(!messageImageUrl.isEmpty())
            largeIconBitmap = getBitmapFromURL(messageImageUrl);

        // notification on click intent
        Intent clickIntent = new Intent(this, QualaTroEventReceiver.class);
        clickIntent.setAction(QualaTroMessaging.ACTION_NOTIFICATION_CLICKED);
        clickIntent.putExtra(QualaTroMessaging.NOTIFICATION_PAYLOAD_EXTRA , payload); // add payload as parcel

        if(!receivingComponent.isEmpty()){
            // The class name is looked up inside the package stored by initialize. setComponent
            // replaces the class set in the constructor, so the click goes to that component
            // instead of QualaTroEventReceiver.
            ComponentName toLaunch = new ComponentName(packageName ,receivingComponent);
            clickIntent.setComponent(toLaunch); // address the receiving component
        }

        if(payload.getLink() != null)
            clickIntent.setData(payload.getLink());
        // Each notification gets its own request code, so FLAG_UPDATE_CURRENT cannot replace the
        // payload extras held by an earlier notification's click intent, which shares the same
        // action.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this , id,clickIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // notification on dismissed intent
        Intent dismissedIntent = new Intent(this, QualaTroEventReceiver.class);
        dismissedIntent.setAction(QualaTroMessaging.ACTION_NOTIFICATION_DELETED);
        dismissedIntent.setClass(this , QualaTroEventReceiver.class);
        dismissedIntent.putExtra(QualaTroMessaging.NOTIFICATION_PAYLOAD_EXTRA , payload);
        PendingIntent deletedPendingIntent = PendingIntent.getBroadcast(this, id , dismissedIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);



        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Creating a channel with an existing id keeps that channel and its user settings, so this
        // is repeated before every notification.
        createNotificationChannel();


        // The value -1 remains when the lookup throws, for example when the package cannot be
        // found.
        int resid = -1;
        try {
            String resName = SharedPrefsUtility.getString(this, "prefs.key.user.notification.icon.resid" ,"" );
            String resType = SharedPrefsUtility.getString(this , "prefs.key.user.notification.res.type" , "");

            PackageManager manager = this.getPackageManager();
            Resources userRes = manager.getResourcesForApplication(packageName);
            resid = userRes.getIdentifier(resName , resType , packageName);
        } catch (Exception notFoundException) {
            Log.e("MSGHUBNOTIFICATIONS", "Could not locate external res id!");
        }


        // build notification service; getIdentifier returns 0 when the resource is not found
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentIntent(clickPendingIntent)
                .setDeleteIntent(deletedPendingIntent)
                .setSmallIcon((resid == -1 || resid == 0 ? R.drawable.ic_push : resid))
                .setContentTitle(payload.getTitle())
                .setChannelId(CHANNEL_ID)
                .setTicker(payload.getBody())
                .setAutoCancel(true)
                .setContentText(payload.getBody())
                .setPriority(Notification.PRIORITY_DEFAULT);

        // The same bitmap serves as both the large icon and the expanded big picture.
        if (largeIconBitmap != null){
        	builder.setLargeIcon(largeIconBitmap);
            NotificationCompat.Style style = new NotificationCompat.BigPictureStyle().bigPicture(largeIconBitmap);
            builder.setStyle(style);
        }
        // fire notification
        notificationManager.notify(id, builder.build());
    }

    private Bitmap getBitmapFromURL(String imageUrl){
        HttpURLConnection connection = null;
        try {
            URL url= new URL(imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which the caller treats like a
                // failed download.
                return BitmapFactory.decodeStream(input);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }


}
