// Stand-in for the Pushy SDK (PushyException): no Pushy server can be reached here.
package me.pushy.sdk.util.exceptions;

public class PushyException extends Exception {
    public PushyException(String message) {
        super(message);
    }

    public PushyException(String message, Throwable cause) {
        super(message, cause);
    }
}
