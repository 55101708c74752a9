/*
 * Receives one built FeedGroup per provider reply, with refresh and cache flags.
 */
package d.g.z0.v0.base;

import d.g.z0.v0.data.FeedGroup;

public interface FeedCallback {

    void deliverResult(boolean fromRefresh, FeedGroup group, boolean fromCache);

}
