/*
 * Implements CommonIMLive.Delegate with empty callbacks, so a caller can subclass it anonymously
 * and override only what it needs, as GroupAudioVcallControl does for remote audio volume. Only
 * two members do anything: onRemoteVideoBegin returns false, and onRoomDisconnect logs the error
 * code and room id.
 */
package app.letter.vcall;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.LogHelper;

public class RoomDelegateAdapter implements CommonIMLive.Delegate {
    @Override
    public void onRemoteStreamRecvd(String uid, boolean b) {

    }

    @Override
    public void onLinkRoomSuccess() {

    }

    @Override
    public void onRemoteVideoEnd(String s) {

    }

    @Override
    public void onAudioVolume(int volume) {
    }

    /**
     * Every remote video start is answered with false.
     */
    @Override
    public boolean onRemoteVideoBegin(String s) {
        return false;
    }

    @Override
    public void onLefAllRoom() {

    }

    @Override
    public void onSendPowerinfoMessage(String message) {

    }

    @Override
    public void onRemoteStreamUrl(String uid, String url) {

    }

    @Override
    public void onRemoteQualityReport(int quality, String qualityDesc, String uid, long month, long seconds, long var) {

    }

    /**
     * Empty here, so an override that calls super first, as GroupAudioVcallControl does, gets
     * nothing extra before its own handling.
     */
    @Override
    public void onRemoteAudioVolume(String uid, int volume, int snr) {

    }

    @Override
    public void onRoomDisconnect(int errorCode, String roomID) {
        LogHelper.d("yankun", "onRoomDisconnect, errorCode " + errorCode + " roomID: " + roomID);
    }

    @Override
    public void onPlayerPlayingTick(String streamID, String uid, Double time) {
    }

    @Override
    public void onForWardqCloudUrl(String roomID, String state, String msg, CommonIMLive.ReSendNetCallBack callBack) {

    }

    @Override
    public void onMixStreamSuccess() {

    }
}
