/*
 * Maps a job tag to a new job instance on each call; any tag other than the two handled ones
 * returns null.
 */
package app.background;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class JobCreatorFactory implements JobCreator  {

	@Override
	public Job create(String tag) {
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
