/*
 * A frame view that inflates a level badge layout, starts hidden, and shows a level number over a
 * level-dependent background once setLevel is called. setLevel shows the badge only when the
 * current account has level visibility enabled and the dark-mode check passes; otherwise it leaves
 * the view as it was.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.util.UserUtils;

import app.user.session.UserSession;

public class UserLevelView extends FrameLayout {
    private Context mContext;
    private TextView mLevelTv;

    public UserLevelView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public UserLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public UserLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_view_user_level, this);
        mLevelTv = findViewById(R.id.txt_level);
        // Starts hidden so the badge appears only after setLevel passes both checks.
        setVisibility(GONE);
    }

    public void setLevel(int level){
        // These early returns never hide the view, so a badge shown earlier keeps its old level.
        if(!UserSession.getInstance().getCurrentAccount().isVisibleLevel()){
            return;
        }
        if(!CalvaTraCommonFlavor.isDarkMode()){
            return;
        }
        setVisibility(VISIBLE);
        setBackgroundResource(UserUtils.getUserLevelBackgroundResId(level));
        // Levels of 120 and above get yellow text and lower levels get white, so 119 is white and
        // 120 is yellow.
        if(level>=120){
            mLevelTv.setTextColor(Color.parseColor("#FFFFD900"));
        }else{
            mLevelTv.setTextColor(Color.parseColor("#FFFFFFFF"));
        }
        mLevelTv.setText(String.valueOf(level));
    }
}
