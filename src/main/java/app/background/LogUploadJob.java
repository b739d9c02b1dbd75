package app.background;

import R1.d_2;

import com.evernote.android.job.Job;
import model.NotificationAction;

public class LogUploadJob extends Job {

	@Override
	protected Result onRunJob(Params params) {
		NotificationAction settings = new d_2().i(params.getExtras().getString("EXTRA_DIAGNOSTIC_MODE_NOTIFICATION", ""), NotificationAction.class);
		if (new DiagnosticModeChecker(settings).isEnabled()) {
			return Result.SUCCESS;
		} else {
			return Result.FAILURE;
		}
	}
}
