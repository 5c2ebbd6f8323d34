/*
 * Carries a push message's id, title, body, image and link between components as a Parcelable. The
 * fields are plain settable values, and any of them may be null.
 */
package cloud.qualatro.pushnotifications.notification;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message as the SDK hands it on in the received, clicked and deleted broadcasts.
 */
public class NotificationPayload implements Parcelable {

    private String messageID;
    private String title;
    private String body;
    private Uri imageUrl;
    private Uri link;

    public NotificationPayload() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one place but not the other shifts every later value. Uri's class loader is passed so the
     * Uri entries can be rebuilt.
     */
    protected NotificationPayload(Parcel in) {
        messageID = in.readString();
        title = in.readString();
        body = in.readString();
        imageUrl = in.readParcelable(Uri.class.getClassLoader());
        link = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild payloads from a Parcel, for example when one is read back from
     * an Intent extra.
     */
    public static final Creator<NotificationPayload> CREATOR = new Creator<NotificationPayload>() {
        @Override
        public NotificationPayload createFromParcel(Parcel in) {
            return new NotificationPayload(in);
        }

        @Override
        public NotificationPayload[] newArray(int size) {
            return new NotificationPayload[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageID);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeParcelable(imageUrl, flags);
        dest.writeParcelable(link, flags);
    }

    /**
     * No field holds a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Uri getLink() {
        return link;
    }

    public void setLink(Uri link) {
        this.link = link;
    }
}
