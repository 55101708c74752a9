package live.video.chat.bonus.listener;

import android.view.View;
import android.widget.AdapterView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;
import com.torrovex.lvvideo.chat.bonus.GiftGridAdapter;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;
import com.torrovex.lvvideo.chat.util.CustomToast;

/** A tap on the bonus gift grid picks that gift; a disabled (locked) gift only says it is coming. */
public class BonusGiftItemClickListener implements AdapterView.OnItemClickListener {
    private final BonusSettingDialog dialog;

    public BonusGiftItemClickListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (tag instanceof GiftGridAdapter.ViewHolder && ((GiftGridAdapter.ViewHolder) tag).disabled) {
            CustomToast.showToast(dialog.mContext, ApplicationDelegate.getApplication().getString(R.string.ghost_coming_soon), 1000);
            return;
        }
        Object item = parent.getItemAtPosition(position);
        if (item instanceof IGiftComBo) {
            dialog.setGift(((IGiftComBo) item).getId(), ((IGiftComBo) item).getIconUrl());
        }
    }
}
