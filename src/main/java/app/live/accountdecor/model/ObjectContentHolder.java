/*
 * Adds nothing to ContentHolder, so content counts when it is non-null.
 */
package app.live.accountdecor.model;

public class ObjectContentHolder extends ContentHolder {
}
