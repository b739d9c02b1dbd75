package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A push notification: passed as the intent extra "notification" and, as its Gson JSON, in the
 * job extras.
 */
public class NotificationPayload implements Parcelable {

    public static final Parcelable.Creator<NotificationPayload> CREATOR = new Parcelable.Creator<NotificationPayload>() {
        @Override
        public NotificationPayload createFromParcel(Parcel in) {
            return new NotificationPayload(in);
        }

        @Override
        public NotificationPayload[] newArray(int size) {
            return new NotificationPayload[size];
        }
    };

    private int id;
    private String title;
    private String message;
    /** The push payload: the JSON the page gets. */
    private String notificationData;
    /** The action data of a push. */
    private String actionData;
    /** The notification group (channel id). */
    private String group;
    /** 1 message, 2 service, 3 event: the notification id of the group summary. */
    private int groupId;

    public NotificationPayload() {
    }

    protected NotificationPayload(Parcel in) {
        id = in.readInt();
        title = in.readString();
        message = in.readString();
        notificationData = in.readString();
        actionData = in.readString();
        group = in.readString();
        groupId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeString(message);
        out.writeString(notificationData);
        out.writeString(actionData);
        out.writeString(group);
        out.writeInt(groupId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.title = text;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotificationData() {
        return notificationData;
    }

    public String getAction() {
        return notificationData;
    }

    public void setPayload(String payload) {
        this.notificationData = payload;
    }

    public String getActionData() {
        return actionData;
    }

    public void setData(String data) {
        this.actionData = data;
    }

    public String getGroup() {
        return group;
    }

    public void setChannelId(String channelId) {
        this.group = channelId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setType(int type) {
        this.groupId = type;
    }

    public void setNotificationType(int type) {
        this.groupId = type;
    }

    /** The label of the group summary. */
    public String getGroupName() {
        return title;
    }

    /** The path loaded on a summary tap: the app page itself. */
    public String getGroupAction() {
        return "";
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
