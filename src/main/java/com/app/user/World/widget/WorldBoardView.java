/*
 * Shows the world ranking board: a flipper of period titles above three AutoFlipperAvatar cards
 * for receivers, senders and recharge. setData adds one title page per leader entry and sorts
 * every leader's rank entries by type into the three cards. It then sets a listener on this view's
 * own HandlerTimer that advances all four flippers together every 3000 ms. This keeps the nth
 * title in step with the nth page of each card. Attach, detach and visibility callbacks start and
 * stop the timer, so it runs only while the board is shown.
 */
package com.app.user.World.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.World.bean.WorldLeaderBean;
import com.app.user.World.bean.WorldRankDetailBean;

import app.net.callback.DensityUtil;
import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: WorldBoardView</p>
 * <p>Description: 世界榜单</p>
 */
public class WorldBoardView extends FrameLayout {
    private Context mContext;
    private TextView    mWorldBoardTitle;
    private ViewFlipper mWorldBoardFlipper;
    /**
     * The slot order is receiver ("diamond"), sender ("gift"), recharge, which matches the ids in
     * initView and the lists in setFlipperData.
     */
    private AutoFlipperAvatar[] mFlipper = new AutoFlipperAvatar[3];
    /**
     * A per-view instance rather than the shared one, so each board runs its own loop.
     */
    private HandlerTimer handlerTimer = new HandlerTimer();


    public WorldBoardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WorldBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorldBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    private void init(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_world_board,this);
        initView();
    }

    private void initView(){
        mWorldBoardTitle = findViewById(R.id.world_board_title);
        mWorldBoardFlipper = findViewById(R.id.world_board_flipper);
        mFlipper[0] = findViewById(R.id.world_diamond_flipper);
        mFlipper[1] = findViewById(R.id.world_gift_flipper);
        mFlipper[2] = findViewById(R.id.world_recharge_flipper);
    }


    /**
     * Null or empty data keeps the old pages, but the listener is still set and the timer started.
     */
    public void setData(List<WorldLeaderBean> data){
        if(mFlipper[0] == null || mFlipper[1] == null || mFlipper[2] == null || mWorldBoardFlipper == null)
            return;

        if(data != null && data.size() > 0){
            // Removing the old titles first stops repeated calls from stacking pages.
            mWorldBoardFlipper.removeAllViews();
            for(int i = 0;i < data.size();i++){
                TextView textView = new TextView(mContext);
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#414141"));
                textView.setBackgroundResource(R.drawable.bg_world_board_cycle);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Padding is 5dp at the sides and 2dp at the top and bottom, converted to pixels.
                textView.setPadding(DensityUtil.dp2px(5),DensityUtil.dp2px(2),DensityUtil.dp2px(5),DensityUtil.dp2px(2));
                textView.setText(getBoardTitle(data.get(i).getRank_time_type()));
                mWorldBoardFlipper.addView(textView);
            }

            setFlipperData(data);
        }


        // The listener is replaced on every call, and a loop that is already running picks up the
        // new one at its next tick.
        handlerTimer.setScrollListener(new HandlerTimer.ScrollListener() {
            @Override
            public void onScroll() {
                if (mFlipper[0] == null || mFlipper[1] == null || mFlipper[2] == null || mWorldBoardFlipper == null)
                    return;
                // Advancing all four flippers in one callback keeps them in step; each one wraps
                // around its own page count.
                mFlipper[0].showNext();
                mFlipper[1].showNext();
                mFlipper[2].showNext();
                mWorldBoardFlipper.showNext();
            }
        });
        startTimer();

    }


    /**
     * Leaders whose rank list is null or has fewer than three entries are skipped completely. In
     * each kept leader, every non-null bean goes to the list for its type, keeping leader order,
     * and unknown types are dropped. For example, two leaders that each hold sender, receiver and
     * recharge give every card two pages.
     */
    private void setFlipperData(List<WorldLeaderBean> data){
        List<WorldRankDetailBean> listGift = new ArrayList<>();
        List<WorldRankDetailBean> listDiamond = new ArrayList<>();
        List<WorldRankDetailBean> listRecharge = new ArrayList<>();

        for(int i = 0;i < data.size();i++) {
            List<WorldRankDetailBean> lists = data.get(i).getRankLists();
            if (lists == null || lists.size() < 3) {
                continue;
            }else{
                for(int j = 0;j < lists.size();j++){
                    WorldRankDetailBean bean = lists.get(j);
                    if(bean == null)
                        continue;

                    if(TextUtils.equals(bean.getRank_type(),"sender")){
                        listGift.add(bean);
                    }else if(TextUtils.equals(bean.getRank_type(),"receiver")){
                        listDiamond.add(bean);
                    }else if(TextUtils.equals(bean.getRank_type(),"recharge")){
                        listRecharge.add(bean);
                    }
                }
            }
        }
        // An empty list leaves that card's previous pages in place, as AutoFlipperAvatar.setData
        // ignores empty input.
        mFlipper[0].setData(listDiamond);
        mFlipper[1].setData(listGift);
        mFlipper[2].setData(listRecharge);
    }

    /**
     * Types 1 to 4 map to total, month, week and day; any other value gives an empty title.
     */
    private String getBoardTitle(int type){
        switch (type){
            case 1:return AppState.getApplication().getString(R.string.world_rank_total);
            case 2:return AppState.getApplication().getString(R.string.world_rank_month);
            case 3:return AppState.getApplication().getString(R.string.world_rank_week);
            case 4:return AppState.getApplication().getString(R.string.world_rank_day);
        }
        return "";
    }

    public void startTimer(){
        // Skips the start while a loop is already scheduled, so overlapping attach and visibility
        // events queue at most one loop.
        if(handlerTimer != null && !handlerTimer.isLoopIng()) {
            handlerTimer.start();
        }
    }

    public void stopTimer(){
        if(handlerTimer != null) {
            handlerTimer.stop();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // VISIBLE starts the loop, while GONE and INVISIBLE stop it and drop the pending post.
        switch (visibility) {
            case View.VISIBLE:
                startTimer();
                break;
            case View.GONE:
            case View.INVISIBLE:
                stopTimer();
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop when the view is attached again, for example after scrolling back into
        // a list.
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here removes pending posts, so the runnable stops firing for a detached view.
        stopTimer();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Follows the window's visibility, so the loop also pauses when the whole window is
        // hidden.
        switch (visibility) {
            case View.VISIBLE:
                startTimer();
                break;
            case View.GONE:
            case View.INVISIBLE:
                stopTimer();
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

}
