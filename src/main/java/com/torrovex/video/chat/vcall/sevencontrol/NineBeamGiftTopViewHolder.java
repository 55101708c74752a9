/*
 * A standalone view holder for a vcall gift ranking row. It loads the avatar, shows a host icon or
 * a rank number by position, and highlights the user whose uid matches its own selectedUserId.
 * Tapping the row stores that user's uid in the field and passes the user to the click listener if
 * one is set.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.common.adapter.BaseRecyclerViewHolder;
import app.context.AppState;
import app.live.vcall.relay.SevenVcallData;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.vcall.host.VCallUser;

/**
 * Description:  VCall房间礼物观众、主播排行
 **/
public class NineBeamGiftTopViewHolder extends BaseRecyclerViewHolder<SevenVcallData> {

    public View rootView;
    public RoundImageView avatar;
    public TextView indexText;
    public LowMemImageView hostIcon;
    public String selectedUserId;
    public ViewHolderClickListener clickListener;

    protected NineBeamGiftTopViewHolder() {
        super(null, null);
    }


    @Override
    public void onBindPosition(int i) {
        final VCallUser user = getData().getUser();
        if (user == null) {
            return;
        }

        // The image loads on every bind, with no check against the URL already shown.
        avatar.loadImage(user.getFace(), R.drawable.default_icon);

        int position = getData().getPosition();

        // Position 1 marks the host row, and every other position shows a number.
        if (position == 1) {
            // 主播图标显示, 序列隐藏
            indexText.setVisibility(View.GONE);
            hostIcon.setVisibility(View.VISIBLE);
        } else {
            // 主播图标隐藏, 序列显示
            indexText.setVisibility(View.VISIBLE);
            hostIcon.setVisibility(View.GONE);
        }

        // Position 0 is shown as 1. Since position 1 is hidden behind the host icon, the first
        // viewer reads 1 and later rows show their raw position.
        if (position == 0) {
            position = position + 1;
        }
        indexText.setText(position + "");

        // Border and opacity follow the adapter's rule: a theme border and full opacity when
        // selected, and a white border with 30% opacity otherwise.
        if (TextUtils.equals(user.getUid(), selectedUserId)) {
            avatar.setBorder(1, AppState.getApplication().getResources().getColor(R.color.color_theme_ff));
            rootView.setAlpha(1);
        } else {
            avatar.setBorder(1, Color.parseColor("#FFffffff"));
            rootView.setAlpha(0.3f);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedUserId = user.getUid();
                if (clickListener != null) {
                    clickListener.onUserSelected(user);
                }
            }
        });
    }

    @Override
    public void onRecycled() {

    }


    public interface ViewHolderClickListener {
        void onUserSelected(VCallUser user);
    }

}
