package cloud.qualatro.pushnotifications.utils;

import android.content.Context;

import java.util.UUID;

public class Utils {

    /**
     * The id that the link server knows this installation by: made at random on the first call
     * and stored, so every later call returns the same one.
     */
    public static synchronized String getPhoneId(Context context) {
        String phoneId = SharedPrefsUtility.getString(context, "qualatro.phone_id", "");
        if (phoneId.isEmpty()) {
            phoneId = UUID.randomUUID().toString();
            SharedPrefsUtility.putString(context, "qualatro.phone_id", phoneId);
        }
        return phoneId;
    }
}
