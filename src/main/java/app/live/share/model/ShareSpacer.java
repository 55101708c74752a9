/*
 * An empty type with no fields or methods, so its instances carry no data.
 */
package app.live.share.model;

public class ShareSpacer {
}
