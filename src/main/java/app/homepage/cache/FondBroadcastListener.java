/*
 * Callback interface whose one method receives a FondBroadcastBo object.
 */
package app.homepage.cache;

import com.app.homepage.bo.FondBroadcastBo;

public interface FondBroadcastListener {
    void onFondBroadcast(FondBroadcastBo fondBroadcastBo);
}
