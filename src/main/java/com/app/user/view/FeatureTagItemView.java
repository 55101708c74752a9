/*
 * Shows one feature tag from a VideoItemFilter as an image and a text. On click it opens the
 * activity chosen by the filter's type and posts a code through PostALGDataUtil. A tap does
 * nothing until setTagInfo has stored a filter, and taps close to the previous one are dropped by
 * way of lastClickTime.
 */
package com.app.user.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppDiagnostics;
import app.fond.model.VideoItemFilter;
import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.homepage.view.card.activity.TalentVideoListActivity;
import com.app.live.activity.PlaygroundActivity;
import com.app.live.uicommon.R;
import com.app.record.game.GameVideoListActivity;
import com.app.user.VideoShortActivity;
import com.app.user.WorldLiveActivity;
import com.app.user.global.view.GlobalListNewActivity;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;

public class FeatureTagItemView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public FrescoImageWarpper image;
    public TextView descText;

    public VideoItemFilter tagInfo;

    /**
     * Time of the last accepted click in milliseconds, 0 until the first one.
     */
    public long lastClickTime;

    public FeatureTagItemView(Context context) {
        super(context);
        init(context);
    }

    public FeatureTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_feature_tag_item,this);
        image = (FrescoImageWarpper) findViewById(R.id.tag_img);
        descText = (TextView) findViewById(R.id.tag_desc);

        // The whole item is the click target, not only the image or the text.
        setOnClickListener(this);
    }

    public void setTagInfo(VideoItemFilter filter) {
        // A null filter leaves any previously set tag in place.
        if (filter == null || image == null || descText == null)
            return;

        this.tagInfo = filter;
        // The image URI comes from the filter's title and the text from its vid field.
        image.setAnimationController(Uri.parse(filter.title),null);
        descText.setText(filter.vid);
    }

    @Override
    public void onClick(View v) {
        if (v == null || tagInfo == null)
            return;
        // 防止重复点击
        if (AppDiagnostics.isSdkTimeValid(lastClickTime))
            return;
        // Stamped before navigating, so a second tap during the launch is checked against this
        // time.
        lastClickTime = System.currentTimeMillis();

        navigateByType(tagInfo.type);
    }

    /**
     * Types 1 to 7 each open an activity with a trailing byte 1 and post their own code. Type 12
     * opens WorldLiveActivity without posting, and any other type does nothing.
     */
    public final void navigateByType(int type) {
        switch (type) {
            case 1:
                VideoShortActivity.launchWithPage(context,(byte) 6,
                        (byte) 1);
                PostALGDataUtil.postLmFunction(16);
                break;
            case 2:
                GlobalListNewActivity.launch(context,System.currentTimeMillis(),(byte) 1);
                PostALGDataUtil.postLmFunction(143);
                break;
            case 3:
                GameVideoListActivity.launchWithStartPage(context,5,
                        (byte) 1);
                PostALGDataUtil.postLmFunction(12);
                break;
            case 4:
                TalentVideoListActivity.launch(context,(byte) 1);
                PostALGDataUtil.postLmFunction(13);
                break;
            case 5:
                // Types 5 and 6 open the same activity and differ only in the int argument and the
                // posted code.
                GenderVideoListActivity.start(context,25,(byte) 1);
                PostALGDataUtil.postLmFunction(15);
                break;
            case 6:
                GenderVideoListActivity.start(context,26,(byte) 1);
                PostALGDataUtil.postLmFunction(14);
                break;
            case 7:
                PlaygroundActivity.start(context, 2,(byte) 1);
                PostALGDataUtil.postLmFunction(147);
                break;
            case 12:
                WorldLiveActivity.launch(context);
                break;
        }
    }
}
