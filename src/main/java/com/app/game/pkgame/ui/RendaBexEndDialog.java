/*
 * Builds and shows the end-of-match result dialog, with the local user on the left and the
 * opponent on the right. Win, lose or draw images are chosen by type, alongside a diamond count
 * and a win-streak label. show() creates a fixed-size dialog and binds the header views in
 * initView, then initData requests the rank list, whose reply goes to RankMessageCallback2. Rank
 * rows call back through PkRankCallback. doThank and doFollow send the thanks request or follow
 * change for one supporter, each with a callback given this dialog and that supporter.
 */
package com.app.game.pkgame.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.game.rendabex.PkRankAdapter;
import com.app.game.pkgame.data.RendaBexUserData;
import com.app.game.rendabex.net.RendaBexRankMessage;
import com.app.game.pkgame.net.RendaBexThanksMessage;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.dialog.FollowCommonManager;
import com.app.user.view.RoundImageView;
import com.app.util.ConfigurationHelper;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.view.StrokeTextView;
import com.live.security.util.MemoryDialog;

import live.app.game.pkgame.ui.EndDialogCancelListener;
import live.app.game.pkgame.ui.EndDialogDismissListener;
import live.app.game.pkgame.ui.EndDialogHandler;
import live.app.game.pkgame.ui.FollowFavorCallback;
import live.app.game.pkgame.ui.PkRankCallback;
import live.app.game.pkgame.ui.RankMessageCallback2;
import live.app.game.pkgame.ui.ThanksCallback;

public class RendaBexEndDialog {

    public Context mAct;
    public RendaBexUserData selfData;
    public RendaBexUserData other;
    public int type;
    public MemoryDialog mDialog;
    public boolean isAudience = false;
    public RecyclerView mRecyclerView;
    public boolean isLoading = false;
    public Handler mHandler = new EndDialogHandler(this);
    public String vid;
    public String pkid;
    public boolean isHost;
    public IDialogCallBack dialogCallBack;
    /**
     * roomId is kept as pkid and used as the PK identifier for both the rank and thanks requests.
     * type selects the result images in initView: 0 means self lost, 1 self won, 2 a draw.
     */
    public RendaBexEndDialog(Context context, String vid, String roomId, RendaBexUserData selfData, RendaBexUserData otherDta, boolean isHost, int type, boolean isAudit, IDialogCallBack callBack){
        mAct = context;
        this.vid = vid;
        this.pkid = roomId;
        this.isHost = isHost;
        dialogCallBack = callBack;
        other = otherDta;
        this.selfData = selfData;
        this.type = type;
        isAudience = isAudit;
    }

    public PkRankAdapter mAdapter;
    public View mCloseView;
    public View mEmptyView;
    public RoundImageView leftUserImg;
    public TextView leftNameText;
    public LowMemImageView leftCupImg;
    public RoundImageView rightUserImg;
    public TextView rightNameText;
    public ServerImageView rightCupImg;
    public LowMemImageView mStatusImg;
    public StrokeTextView winStreakText;
    public TextView diamondsText;
    public void show(){
        // Nothing happens while a dialog instance already exists, so repeated calls do not stack
        // dialogs.
        if (mDialog != null)
            return;
        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);

        // The later setCanceledOnTouchOutside(true) call replaces this setting, so touching
        // outside does cancel the dialog.
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_rendabex_end);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        // Every branch of the rotation, tablet and orientation checks sets the same 288dp width.
        // The height is fixed at 360dp.
        if(LVConfigManager.configEnable.is_rotation){
            if(CommonsSDK.isTabletDevice(mAct)){
                if(ConfigurationHelper.isLandscape(mAct)){
                    wl.width = DimenUtils.dp2px(288);
                }else{
                    wl.width = DimenUtils.dp2px(288);
                }
            }else{
                wl.width = DimenUtils.dp2px(288);
            }
        }else{
            wl.width = DimenUtils.dp2px(288);
        }

        wl.height = DimenUtils.dp2px(360);
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        mDialog.setOnDismissListener(new EndDialogDismissListener(this));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new EndDialogCancelListener(this));
        // Views can only be looked up after setContentView. initData then starts the rank request
        // before the dialog appears.
        initView();
        initData();
        mDialog.show();
    }

    public void hide(){
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    public final void initView(){
        mRecyclerView = mDialog.findViewById(R.id.recyclerview_rank);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        // Row actions from the rank list come back through PkRankCallback, which is given this
        // dialog.
        mAdapter = new PkRankAdapter(mAct,isAudience,vid, isHost, new PkRankCallback(this));
        mRecyclerView.setAdapter(mAdapter);
        mCloseView = mDialog.findViewById(R.id.img_close);
        mCloseView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        mEmptyView = mDialog.findViewById(R.id.txt_empty);
        leftUserImg = mDialog.findViewById(R.id.img_user_left);
        leftNameText = mDialog.findViewById(R.id.txt_name_left);
        leftCupImg = mDialog.findViewById(R.id.img_cup_left);
        rightUserImg = mDialog.findViewById(R.id.img_user_right);
        rightNameText = mDialog.findViewById(R.id.txt_name_right);
        rightCupImg = mDialog.findViewById(R.id.img_cup_right);
        // selfData and other are dereferenced without checks, so both must be set before show().
        leftUserImg.displayImage(selfData.getHeadurl(), R.drawable.default_icon);
        leftNameText.setText(selfData.getNickname());
        rightUserImg.displayImage(other.getHeadurl(), R.drawable.default_icon);
        leftUserImg.setBorder(1, Color.parseColor("#FF2CC2"));
        rightUserImg.setBorder(1, Color.parseColor("#2CD1FF"));
        rightNameText.setText(other.getNickname());
        diamondsText = mDialog.findViewById(R.id.pk_end_diamonds);
        // The diamond count is shown with a leading space, so 150 becomes " 150". A count of zero
        // or below hides the view.
        if(selfData.getDiamonds()>0){
            diamondsText.setText(" "+selfData.getDiamonds());
            diamondsText.setVisibility(View.VISIBLE);
        }else{
            diamondsText.setVisibility(View.GONE);
        }
        mStatusImg = (LowMemImageView)mDialog.findViewById(R.id.img_status);
        winStreakText = mDialog.findViewById(R.id.txt_win_steak);

        // Left is always the local user and right the opponent, so a loss puts the lose cup on the
        // left and the win cup on the right. A type other than 0, 1 or 2 leaves the cups and
        // status image as the layout defines them.
        switch (type){
            case 0:
                leftCupImg.setImageResource(R.drawable.rendabex_lose);
                rightCupImg.setImageResource(R.drawable.rendabex_win);
                mStatusImg.setImageResource(R.drawable.rendabex_lose);
                winStreakText.setVisibility(View.GONE);
                break;
            case 1:
                leftCupImg.setImageResource(R.drawable.rendabex_win);
                rightCupImg.setImageResource(R.drawable.rendabex_lose);
                mStatusImg.setImageResource(R.drawable.rendabex_win);
                // The streak text is used only from two wins up, so a count of 3 shows X3. A
                // single win hides it.
                if (selfData.getWinStreakCount() >= 2){
                    winStreakText.setText("X" + selfData.getWinStreakCount());
                }   else{
                    winStreakText.setVisibility(View.GONE);
                }
                break;
            case 2: //平局
                leftCupImg.setImageResource(R.drawable.rendabex_draw);
                rightCupImg.setImageResource(R.drawable.rendabex_draw);
                mStatusImg.setImageResource(R.drawable.rendabex_draw);
                winStreakText.setVisibility(View.GONE);
                break;
        }
    }

    public final void initData(){
        // Requests the rank list for this video and PK, passing the local user's uid.
        // RankMessageCallback2 receives the reply along with this dialog.
        RendaBexRankMessage message = new RendaBexRankMessage(vid, pkid, selfData.getUid(), new RankMessageCallback2(this));
        HttpManager.getInstance().send(message);
    }

    /**
     * 鸣谢
     */
    public final void doThank(RendaBexRankMessage.Supporter supporter){
        // Thanks go to the supporter's uid within the current PK. ThanksCallback receives both
        // this dialog and the supporter.
        RendaBexThanksMessage message = new RendaBexThanksMessage(supporter.uid, pkid, new ThanksCallback(this, supporter));
        HttpManager.getInstance().send(message);
    }

    public final void doFollow(RendaBexRankMessage.Supporter supporter){
        // Passes the negation of the supporter's current isFollow flag. FollowFavorCallback
        // receives this dialog and the supporter.
        FollowCommonManager.doFavor(supporter.uid, !supporter.isFollow, new FollowFavorCallback(this, supporter));
    }

    public interface IDialogCallBack{
        void onHeadClick(HeadIcon user);
        void onDismiss();
    }

}
