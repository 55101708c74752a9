package live.video.chat.group.view.callback;

import com.torrovex.lvvideo.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.torrovex.lvvideo.chat.vcall.sevencontrol.NineBeamGiftTopAdapter;

/**
 * A guest picked in the multi-guest row of the gift panel: the row's selection moves to it, the
 * list is marked anew and the panel's listener gets the guest.
 */
public class UnionGiftTopSenderListener implements NineBeamGiftTopAdapter.onSenderClickListener {
    public final UnionGiftTopView view;

    public UnionGiftTopSenderListener(UnionGiftTopView view) {
        this.view = view;
    }

    @Override
    public void onSenderClick(VCallUser sender) {
        if (sender == null) {
            return;
        }
        UnionGiftTopView.accessSetSelectedUid(view, sender.getUid());
        NineBeamGiftTopAdapter adapter = UnionGiftTopView.accessAdapter(view);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (UnionGiftTopView.accessListener(view) != null) {
            UnionGiftTopView.accessListener(view).onSenderClick(sender);
        }
    }
}
