/*
 * Shows one world-ranking category as a card: a ViewFlipper of ThreeAvatarView pages, one page per
 * ranking entry, over a background image and a coloured title. setData fills the pages and styles
 * the card. Auto-start is off, so pages only change through showNext or after startFlipper. A tap
 * on the card opens the H5 link of the first entry and reports a function code for its rank type.
 * getTitle and getTitleColor turn the rank type strings "sender", "receiver" and "recharge" into
 * the title text and colour.
 */
package com.app.user.World.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.World.bean.WorldRankDetailBean;
import com.app.util.LanguageUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.ServerImageView;

import app.context.AppState;

import java.util.List;

/**
 * <p>Title: AutoFlipperAvatar</p>
 * <p>Description: 世界榜单用户轮播头像</p>
 */
public class AutoFlipperAvatar extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private ViewFlipper        mFlipperRoot;
    private ServerImageView    mWorldFlipperBg;
    private TextView           mWorldFlipperTitle;
    /**
     * Holds the last non-empty list passed to setData; onClick reads only its first entry.
     */
    private List<WorldRankDetailBean>   rankLists;


    public AutoFlipperAvatar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AutoFlipperAvatar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public AutoFlipperAvatar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_world_flipper_avatar, this);
        initView();
    }


    private void initView(){
        mFlipperRoot = findViewById(R.id.world_flipper_root);
        mWorldFlipperBg = findViewById(R.id.world_flipper_bg);
        mWorldFlipperTitle = findViewById(R.id.world_flipper_title);
        // Each page change slides with these animations, whether it comes from showNext or from
        // timed flipping.
        mFlipperRoot.setInAnimation(mContext,R.anim.voice_vote_in);
        mFlipperRoot.setOutAnimation(mContext,R.anim.voice_vote_out);
        // With auto-start off, nothing moves until startFlipper is called or showNext is driven
        // from outside; the 3000 ms interval applies only to startFlipping.
        mFlipperRoot.setAutoStart(false);
        mFlipperRoot.setFlipInterval(3000);
        setOnClickListener(this);
    }


    /**
     * A null or empty list leaves the existing pages and rankLists untouched, and only the RTL
     * rotation below is applied. Each non-null bean adds one page and null beans are skipped, so
     * there can be fewer pages than entries. The background and title are rewritten for every
     * bean, so they end up showing the last non-null one: [sender, null, receiver] gives two pages
     * with the receiver's icon, title and colour.
     */
    public void setData(List<WorldRankDetailBean> lists){
        if(mFlipperRoot == null || mWorldFlipperBg == null || mWorldFlipperTitle == null)
            return;

        if(lists != null && lists.size() > 0){
            rankLists = lists;
            // Clearing the old pages first keeps repeated calls from stacking pages.
            mFlipperRoot.removeAllViews();
            for(int i = 0;i < lists.size();i++){
                ThreeAvatarView view = new ThreeAvatarView(mContext);
                WorldRankDetailBean bean = lists.get(i);
                if(bean != null){
                    view.setData(bean.getUserlist());
                    mFlipperRoot.addView(view);
                    mWorldFlipperBg.displayImage(bean.getIcon(),0);
                    mWorldFlipperTitle.setText(getTitle(bean.getRank_type()));
                    mWorldFlipperTitle.setTextColor(Color.parseColor(getTitleColor(bean.getRank_type())));
                }
            }
        }

        // Mirrors the background in right-to-left layouts, and resets it otherwise, because the
        // same view can be reused after a language change.
        if (LanguageUtil.isLayoutRTL()){
            mWorldFlipperBg.setRotationY(180);
        }else {
            mWorldFlipperBg.setRotationY(0);
        }

    }

    /**
     * Returns false while the flipper has not been found in the layout.
     */
    public boolean IsFlipping(){
        if(mFlipperRoot != null) {
            return mFlipperRoot.isFlipping();
        }
        return false;
    }

    public void startFlipper(){
        if(mFlipperRoot != null) {
            mFlipperRoot.startFlipping();
        }
    }

    public void stopFlipper(){
        if(mFlipperRoot != null) {
            mFlipperRoot.stopFlipping();
        }
    }

    public void showNext(){
        if(mFlipperRoot != null) {
            mFlipperRoot.showNext();
        }
    }

    private String getTitle(String type){
        if(TextUtils.equals(type,"sender"))
            return AppState.getApplication().getString(R.string.world_board_gifter);
        else if(TextUtils.equals(type,"receiver"))
            return AppState.getApplication().getString(R.string.world_board_diamond);
        else if(TextUtils.equals(type,"recharge"))
            return AppState.getApplication().getString(R.string.world_board_recharge);
        // An unknown type shows the raw type string as the title.
        return type;
    }

    private String getTitleColor(String type){
        if(TextUtils.equals(type,"sender"))
            return "#FF9301";
        else if(TextUtils.equals(type,"receiver"))
            return "#199EFF";
        else if(TextUtils.equals(type,"recharge"))
            return "#993CF5";
        // Unknown types fall back to opaque black.
        return "#FF000000";
    }

    @Override
    public void onClick(View v) {
        // Uses only the first entry's link and type, whatever page is visible; an empty link opens
        // nothing and reports nothing.
        if(rankLists != null && rankLists.size() > 0){
            String h5Url = rankLists.get(0).getLink();
            if(TextUtils.isEmpty(h5Url))
                return;

            ActivityAct.launchH5ActivitySingleBack(mContext,h5Url,true);
            // The report is sent after the page is launched, and an unknown type launches without
            // any report.
            if(TextUtils.equals(rankLists.get(0).getRank_type(),"sender")){
                PostALGDataUtil.postLmFunction(701);
            }else if(TextUtils.equals(rankLists.get(0).getRank_type(),"receiver")){
                PostALGDataUtil.postLmFunction(702);
            }else if(TextUtils.equals(rankLists.get(0).getRank_type(),"recharge")){
                PostALGDataUtil.postLmFunction(703);
            }

        }
    }
}
