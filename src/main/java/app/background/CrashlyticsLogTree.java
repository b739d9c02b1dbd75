package app.background;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Writes everything except VERBOSE and DEBUG messages to Logcat.
 *
 * Error messages that come with a throwable are also added to the Crashlytics log.
 */
public class CrashlyticsLogTree extends Timber.Tree {

	@Override
	protected void log(int priority, String tag, String message, Throwable thrown) {
		if (priority == Log.VERBOSE || priority == Log.DEBUG) {
			return;
		}

		if (priority == Log.ERROR && thrown != null) {
			String formatted;
			if (tag != null) {
				formatted = String.format("", tag, message);
			} else {
				formatted = message;
			}
			FirebaseCrashlytics.getInstance().log(formatted);
		}

		// Short messages are written in one piece.
		if (message.length() < 4000) {
			if (priority == Log.ASSERT) {
				Log.wtf(tag, message);
			} else {
				Log.println(priority, tag, message);
			}
			return;
		}

		// Split by line, then ensure each line can fit into Log's maximum length.
		for (int i = 0, length = message.length(); i < length; i++) {
			int newline = message.indexOf('\n', i);
			newline = newline != -1 ? newline : length;
			do {
				int end = Math.min(newline, i + 4000);
				String part = message.substring(i, end);
				if (priority == Log.ASSERT) {
					Log.wtf(tag, part);
				} else {
					Log.println(priority, tag, part);
				}
				i = end;
			} while (i < newline);
		}
	}
}
