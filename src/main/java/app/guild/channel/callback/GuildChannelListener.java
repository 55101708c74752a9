/*
 * Callback contract for guild channel events: text for a dialog or a notification, a manager
 * notice with no data, and the next video's info.
 */
package app.guild.channel.callback;

import com.app.live.activity.VideoDataInfo;

public interface GuildChannelListener {
    public void onGuildChannelDialog(CharSequence data);
    public void onGuildChannelNotification(CharSequence data);
    public void onGuildChannelManagerNotice();
    public void onGuildChannelNextVideo(VideoDataInfo videoDataInfo);
}
