/*
 * Reads diagnostic settings from the job extras as JSON, then ends the job with SUCCESS when
 * DiagnosticModeChecker reports enabled and FAILURE otherwise.
 */
package app.background;

import com.google.gson.Gson;

import com.evernote.android.job.Job;
import model.NotificationAction;

public class LogUploadJob extends Job {

	@Override
	protected Result onRunJob(Params params) {
		// A missing extra falls back to an empty string before parsing.
		NotificationAction settings = new Gson().fromJson(params.getExtras().getString("EXTRA_DIAGNOSTIC_MODE_NOTIFICATION", ""), NotificationAction.class);
		if (new DiagnosticModeChecker(settings).isEnabled()) {
			return Result.SUCCESS;
		} else {
			return Result.FAILURE;
		}
	}
}
