/*
 * Binds one seat entry (a SevenVcallData wrapping a VCallUser) into a row of a gift-sender list.
 * It loads the avatar, chooses between a numeric rank and a host icon, and marks the row whose
 * user matches targetUid. A click records that user as the new target and forwards the user to the
 * optional onSenderClickListener.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cm.common.adapter.BaseRecyclerViewHolder;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.LowMemImageView;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;

public class NineBeamGiftTopViewHolder extends BaseRecyclerViewHolder<SevenVcallData> {
    public RoundImageView head;
    public TextView indexView;
    public LowMemImageView hostIconView;
    public String targetUid;
    public View itemView;
    public onSenderClickListener listener;

    protected NineBeamGiftTopViewHolder() {
        super(null, null);
    }


    @Override
    public void recycle() {

    }

    @Override
    public void bindItem(int pos) {
        // A seat with no VCallUser is left untouched, so a recycled view keeps whatever the
        // previous bind set.
        final VCallUser data = getData().getVCallUser();
        if (data != null) {
            head.loadImage(data.getFace(), R.drawable.default_icon);
            int index = getData().getPostion();
            // Position 1 hides the number and shows the host icon; every other position, including
            // 0, shows the number.
            if (index == 1) {
                indexView.setVisibility(View.GONE);
                hostIconView.setVisibility(View.VISIBLE);
            } else {
                indexView.setVisibility(View.VISIBLE);
                hostIconView.setVisibility(View.GONE);
            }
            // Position 0 is shown as "1", so positions 0 and 1 both read "1"; position 3 reads
            // "3".
            index = index == 0 ? index+1 : index;
            indexView.setText(index + "");
            // The matching row gets a themed 1px border at full opacity; every other row gets a
            // white border at 30% opacity.
            if (TextUtils.equals(data.getUid(), targetUid)) {
                head.setBorder(1, ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff));
                itemView.setAlpha(1);
            } else {
                head.setBorder(1, Color.parseColor("#FFffffff"));
                itemView.setAlpha((float) 0.3);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only targetUid changes here; the border and alpha update when bindItem next
                    // runs for each row.
                    targetUid = data.getUid();
                    if (listener != null) {
                        listener.onSenderClick(data);
                    }
                }
            });
        }
    }


    public interface onSenderClickListener {
        void onSenderClick(VCallUser sender);
    }
}
