package com.quarenor.util.permission;

/**
 * Outcome of one permission request built by Permissions.request.
 */
public interface TwooPermissionListener {

    void permissionGranted(String permission);

    /** Final denial: the user has seen the explanation or chose not to be asked again. */
    void permissionDenied(String permission, boolean permanentlyDenied);

    /** Denied, but the caller may ask again. */
    void permissionDeniedRequestAgain(String permission, boolean permanentlyDenied);
}
