/*
 * Turns a push payload from the job extras into either a shown notification or an action passed to
 * NotificationHelper. Notification data gets one of three channels, a type and a localized text
 * before it is shown, and two of the three branches raise a static counter on HotSOSApplication.
 * Action data is either forwarded as a NotificationAction or reduced to a URL for sendJsMessage.
 */
package app.background;

import com.google.gson.Gson;

import com.evernote.android.job.Job;
import com.garvario.taco.HotSOSApplication;
import com.garvario.taco.R;
import support.NotificationHelper;
import model.NotificationAction;
import model.NotificationPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationJob extends Job {
	public static final Companion companion = new Companion();


	@Override
	protected Result onRunJob(Params params) {
		try {
			Gson parser = new Gson();
			NotificationPayload payload = parser.fromJson(params.getExtras().getString("EXTRA_PUSH_NOTIFICATION", ""), NotificationPayload.class);


			NotificationHelper helper = new NotificationHelper(getContext().getApplicationContext());
			// Notification data takes precedence over action data, and a payload with neither
			// simply returns SUCCESS.
			if (payload.getNotificationData() != null) {
				JSONObject notification = new JSONObject(payload.getNotificationData());
				// The checks run in order, so the first key that matches decides the channel.
				if (notification.has("")) {
					++HotSOSApplication.serviceCount;
					payload.setChannelId("com.garvario.service");
					payload.setNotificationType(2);
					payload.setText(getContext().getString(R.string.service_message));
				} else if (notification.has("")) {
					++HotSOSApplication.messageCount;
					payload.setChannelId("com.garvario.messages");
					payload.setNotificationType(1);
					payload.setText(getContext().getString(R.string.new_message));
				} else {
					payload.setChannelId("com.garvario.events");
					payload.setNotificationType(3);
					payload.setText(getContext().getString(R.string.mtech_event_message));

				}

				helper.showNotification(payload);
			} else if (payload.getActionData() != null) {
				JSONObject json = new JSONObject(payload.getActionData());

				// On this path activationkey must exist or getString throws; keys that carry the
				// datacenter-load marker fall through to the URL lookup below.
				if (!json.has("datacenterurl")) {
					String activationkey = json.getString("activationkey");
					if (!activationkey.contains("LoadDatacenterUrlAmadeus")) {
						helper.sendActionEvent(parser.fromJson(payload.getActionData(), NotificationAction.class));
						return Result.SUCCESS;
					}
				}

				String datacenterUrl = json.has("datacenterurl") ? json.getString("datacenterurl") : json.getString("storagebaseurl");
				helper.sendJsMessage(datacenterUrl);



			}

			return Result.SUCCESS;
		} catch (JSONException e) {
			// onRunJob cannot declare the checked JSONException, so it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static final class Companion {
		private Companion() {
		}
	}


}
