/*
 * One flipper page that holds up to three round avatars from its layout, filled from a user list;
 * AutoFlipperAvatar creates one per ranking entry.
 */
package com.app.user.World.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.World.bean.WorldRankDetailUserBean;
import com.app.user.view.RoundImageView;

import java.util.List;

/**
 * <p>Title: ThreeAvatarView</p>
 * <p>Description: 世界榜单三个用户轮播头像</p>
 */
public class ThreeAvatarView extends FrameLayout {
    private Context mContext;
    /**
     * Three fixed slots, in layout order avatar1, avatar2, avatar3.
     */
    private RoundImageView[] mAvatar = new RoundImageView[3];


    public ThreeAvatarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ThreeAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_world_three_avatar, this);
        initView();
    }

    private void initView() {
        mAvatar[0] = findViewById(R.id.avatar1);
        mAvatar[1] = findViewById(R.id.avatar2);
        mAvatar[2] = findViewById(R.id.avatar3);
    }

    /**
     * Fills slots from the front with the face images of the first min(3, size) users, with
     * default_round_img as the placeholder. For example, two users fill slots 0 and 1, and slot 2
     * keeps whatever it showed before. Users past the third are ignored, and a null or empty list
     * changes nothing.
     */
    public void setData(List<WorldRankDetailUserBean> lists) {
        if (mAvatar[0] == null || mAvatar[1] == null || mAvatar[2] == null)
            return;

        if(lists != null && lists.size() > 0){
            int size = 3;
            if(lists.size() < 3){
                size = lists.size();
            }

            for(int i = 0;i < size;i++){
                if(mAvatar[i] != null){
                    mAvatar[i].displayImage(lists.get(i).face, R.drawable.default_round_img);
                }
            }

        }
    }


}
