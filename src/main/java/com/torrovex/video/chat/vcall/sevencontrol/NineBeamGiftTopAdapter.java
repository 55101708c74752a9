/*
 * Binds the nine-slot vcall gift ranking list. Each row shows an avatar, a rank number or host
 * icon, and a tip badge, chosen by the list's top type. The adapter holds the state that its inner
 * view holder reads on every bind: the current ranking bean, the current user id that marks the
 * host row, and the selected user id that gets the highlight. Callers supply data through
 * setUserList and may set the current and selected ids and a click listener. Tapping a row records
 * that user as selected and reports the user to the listener.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import app.context.AppState;
import com.app.live.utils.CommonsSDK;
import app.live.vcall.relay.SevenVcallData;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl.GiftVcallHostCallback.UserListBean;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType;
import com.torrovex.video.chat.vcall.host.VCallUser;

/**
 * Description: 九宫格vcall直播间礼物观众、主播排行适配器
 **/

public class NineBeamGiftTopAdapter extends com.app.common.adapter.BaseRecyclerAdapter {

    /**
     * Called with the tapped user. It may be null, in which case taps only change the selection.
     */
    public GiftTopClickListener clickListener;
    /**
     * Holds the last non-empty ranking bean. Its top type decides how every row is drawn, and rows
     * draw nothing while it is null.
     */
    public UserListBean userList = null;
    /**
     * The row whose uid matches this value, ignoring case, shows the host icon instead of a rank
     * in the audience and default layouts.
     */
    public String currentUserId;
    /**
     * Compared with TextUtils.equals, so a null value highlights no row.
     */
    public String selectedUserId;

    public NineBeamGiftTopAdapter(Context context, String currentUserId) {
        super(context);
        this.currentUserId = currentUserId;
    }

    @Override
    public com.app.common.adapter.BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = inflater.inflate(R.layout.item_nine_beam_gift_top, parent, false);
        return new NineBeamGiftTopViewHolder(itemView, context);
    }


    /**
     * Only a non-null bean with at least one user replaces the data. A null or empty bean is
     * ignored, so the rows already shown stay.
     */
    public void setUserList(UserListBean userListBean) {
        if (userListBean != null && userListBean.getUserList() != null &&
                userListBean.getUserList().size() > 0) {
            this.userList = userListBean;
            super.setItems(userListBean.getUserList());
        }
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setClickListener(GiftTopClickListener listener) {
        this.clickListener = listener;
    }

    public void setSelectedUserId(String userId) {
        this.selectedUserId = userId;
    }

    /**
     * Non-static, so each bind reads the adapter's current list, ids and listener rather than
     * copies of them.
     */
    public class NineBeamGiftTopViewHolder
            extends com.app.common.adapter.BaseRecyclerViewHolder<SevenVcallData> {
        public RoundImageView avatar;
        public TextView indexText;
        public LowMemImageView hostIcon;
        public View rootView;
        public View tipView;

        public NineBeamGiftTopViewHolder(View itemView, Context context) {
            super(itemView, context);
            rootView = itemView;
            avatar = itemView.findViewById(R.id.iv_gift_head);
            indexText = itemView.findViewById(R.id.tv_index);
            hostIcon = itemView.findViewById(R.id.iv_host_icon);
            tipView = itemView.findViewById(R.id.fl_tip);
        }

        @Override
        public void onBindPosition(int i) {
            final VCallUser user = getData().getUser();
            if (user == null) {
                return;
            }
            if (userList == null) {
                return;
            }
            if (userList.getTopType() == UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE) {
                int position = getData().getPosition();
                // Numbering skips the center slot. For a center index c, positions below c show
                // position+1 and positions above c show the position itself, so c-1 shows c and
                // c+1 shows c+1. The center position leaves the text as it was last set.
                if (position < Beam9DimensUtils.centerIndex) {
                    indexText.setText((position + 1) + "");
                }
                if (position > Beam9DimensUtils.centerIndex) {
                    indexText.setText(position + "");
                }

                // A null current id makes equalsIgnoreCase return false, so the row is treated as
                // a ranked viewer.
                if (user.getUid().equalsIgnoreCase(currentUserId)) {
                    // 主播图标显示, 序列隐藏
                    indexText.setVisibility(View.GONE);
                    hostIcon.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    // In the Welvarex flavor the tip is hidden and indexText visibility is not
                    // changed here.
                    if (CommonsSDK.isWelvarexFlavor()) {
                        tipView.setVisibility(View.GONE);
                    } else {
                        // 主播图标隐藏, 序列显示
                        tipView.setVisibility(View.VISIBLE);
                        indexText.setVisibility(View.VISIBLE);
                    }
                    hostIcon.setVisibility(View.GONE);
                }

            } else if (userList.getTopType() == UserGiftTopType.GIFTTOP_NINEBEAM_HOST) {
                // Host ranking uses the same center-skipping numbering but never shows the host
                // icon.
                int position = getData().getPosition();
                if (position < Beam9DimensUtils.centerIndex) {
                    indexText.setText((position + 1) + "");
                }
                if (position > Beam9DimensUtils.centerIndex) {
                    indexText.setText(position + "");
                }
                if (CommonsSDK.isWelvarexFlavor()) {
                    tipView.setVisibility(View.GONE);
                } else {
                    // 主播图标隐藏, 序列显示
                    tipView.setVisibility(View.VISIBLE);
                    indexText.setVisibility(View.VISIBLE);
                }
                hostIcon.setVisibility(View.GONE);
            } else {
                // The default type numbers rows by position directly, and a position of -1 marks a
                // row that gets no tip.
                int position = getData().getPosition();

                if (user.getUid().equalsIgnoreCase(currentUserId)) {
                    // 主播图标显示, 序列隐藏
                    indexText.setVisibility(View.GONE);
                    hostIcon.setVisibility(View.VISIBLE);
                } else {
                    // At position -1 only the tip is hidden; the index and host icon keep whatever
                    // visibility the recycled view last had.
                    if (position == -1) {
                        tipView.setVisibility(View.GONE);
                    } else {
                        if (CommonsSDK.isWelvarexFlavor()) {
                            tipView.setVisibility(View.GONE);
                        } else {
                            // 主播图标隐藏, 序列显示
                            tipView.setVisibility(View.VISIBLE);
                            indexText.setVisibility(View.VISIBLE);
                        }
                        hostIcon.setVisibility(View.GONE);
                    }
                }

                // Positions 0 and 1 both display 1 here, and later positions show their raw value.
                if (position == 0) {
                    position = position + 1;
                }
                indexText.setText(position + "");
            }

            // The selected row gets a theme-colored border at full opacity, while every other row
            // is dimmed to 30% with a white border. Moving the highlight therefore needs the rows
            // to be rebound.
            if (TextUtils.equals(user.getUid(), selectedUserId)) {
                avatar.setBorder(1, AppState.getApplication().getResources().getColor(R.color.color_theme_ff));
                rootView.setAlpha(1);
            } else {
                avatar.setBorder(1, Color.parseColor("#FFffffff"));
                rootView.setAlpha(0.3f);
            }

            // The avatar tag holds the last loaded face URL, so a rebind with the same URL skips
            // reloading. Clearing the bitmap first keeps a recycled row from showing the previous
            // user's face while the new one loads.
            if (!user.getFace().equals(avatar.getTag())) {
                avatar.setImageBitmap(null);
                avatar.loadImage(user.getFace(), R.drawable.default_icon);
                avatar.setTag(user.getFace());
            }

            // The listener is rebuilt on each bind so that it captures this row's user. The new
            // selection only shows after the rows are rebound.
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
    }


    /**
     * Implemented by the owner to react to a tapped ranking row.
     */
    public interface GiftTopClickListener {
        void onUserSelected(VCallUser user);
    }
}
