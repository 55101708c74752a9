/*
 * Bottom sheet listing fan head icons in a vertical list and forwarding a tap on an icon to the
 * FanClickListener given at construction. initView sets up the window during the base constructor,
 * and setData fills the list later.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.DimenUtils;
import com.app.live.activity.FanClickListener;
import com.app.live.activity.adapter.AudioFansAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.List;

public class AudioFansDialog extends BaseBottomSheetDialog {

    public RecyclerView fansList;
    public AudioFansAdapter fansAdapter;
    public FanClickListener mListener;


    public AudioFansDialog(@NonNull Context context, FanClickListener mListener) {
        super(context);
        this.mListener=mListener;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_audio_fans);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window =
                getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp =
                window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DimenUtils.dp2px(539);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        fansList = findViewById(R.id.rv_fans);
    }


    public void setData(List<HeadIcon> headIcons) {
        // An empty or null list returns early and leaves any previously shown adapter in place.
        if (CommonsSDK.isEmpty(headIcons)) return;
        fansAdapter = new AudioFansAdapter();
        // The lambda reads mListener on each tap, so it uses the listener stored by the
        // constructor even though initView ran before that field was assigned.
        fansAdapter.listener = icon -> mListener.onFanClick(icon);
        fansList.setAdapter(fansAdapter);
        fansList.setLayoutManager(new LinearLayoutManager(getContext()));
        fansAdapter.fans = headIcons;
        fansAdapter.notifyDataSetChanged();
    }

}
