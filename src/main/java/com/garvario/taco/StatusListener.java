/*
 * Package-private callback that reports a switch between online and offline as one boolean.
 */
package com.garvario.taco;

interface StatusListener {
    void onStatusChanged(boolean isOnline);
}
