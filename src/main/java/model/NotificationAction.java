package model;

/**
 * The action data of a push (Gson target): the activation key and the server URLs it may carry.
 */
public class NotificationAction {
    public String activationkey;
    public String datacenterurl;
    public String storagebaseurl;
}
