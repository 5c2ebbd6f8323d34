/*
 * Sends this installation's push registration, its removal and delivery receipts to the link
 * server as JSON over HttpURLConnection. Each public method only builds a path and body and hands
 * them to send. send queues the request on one executor shared by every instance, so requests go
 * out one at a time in the order queued. The stored id from Utils.getPhoneId keys the registration
 * path, so PUT and DELETE address the same record. Outcomes are only logged and nothing is
 * retried.
 */
package cloud.qualatro.pushnotifications.network;

import android.content.Context;
import android.util.Log;

import cloud.qualatro.pushnotifications.QualaTroMessaging;
import cloud.qualatro.pushnotifications.R;
import cloud.qualatro.pushnotifications.utils.SharedPrefsUtility;
import cloud.qualatro.pushnotifications.utils.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Talks to the push link server at the setting {@code qualatro_link_server_url}. Every call is
 * sent on one background thread, in the order the calls were made.
 */
public class QualaTroApiClient {

    private static final String TAG = "MSGHUBNOTIFICATIONS";

    /**
     * Static, so every client shares the same single worker thread; a slow request holds back
     * everything queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context mContext;

    private final String serverUrl;

    public QualaTroApiClient(Context context) {
        this.mContext = context;
        this.serverUrl = context.getString(R.string.qualatro_link_server_url);
    }

    /**
     * Map.of rejects null values, so a null token throws NullPointerException here, on the
     * caller's thread, before anything is queued. Missing stored values are sent as empty strings.
     */
    public void sendRegistrationToLinkServers(String token) {
        String phoneId = Utils.getPhoneId(mContext);
        JSONObject registration = new JSONObject(Map.of(
                "phoneId", phoneId,
                "deviceUUID", SharedPrefsUtility.getString(mContext, "qualatro.device_uid", ""),
                "packageName", SharedPrefsUtility.getString(mContext, "qualatro.user.packagename", ""),
                "token", token));
        send("PUT", "registrations/" + phoneId, registration);
    }

    public void deleteRegistrationFromLinkServers() {
        send("DELETE", "registrations/" + Utils.getPhoneId(mContext), null);
    }

    public void sendDeliveryReceipt(String messageId, QualaTroMessaging.NotificationAction action) {
        send("POST", "receipts", new JSONObject(Map.of("messageId", messageId, "action", action.getCode())));
    }

    private void send(String method, String path, JSONObject body) {
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                connection.setRequestMethod(method);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Reading the status code is what sends the request; any status of 300 or above is
                // only logged.
                int code = connection.getResponseCode();
                if (code >= 300) {
                    Log.e(TAG, method + " " + path + " answered " + code);
                }
                connection.disconnect();
            } catch (IOException e) {
                Log.e(TAG, method + " " + path + " failed", e);
            }
        });
    }
}
