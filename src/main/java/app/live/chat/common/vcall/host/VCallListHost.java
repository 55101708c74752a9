/*
 * Declares how a video-call user list is read, changed, refreshed and queried for host mode and
 * auto-refresh.
 */
package app.live.chat.common.vcall.host;

import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.List;

public interface VCallListHost {
    List<VCallUser> getVCallUsers();
    boolean addUser(VCallUser user);
    void setAutoRefresh(boolean enable);
    boolean isHostMode();
    void refreshList();
    boolean removeUser(VCallUser oldVCallUser);
}
