/*
 * Shows an anchor level badge: an inflated layout holding a round image and a label, whose
 * background, image and label text are all picked from the level number through UserUtils lookups.
 * Each constructor stores the context and inflates the same layout first, because the setters use
 * the two child views found in initView.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

/**
 * 主播等级控件
 */
public class AnchorLevelView extends FrameLayout  {
    private Context mContext;
    private RoundImageView mImage;
    private TextView mLevelTv;

    public AnchorLevelView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView(){
        // Inflates with this view as root, so the layout's children become children of this
        // FrameLayout and the lookups below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_view_anchor_level, this);
        mImage = (RoundImageView)findViewById(R.id.img_anchor_level);
        mLevelTv = (TextView)findViewById(R.id.txt_anchor_level);
    }

    public void setHeight(int height) {
        // The cast requires the image's layout params to be LinearLayout params. With none yet, a
        // new square of the given size is made; otherwise width and height are both overwritten,
        // so the image ends up square either way.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImage.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new LinearLayout.LayoutParams(height, height);
        }
        else{
            layoutParams.width = height;
            layoutParams.height = height;
        }
        mImage.setLayoutParams(layoutParams);
    }

    public void setLevel(int anchor_level) {


        // Outside test mode the badge is hidden with GONE, so it takes no space and the level is
        // ignored.
        if(CalvaTraCommonFlavor.isTestMode()) {
            setVisibility(VISIBLE);
            setBackgroundResource(UserUtils.getUserClassLevelBgResId(anchor_level));
            mImage.setImageResource(UserUtils.getUserClassLevelResId(anchor_level));
            mLevelTv.setText(UserUtils.getUserClassLevelNameResId(anchor_level));
        }else {
            setVisibility(GONE);
        }
    }
    public void setTextSize(float size) {
        mLevelTv.setTextSize(size);
    }

    public AnchorLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public AnchorLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }
}
