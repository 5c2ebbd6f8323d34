package cloud.qualatro.pushnotifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cloud.qualatro.pushnotifications.network.QualaTroApiClient;
import cloud.qualatro.pushnotifications.utils.InitializationException;
import cloud.qualatro.pushnotifications.utils.ResourceType;
import cloud.qualatro.pushnotifications.utils.SharedPrefsUtility;
import cloud.qualatro.pushnotifications.utils.Utils;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Main class of the QualaTro-Android SDK
 * <p>
 * Responsible for managing the link with FCM and subscribing to all FCM topics created.
 *
 */

public class QualaTroMessaging {

    /**
     * Static instance; {@link QualaTroMessaging}'s singleton.
     */
    private static QualaTroMessaging INSTANCE;
    /**
     * Package ID to identify the topic created in FCM
     */
    private static final String ANDROID_PACKAGE_ID = ".android";
    /**
     *  local reference to the Android app's context
     */
    private final Context mContext;

    private final QualaTroApiClient client;

    /**
     * Action identifying a Push Notification receipt.
     */
    public static final String ACTION_NOTIFICATION_RECEIVED = "qualatro.action.notification.received";
    /**
     * Action identifying a Push Notification click
     */
    public static final String ACTION_NOTIFICATION_CLICKED = "qualatro.action.notification.clicked";
    /**
     * Action identifying a Push Notification being deleted (swiped away by user)
     */
    public static final String ACTION_NOTIFICATION_DELETED = "qualatro.action.notification.deleted";

    /**
     * Identifies the push Notification payload.
     * Will be included in the Intent's extras on Push Receive, Click and Delete actions,
     * so it can be obtained by any custom class inheriting from {@code BroadcastReceiver}
     * that can receive these.
     */
    public static final String NOTIFICATION_PAYLOAD_EXTRA = "qualatro.extra.notification.payload";



    private QualaTroMessaging(Context context) {
        this.mContext = context;
        this.client = new QualaTroApiClient(mContext);
    }

    /**
     * Provides QualaTroMessaging's singleton instance layered over the passed-in base context,
     * given as a parameter.
     * @param context - the base context.
     * @return a QualaTroMessaging instance.
     */
    synchronized public static QualaTroMessaging getInstance(Context context) {
        // The first context passed in is kept for the life of the process. Later calls return the
        // same instance and ignore the context they are given.
        if(INSTANCE == null){
            INSTANCE = new QualaTroMessaging(context);
        }
        return INSTANCE;
    }

    public String getDeviceUUID(){
        // Returns an empty string until setDeviceUUID has stored a value.
        return SharedPrefsUtility.getString(mContext , "qualatro.device_uid" , "");
    }

    /**
     * Sets the device UUID as "packagename_subTopic", moving the topic subscription
     * from the previous UUID to the new one.
     * @param subTopic the user identifier
     * @throws InitializationException if {@link #initialize(String)} has not finished
     */
    public void setDeviceUUID(String subTopic) throws InitializationException {
        // Unsubscribing comes first and throws if initialize has not run, so in that case the
        // stored UUID is left unchanged. On the first call the stored UUID is still the empty
        // default.
        unsubscribeFromTopic(getDeviceUUID());
        // The UUID is the package name, an underscore, then the subTopic. For example,
        // "com.example" and "42" give "com.example_42".
        SharedPrefsUtility.putString(mContext , "qualatro.device_uid" ,  SharedPrefsUtility.getString(mContext , "qualatro.user.packagename" , "") + "_" + subTopic);
        subscribeToTopic(SharedPrefsUtility.getString(mContext , "qualatro.user.packagename" , "") + "_" + subTopic);
    }

    /**
     *
     * @param packageName as per QualaTro Management Portal --> Android Application --> Internal Package Identification.
     */
    public void initialize(String packageName){
        // Stored first because setDeviceUUID and buildNotification read this package name to form
        // the UUID and to resolve the icon and component.
        SharedPrefsUtility.putString(mContext , "qualatro.user.packagename" , packageName);
        Utils.getPhoneId(mContext);
        // subscribe to android topic
        FirebaseMessaging.getInstance().subscribeToTopic(packageName  + QualaTroMessaging.ANDROID_PACKAGE_ID  ).addOnCompleteListener(task -> {

            // then subscribe to package/uuid
            FirebaseMessaging.getInstance().subscribeToTopic(SharedPrefsUtility.getString(mContext, "qualatro.device_uid" , "")).addOnCompleteListener(task1 -> {
                // This runs once both subscriptions have completed, whether they succeeded or
                // failed, because neither listener checks its task.
                client.sendRegistrationToLinkServers(SharedPrefsUtility.getString(mContext, "qualatro.fcm.token", ""));
            });
        });
         // This flag is set as soon as the subscribe requests are queued, before either one
         // completes. From then on subscribeToTopic and setDeviceUUID stop throwing, even though
         // the subscriptions may still be pending.
         SharedPrefsUtility.putBoolean(mContext , "qualatro.init.finished" , true);
    }

    /**
     * Gets the token received from firebase for this installation.
     * Needed for the communication with the QualaTro Platform.
     * @return the stored FCM token, or an empty string
     */
    public String getQualaTroToken (){
        return SharedPrefsUtility.getString(mContext, "qualatro.fcm.token", "");
    }

    /**
     * Stores whether the default notification display is overridden.
     * @param useOverride the flag to store
     */
    private void overrideDefaultNotification(boolean useOverride){
        SharedPrefsUtility.putBoolean(mContext , "qualatro.config.override.notif", useOverride);
    }

    private boolean isDefaultNotificationBehavior(){
        // Reads true when the flag has never been stored.
        return SharedPrefsUtility.getBoolean(mContext , "qualatro.config.override.notif" , true);
    }

    public void subscribeToTopic(String subTopic) throws InitializationException {
        if(!initFinished())
            throw new InitializationException();

       // The init check runs first, so an empty topic still throws before initialize. After
       // initialize, an empty topic returns with no subscription and no registration.
       if( subTopic.isEmpty())
           return;

       // first execute request to subscribe to topic
        FirebaseMessaging.getInstance().subscribeToTopic(subTopic).addOnCompleteListener(task -> {
             // now send the registration to the platform
            client.sendRegistrationToLinkServers(SharedPrefsUtility.getString(mContext, "qualatro.fcm.token", ""));

        });

    }

    private void unsubscribeFromTopic(String subTopic) throws InitializationException{
        if(!initFinished())
            throw new InitializationException();

        // The link-server registration is deleted when the unsubscribe completes, even if it
        // failed.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(subTopic).addOnCompleteListener(task -> { client.deleteRegistrationFromLinkServers(); });

    }

    /**
     *
     * When a push notification is clicked, this is the component that the click intent is
     * addressed to, so it receives the notification payload and redirect link.
     * @param componentName the class name of the receiving component
     */

    public void setReceivingComponent(String componentName){
        SharedPrefsUtility.putString(mContext , "prefs.key.component.name" , componentName);
    }

    public String getReceivingComponentName(){
        // An empty string means no component is set. Clicks then stay addressed to
        // QualaTroEventReceiver.
        return SharedPrefsUtility.getString(mContext , "prefs.key.component.name" , "");
    }

    /**
     * Sets the resource used as the notification's small icon.
     * @param name the resource name
     * @param type the resource type
     */
    public void setNotificationIconResource(String name , ResourceType type){
        // Both values are later passed to Resources.getIdentifier for the stored package. If
        // nothing resolves, the notification falls back to ic_push.
        SharedPrefsUtility.putString(mContext, "prefs.key.user.notification.icon.resid" , name);
        SharedPrefsUtility.putString(mContext, "prefs.key.user.notification.res.type" , type.getName()  );
    }

    private PendingIntent getNotificationClickedDlrIntent(){
        Intent notificationClickedIntent = new Intent(ACTION_NOTIFICATION_CLICKED);
        notificationClickedIntent.setAction(QualaTroMessaging.ACTION_NOTIFICATION_CLICKED);
        return PendingIntent.getActivity(mContext,0,notificationClickedIntent,0);
    }

    private PendingIntent getNotificationDeletedDlrIntent(){
        Intent notificationDeletedIntent = new Intent(ACTION_NOTIFICATION_DELETED);
        notificationDeletedIntent.setAction(QualaTroMessaging.ACTION_NOTIFICATION_DELETED);
        return PendingIntent.getActivity(mContext,0,notificationDeletedIntent,0);
    }

    public  boolean initFinished(){
        return SharedPrefsUtility.getBoolean(mContext, "qualatro.init.finished", false);
    }

    /**
     * Enumeration for the 3 actions for which an QualaTro Delivery Receipt
     * can be sent. (Received on Phone, Opened from Phone, Swiped from Phone)
     */
    public static enum NotificationAction {

        ACTION_NOTIFICATION_RECEIVED(0),
        ACTION_NOTIFICATION_OPENED(1),
        ACTION_NOTIFICATION_SWIPED(2);
        int code;

        /**
         * getCode returns exactly the number given here.
         */
        NotificationAction(int i) {
            this.code = i;
        }

        public int getCode() {
            return this.code;
        }
    }

}
