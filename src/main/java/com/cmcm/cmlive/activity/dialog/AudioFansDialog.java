/*
 * A tall bottom sheet lists fans in a vertical list and forwards taps to the FanClickListener
 * passed in. The base constructor runs initView before mListener is set. That order works because
 * the listener is only read in setData, when the adapter is built.
 */
package com.cmcm.cmlive.activity.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.common.DimenUtils;
import com.cmcm.cmlive.activity.FanClickListener;
import com.cmcm.cmlive.activity.adapter.AudioFansAdapter;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;

import java.util.List;

public class AudioFansDialog extends BaseBottomSheetDialog {
    public RecyclerView fansRecyclerView;
    public FanClickListener mListener;
    public AudioFansAdapter fansAdapter;

    public AudioFansDialog(@NonNull Context context, FanClickListener fanClickListener) {
        super(context);
        mListener = fanClickListener;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_audio_fans);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height of 539dp converted to pixels, at full width.
        lp.height = DimenUtils.dp2px(539.0F);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bonus_dialog_anim);

        fansRecyclerView = (RecyclerView) findViewById(R.id.rv_fans);
    }

    public void setData(List<HeadIcon> fanData) {
        // An empty list returns early and keeps whatever adapter and items an earlier call
        // installed. A non-empty list always gets a fresh adapter and layout manager.
        if (CommonsSDK.isEmpty(fanData)) {
            return;
        }
        fansAdapter = new AudioFansAdapter(mListener);
        fansRecyclerView.setAdapter(fansAdapter);
        fansRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        fansAdapter.setFanList(fanData);
        fansAdapter.notifyDataSetChanged();
    }
}
