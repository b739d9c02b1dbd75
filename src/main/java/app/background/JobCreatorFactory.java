package app.background;

import com.evernote.android.job.Job;

public class JobCreatorFactory implements X.a_2  {

	@Override
	public Job a(String tag) {
		switch (tag) {
			case "NotificationJob": {
				return new NotificationJob();
			}
			case "LogUploadJob": {
				return new LogUploadJob();
			}
			default:
				return null;
		}
	}
}
