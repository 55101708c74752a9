/*
 * An image view that always paints a light grey background from either constructor and holds a
 * banner data object that callers store with setData and read back with getData.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.app.view.LowMemImageView;
import com.torrovex.tasksystem.banner.BannerItemData;

public class AdaptiveImageView extends LowMemImageView {

    /**
     * 记录Banner配置的数据信息
     */
    public BannerItemData bannerData;

    public AdaptiveImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Both constructors call this, so every instance gets the grey backdrop whichever
        // constructor the layout inflater picks.
        initBackground(context);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initBackground(context);
    }

    public final void initBackground(Context context) {
        //简单设置成灰色背景
        AdaptiveImageView.this.setBackgroundColor(Color.parseColor("#EFEEF1"));
    }

    public BannerItemData getData(){
        return bannerData;
    }

    public void setData(BannerItemData data){
        bannerData = data;
    }
}
