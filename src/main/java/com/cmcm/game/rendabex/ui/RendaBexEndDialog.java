/*
 * Shows the end-of-match result dialog for a pk between the local user (left) and the opponent
 * (right), then loads and lists that pk's supporters. show builds a MemoryDialog and initView
 * binds both players, the diamond count and the win/lose/draw images chosen by type. requestRank
 * sends a RendaBexRankMessage whose result either fills a PkRankAdapter or shows the empty view.
 * Row actions from the adapter go to thank and follow, which send their own requests, update the
 * Supporter object in place and refresh the adapter. mDialog is the shared state: it is non-null
 * while shown and reset on dismiss so show can run again, and IDialogCallBack hears each dismiss.
 */
package com.cmcm.game.rendabex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.http.HttpManager;
import com.cmcm.game.rendabex.PkRankAdapter;
import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.cmcm.game.rendabex.net.RendaBexRankMessage;
import com.cmcm.game.rendabex.net.RendaBexThanksMessage;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerImageView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.view.StrokeTextView;

import java.util.List;

public class RendaBexEndDialog {
    public Context mAct;

    public RecyclerView mRecyclerView;
    public PkRankAdapter mAdapter;
    public MemoryDialog mDialog;
    public View mEmptyView;
    public View closeButton = null;

    /**
     * pk end status , 0 lose! 1 win! 2 draw!
     */
    public int type ;

    public boolean isFriendMode = false;

    public RendaBexUserData other;

    public RendaBexUserData myUserData;

    public String vid;

    public String pkid;

    public RoundImageView leftUserImage;
    public TextView leftNameText;
    public LowMemImageView leftCupImage;

    public RoundImageView rightUserImage;
    public TextView rightNameText;
    public ServerImageView rightCupImage;

    public LowMemImageView statusImage;
    public StrokeTextView winStreakText;

    public TextView diamondsText;
    public IDialogCallBack mCallBack;

    public boolean isLoading = false;

    public Handler mHandler = new Handler();

    /**
     * Must run after initView, because the success callback writes to mAdapter and mEmptyView;
     * myUserData supplies the uid.
     */
    public final void requestRank() {
        RendaBexRankMessage message = new RendaBexRankMessage(vid, pkid, myUserData.getUid(), new Listener<Object>() {
            @Override
            public void onFail(String reason) {
                isLoading = false;
            }

            @Override
            public void onSuccess(Object result) {
                isLoading = false;
                RendaBexRankMessage rendaBexRankMessage = (RendaBexRankMessage) result;
                // A non-zero status, like onFail, leaves the list and empty view as they were.
                if (rendaBexRankMessage.status == 0) {
                    List<RendaBexRankMessage.Supporter> supporterList = rendaBexRankMessage.supporterList;
                    if (supporterList != null && supporterList.size() > 0) {
                        int emptyShow = View.GONE;
                        mAdapter.setData(supporterList);
                        // Visibility is decided by the adapter's count after setData, so the empty
                        // view still appears if the adapter ends up holding no items.
                        mEmptyView.setVisibility((mAdapter.getItemCount() > 0 ? emptyShow : View.VISIBLE));
                    }else{
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        HttpManager.getInstance().send(message);
    }

    /**
     * Only stores the arguments; no views exist until show builds the dialog.
     */
    public RendaBexEndDialog(Context act, String vid, String pkid, RendaBexUserData myUser, RendaBexUserData other, int type, boolean isFriend, IDialogCallBack callBack) {
        mAct = act;
        this.vid = vid;
        this.pkid = pkid;
        this.mCallBack  = callBack;
        this.other = other;
        this.myUserData = myUser;
        this.type = type;
        this.isFriendMode = isFriend;
    }

    public void show() {
        // Calling show while a dialog is already open does nothing.
        if (mDialog != null) {
            return;
        }
        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_rendabex_end);
        /** set window attributes */
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        /** set width and height */
        lp.width = DimenUtils.dp2px(288.0F);
        lp.height = DimenUtils.dp2px(360.0F);
        dialogWindow.setAttributes(lp);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared so that a later call to show builds a fresh dialog instead of returning
                // early.
                mDialog = null;
                if (mCallBack != null) {
                    mCallBack.onDismiss();
                }
            }
        });
        // This later call overrides the false set above, so touching outside cancels, and
        // therefore dismisses, the dialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Order matters: initView needs the content view set above, requestRank needs the mAdapter
        // and mEmptyView that initView creates, and only then is the dialog shown.
        initView();
        requestRank();
        mDialog.show();
    }


    public void hide() {
        // dismiss fires the dismiss listener, which clears mDialog and notifies mCallBack.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final void initView() {
        mRecyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerview_rank);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        // The adapter's per-row follow and thank actions are routed to this class's follow and
        // thank methods.
        mAdapter = new PkRankAdapter(mAct, isFriendMode, vid, new PkRankAdapter.ItemActionListener() {
            @Override
            public void onFollow(RendaBexRankMessage.Supporter user) {
                follow(user);
            }

            @Override
            public void onThanks(RendaBexRankMessage.Supporter user) {
                thank(user);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        closeButton = mDialog.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mEmptyView = mDialog.findViewById(R.id.txt_empty);



        leftUserImage = (RoundImageView) mDialog.findViewById(R.id.img_user_left);
        leftNameText = (TextView) mDialog.findViewById(R.id.txt_name_left);
        leftCupImage = (LowMemImageView) mDialog.findViewById(R.id.img_cup_left);

        rightUserImage = (RoundImageView) mDialog.findViewById(R.id.img_user_right);
        rightNameText = (TextView) mDialog.findViewById(R.id.txt_name_right);
        rightCupImage = (ServerImageView) mDialog.findViewById(R.id.img_cup_right);

        // The left side is always the local user and the right side the opponent; each avatar gets
        // a 1-unit colored border.
        leftUserImage.displayImage(myUserData.getHeadurl() , R.drawable.default_icon);
        leftNameText.setText(myUserData.getNickname());
        rightUserImage.displayImage(other.getHeadurl() , R.drawable.default_icon);
        leftUserImage.setBorder(1, Color.parseColor("#FF2CC2"));
        rightUserImage.setBorder(1, Color.parseColor("#2CD1FF"));
        rightNameText.setText(other.getNickname());

        diamondsText = (TextView) mDialog.findViewById(R.id.pk_end_diamonds);
        // A positive count is shown with a leading space, for example 15 becomes " 15"; zero or a
        // negative count hides the text.
        int diamond = myUserData.getDiamonds();
        if (diamond > 0) {
            diamondsText.setText(" " + diamond);
            diamondsText.setVisibility(View.VISIBLE);
        } else {
            diamondsText.setVisibility(View.GONE);
        }


        statusImage = (LowMemImageView) mDialog.findViewById(R.id.img_status);
        winStreakText = (StrokeTextView) mDialog.findViewById(R.id.txt_win_steak);

        // Type 0 is a loss, 1 a win and 2 a draw for the local user; any other value leaves the
        // images and streak text as the layout defines them.
        switch (type) {
            case 0: {
                leftCupImage.setImageResource(R.drawable.rendabex_lose);
                rightCupImage.setImageResource(R.drawable.rendabex_win);
                statusImage.setImageResource(R.drawable.rendabex_lose);
                winStreakText.setVisibility(View.GONE);
            }
            break;
            case 1: {
                leftCupImage.setImageResource(R.drawable.rendabex_win);
                rightCupImage.setImageResource(R.drawable.rendabex_lose);
                statusImage.setImageResource(R.drawable.rendabex_win);

                // The streak is shown only from two wins upward, for example a count of 3 gives
                // "X3"; a count of 1 hides it.
                if (myUserData.getWinStreakCount() >=2) {
                    winStreakText.setText("X" + myUserData.getWinStreakCount());
                }else {
                    winStreakText.setVisibility(View.GONE);
                }
            }
            break;
            case 2: {
                leftCupImage.setImageResource(R.drawable.rendabex_draw);
                rightCupImage.setImageResource(R.drawable.rendabex_draw);
                statusImage.setImageResource(R.drawable.rendabex_draw);
                winStreakText.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * On status 0 the row's thanksCount is replaced by the server's thanks_num and the whole list
     * is redrawn; failures change nothing.
     */
    public final void thank(final RendaBexRankMessage.Supporter item) {
        RendaBexThanksMessage thanksMessage = new RendaBexThanksMessage(item.uid, pkid, new Listener<Object>() {
            @Override
            public void onFail(String reason) {
            }

            @Override
            public void onSuccess(Object result) {
                RendaBexThanksMessage message = (RendaBexThanksMessage)result;
                if (message.status == 0) {
                    item.thanksCount = message.thanks_num;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        HttpManager.getInstance().send(thanksMessage);
    }

    public final void follow(final RendaBexRankMessage.Supporter supporter) {
        // The request flips the current follow state, and the row keeps whatever state the success
        // callback reports.
        FollowCommonManager.follow(supporter.uid, !supporter.isFollow, new OnFollowOrDefollowLisener() {
            @Override
            public void onSuccess(boolean isFollow) {
                supporter.isFollow = isFollow;
                mAdapter.notifyDataSetChanged();
            }

        });
    }

    public interface IDialogCallBack {
        void onDismiss();
    }
}
