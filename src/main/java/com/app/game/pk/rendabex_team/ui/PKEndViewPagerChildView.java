/*
 * Shows one supporter ranking list in a RecyclerView and swaps to an empty view when there is
 * nothing to show. A follow click in a row calls toggleLike, which asks FollowHelper to flip the
 * follow state. On success it flips the user's flag and sends a message to messageHandler, which
 * then refreshes that row in the adapter.
 */
package com.app.game.pk.rendabex_team.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.pk.rendabex.NewPkRankAdapter;
import com.app.game.pk.rendabex.PkRankAdapter;
import com.app.livesdk.R;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.pk.challenge.PkSupportList;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;

import java.util.List;

public class PKEndViewPagerChildView extends FrameLayout {

    public RecyclerView rankRecyclerView;
    public NewPkRankAdapter rankAdapter;

    public View emptyView;

    /**
     * Requests the opposite of the current following flag. The flag is flipped only in onSuccess,
     * so a failure leaves both the flag and the row unchanged.
     */
    public final void toggleLike(final PkSupportList.SupportUser user) {
        FollowHelper.requestFollowSimple(user.userId, !user.following, new ResponseCallback() {
            @Override
            public void onSuccess(Object o, boolean b) {
                user.following = !user.following;
                // The row update goes through messageHandler, so the adapter is touched on that
                // handler's thread rather than inside the network callback.
                Message msg = messageHandler.obtainMessage();
                msg.what = 1;
                msg.obj = user;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Object o, boolean b) {

            }
        });
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the view. It acts only on what == 1 when the message carries a SupportUser.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (rankAdapter != null) {
                    if (msg.obj instanceof PkSupportList.SupportUser) {
                        rankAdapter.updateItem((PkSupportList.SupportUser) msg.obj);
                    }
                }
            }
        }
    };

    public PKEndViewPagerChildView(@NonNull Context context) {
        super(context);
        initChildView(context);
    }

    public PKEndViewPagerChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initChildView(context);
    }

    public PKEndViewPagerChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildView(context);
    }

    /**
     * Every constructor ends here, so the list, its layout manager and the adapter exist before
     * setData can be called.
     */
    public final void initChildView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_brabeza_child_end, this);
        rankRecyclerView = view.findViewById(R.id.recyclerview_rank);
        emptyView = view.findViewById(R.id.txt_empty);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only the follow action is handled; head and send clicks do nothing.
        rankAdapter = new NewPkRankAdapter(context, true, false, new PkRankAdapter.OnRankActionListener() {
            @Override
            public void onHeadClick(HeadIcon headIcon) {

            }

            @Override
            public void onFollowClick(PkSupportList.SupportUser supportUser) {
                toggleLike(supportUser);
            }

            @Override
            public void onSendClick(PkSupportList.SupportUser supportUser) {

            }
        });
        rankRecyclerView.setAdapter(rankAdapter);
    }

    public void setData(List<PkSupportList.SupportUser> list) {
        // A null or empty list shows the empty view and returns without touching the adapter, so
        // items from an earlier call stay in it.
        if (rankAdapter == null || list == null || list.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        rankAdapter.setItems(list);
        emptyView.setVisibility(View.GONE);
    }
}
