/*
 * Outcome callback for ensureHasPermission: resolve on consent, reject otherwise.
 */
package com.quarenor.calvatra;

public interface WaitForPermissionCallback {
    void resolve();
    void reject();
}
