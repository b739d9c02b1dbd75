package logging;

import timber.log.Timber;

/**
 * The app's logging entry point: every call goes through Timber to the planted trees.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void info(String message) {
        Timber.i(message);
    }

    public static void warn(String message) {
        Timber.w(message);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    public static void errorWithException(Throwable thrown, String message) {
        Timber.e(thrown, message);
    }

    /** A console line of the web page. */
    public static void console(String message) {
        Timber.i(message);
    }
}
