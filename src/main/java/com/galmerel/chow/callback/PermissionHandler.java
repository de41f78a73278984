/*
 * Callback for a permission request: subclasses must implement onGranted, while onDenied does
 * nothing unless it is overridden.
 */
package com.galmerel.chow.callback;

public abstract class PermissionHandler {

    public abstract void onGranted();

    public void onDenied() {
    }
}
