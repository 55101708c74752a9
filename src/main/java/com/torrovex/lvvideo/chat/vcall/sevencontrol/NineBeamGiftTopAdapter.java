/*
 * RecyclerView adapter for the gift-sender row, where each item is a SevenVcallData holding a
 * VCallUser. setTargetUid selects which user is highlighted, and setSenderClickListener receives
 * the user when a row is tapped. The inner TopItemViewHolder chooses rank or host icon from the
 * item's position and dims every row except the target. It reloads the avatar only when the face
 * URL differs from the one cached in the image view's tag.
 */
package com.torrovex.lvvideo.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallData;

public class NineBeamGiftTopAdapter extends BaseRecyclerAdapter {
    public String targetUid;
    public onSenderClickListener listener;

    public NineBeamGiftTopAdapter(Context c) {
        super(c);

    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public void setSenderClickListener(onSenderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseRecyclerViewHolder<SevenVcallData> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_nine_beam_gift_top and is wrapped in a holder bound to this
        // adapter's targetUid and listener.
        return new TopItemViewHolder(inflater.inflate(R.layout.item_nine_beam_gift_top, parent, false), context);
    }

    public interface onSenderClickListener {
        void onSenderClick(VCallUser sender);
    }

    class TopItemViewHolder extends BaseRecyclerViewHolder<SevenVcallData> {
        public RoundImageView head;
        public TextView indexView;
        public LowMemImageView hostIconView;
        public View tipLayout;
        public View itemView;

        public TopItemViewHolder(View itemView, Context context) {
            super(itemView, context);
            this.itemView = itemView;
            head = (RoundImageView) itemView.findViewById(R.id.iv_gift_head);
            indexView = (TextView) itemView.findViewById(R.id.tv_index);
            hostIconView = (LowMemImageView) itemView.findViewById(R.id.iv_host_icon);
            tipLayout = itemView.findViewById(R.id.fl_tip);
        }

        @Override
        public void onBindPosition(int pos) {
            final VCallUser data = getData().getvCallUser();
            if (data != null) {
                int index = getData().getPostion();
                // Position 0 shows the host icon, and other positions show the number. Position -1
                // only hides the tip layout, leaving the rank and icon visibility as a recycled
                // row last had them.
                if (index == 0) {
                    indexView.setVisibility(View.GONE);
                    hostIconView.setVisibility(View.VISIBLE);
                } else if (index == -1) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    indexView.setVisibility(View.VISIBLE);
                    hostIconView.setVisibility(View.GONE);
                }
                // Position 0 is displayed as "1", and -1 is displayed as "-1".
                index = index == 0 ? index+1 : index;
                indexView.setText(index + "");
                // The target gets a themed border at full opacity; every other row gets a white
                // border at 30% opacity.
                if (TextUtils.equals(data.getUid(), targetUid)) {
                    head.setBorder(1, ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff));
                    itemView.setAlpha(1);
                } else {
                    head.setBorder(1, Color.parseColor("#FFffffff"));
                    itemView.setAlpha((float) 0.3);
                }
                // The face URL stored in the tag skips reloading an unchanged avatar, which
                // requires getFace() to be non-null. The bitmap is cleared first so a recycled row
                // does not show the previous user's face while the new one loads.
                if (!data.getFace().equals(head.getTag())) {
                    head.setImageBitmap(null);
                    Log.d("lxzlxzlxz", "refreshView: data.getFace():  " + data.getFace());
                    head.loadImage(data.getFace(), R.drawable.default_icon);
                    head.setTag(data.getFace());
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Writes the adapter's targetUid, so the new highlight appears on each
                        // row's next bind.
                        targetUid = data.getUid();
                        if (listener != null) {
                            listener.onSenderClick(data);
                        }
                    }
                });
            }
        }

        @Override
        public void onRecycled() {

        }


    }

}
