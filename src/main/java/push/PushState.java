package push;

/**
 * State of the push registration.
 */
public enum PushState {
    UNKNOWN
}
