/*
 * Empty class declaring no fields or methods.
 */
package app.sns.model;

public class SnsTypeHolder {
}
