package live.video.chat.vcall.nine.callback;

import com.torrovex.video.chat.matchmaker.ui.managers.MatchMakerManager;
import com.torrovex.video.chat.vcall.sevencontrol.NineVcallBaseControl;

import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;

/**
 * The nine-seat control's answer to the matchmaker's apply list: an application picked in the
 * list goes to the control; invites and profile taps keep the adapter's defaults.
 */
public class NineVcallCallback extends MatchMakerManager.OnMatchMakerDialogManagerListenerImpl {
    public final NineVcallBaseControl control;

    public NineVcallCallback(NineVcallBaseControl control) {
        this.control = control;
    }

    @Override
    public void onApply(ApplyListTwooBean.DataBean.ApplylistBean dataBean) {
        control.onApplyListItem(dataBean);
    }
}
