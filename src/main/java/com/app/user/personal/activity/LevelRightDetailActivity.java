/*
 * Shows the detail page for one level right, chosen by an index passed in the launch intent along
 * with the viewer's level and whether the right is already earned. onCreate looks up the views
 * first, then reads the extras into fields, then bindData uses that index to fill the title,
 * required-level tip, description text, optional scaled image, contact line and earned/upgrade
 * state. The description and image lookups are parallel arrays indexed by the same right index, so
 * their entries must stay in matching order. Tapping the upgrade button either opens a random live
 * room from the cached home-page list or starts the user's own broadcast.
 */
package com.app.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.LevelActivity;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LevelRightDetailActivity extends BaseActivity implements View.OnClickListener {

    public ImageView imgLeft;
    public TextView titleView;
    public TextView tipView;
    public TextView nameView;
    public TextView descMoreView;
    public ViewGroup imageLayout;
    public ImageView imageBg;
    public ImageView imageIcon;
    public TextView telView;
    public ViewGroup gotLayout;
    public ViewGroup raiseLayout;
    public TextView raiseView;

    /**
     * Launch helper; a null context is ignored. The three extras written here are read back under
     * the same keys in parseIntent, so the key strings must match.
     */
    public static void start(Context context, int level, int rightId, boolean got) {
        if (context == null) {
            return;
        }
        Intent intent = getBaseIntent(context, LevelRightDetailActivity.class, (byte) 1);
        intent.putExtra("level_value", level);
        intent.putExtra("level_right_id", rightId);
        intent.putExtra("level_right_got", got);
        context.startActivity(intent);
    }

    /**
     * Set by parseIntent. rightId is used as a direct index into descIds, descMoreIds and the
     * LevelActivity arrays, so it must be a valid index in all of them.
     */
    public int level;
    public int rightId;
    public boolean rightGot;

    /**
     * Main description per right, ten entries for right indexes 0 to 9, with -1 meaning none.
     * Paired by index with descMoreIds.
     */
    public int[] descIds = new int[] {
            R.string.level_right_lv1_01_des, -1,
            R.string.level_right_lv4_02_des, R.string.level_right_lv5_02_des,
            R.string.level_right_lv30_01_des, R.string.level_right_lv30_02_des,
            R.string.level_right_lv80_01_des, R.string.level_right_lv80_02_des,
            R.string.level_right_lv100_01_des, R.string.level_right_lv100_02_des
    };
    /**
     * Extra description per right, matched by index to descIds. For example, right 1 has no main
     * text but does have this extra text, so its description is just that extra string.
     */
    public int[] descMoreIds = new int[] {
            R.string.level_right_lv1_01_des_more, R.string.level_right_lv3_01_des,
            R.string.level_right_lv4_02_des_more, -1,
            -1, -1,
            R.string.level_right_lv80_01_des_more, -1,
            R.string.level_right_lv100_01_des_more, -1
    };
    /**
     * Full-width image and overlay icon per right, indexed by rightId. bindData checks the index
     * against imageIds' length before reading it.
     */
    public int[] imageIds = new int[] {};
    public int[] iconIds = new int[] {};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before parseIntent, and bindData runs last because it needs both the
        // views and the parsed rightId. Moving bindData earlier would always show right 0.
        setContentView(R.layout.activity_level_detail);
        initView();
        parseIntent();
        bindData();
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to level 0, right 0 and not yet earned.
            level = intent.getIntExtra("level_value", 0);
            rightId = intent.getIntExtra("level_right_id", 0);
            rightGot = intent.getBooleanExtra("level_right_got",
                    false);
        }

        return super.parseIntent();
    }

    /**
     * Caches every view bindData writes to. The back arrow and the upgrade button both go to
     * onClick.
     */
    public final void initView() {
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgLeft.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_left);
        TextView titleRight = (TextView) findViewById(R.id.detail_title);
        tipView = (TextView) findViewById(R.id.detail_tip);
        nameView = (TextView) findViewById(R.id.detail_name);
        descMoreView = (TextView) findViewById(R.id.detail_desmore);
        imageLayout = (ViewGroup) findViewById(R.id.detail_image_layout);
        imageBg = (ImageView) findViewById(R.id.detail_image_bg);
        imageIcon = (ImageView) findViewById(R.id.detail_image_icon);
        telView = (TextView) findViewById(R.id.detail_tel);
        gotLayout = (ViewGroup) findViewById(R.id.detail_got_layout);
        raiseLayout = (ViewGroup) findViewById(R.id.level_raise_layout);
        raiseView = (TextView) findViewById(R.id.levelRaise);
        raiseView.setOnClickListener(this);
    }

    /**
     * The description joins the main and extra texts with a newline. Right 3 has only main text,
     * so its text ends in a trailing newline. Right 1 has only extra text, so there is no newline.
     * If both entries are -1, the view is hidden.
     */
    public final void bindData() {
        titleView.setText(LevelActivity.RIGHTNAMEID[rightId]);
        tipView.setText(getString(R.string.level_right_got, ""
                + LevelActivity.RIGHTLEVELID[rightId]));
        nameView.setText(LevelActivity.RIGHTNAMEID[rightId]);
        if (descMoreIds[rightId] == -1 && descIds[rightId] == -1) {
            descMoreView.setVisibility(View.GONE);
        } else {
            descMoreView.setVisibility(View.VISIBLE);
            StringBuilder descSb = new StringBuilder();
            if (descIds[rightId] != -1) {
                descSb.append(getString(descIds[rightId]));
                descSb.append("\n");
            }
            if (descMoreIds[rightId] != -1) {
                descSb.append(getString(descMoreIds[rightId]));
            }
            descMoreView.setText(descSb.toString());
        }
        // a right without an entry in imageIds has no image
        if (rightId < imageIds.length && imageIds[rightId] != -1) {
            imageLayout.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), imageIds[rightId],
                    options);
            int width = options.outWidth;
            // Scale that stretches the image to the screen width minus a 20dp margin. For example,
            // with a 1080-pixel screen, a 60-pixel margin and a 510-pixel image, the scale is 2.0.
            // This same scale is then applied to the icon.
            float scale = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(20.0f)) / (width * 1.0f);
            // Each right index has its own layout: 0 and 1 place the icon at the top left, 3 and 5
            // show no icon, 2 and 4 push the icon 25dp down, and 7 places it with a computed
            // offset. Any other index hides the whole image area.
            switch (rightId) {
                case 0:
                case 1:
                    imageIcon.setVisibility(View.VISIBLE);
                    imageBg.setVisibility(View.VISIBLE);
                    imageIcon.setImageResource(iconIds[rightId]);
                    imageBg.setImageResource(imageIds[rightId]);
                    sizeImage(imageIcon, iconIds[rightId], scale, 0, 0);
                    sizeImage(imageBg, imageIds[rightId], scale, 0, 0);
                    break;
                case 3:
                case 5:
                    imageIcon.setVisibility(View.GONE);
                    imageBg.setVisibility(View.VISIBLE);
                    imageBg.setImageResource(imageIds[rightId]);
                    sizeImage(imageBg, imageIds[rightId], scale, 0, 0);
                    break;
                case 2:
                case 4:
                    imageIcon.setVisibility(View.VISIBLE);
                    imageBg.setVisibility(View.VISIBLE);
                    imageIcon.setImageResource(iconIds[rightId]);
                    imageBg.setImageResource(imageIds[rightId]);
                    sizeImage(imageIcon, iconIds[rightId], scale, 0,
                            DensityUtil.dpToPx(25.0f));
                    sizeImage(imageBg, imageIds[rightId], scale, 0, 0);
                    break;
                case 7:
                    imageIcon.setVisibility(View.VISIBLE);
                    imageBg.setVisibility(View.VISIBLE);
                    imageIcon.setImageResource(iconIds[rightId]);
                    imageBg.setImageResource(imageIds[rightId]);
                    // Horizontal offset that centres an 80dp-wide icon after scaling, then shifts
                    // it 16dp toward the start. Its top margin is set to half the screen height.
                    int marginStart = (int)(DensityUtil.getScreenWidth() / 2 - DensityUtil.dpToPx(80.0f) * scale / 2 - DensityUtil.dpToPx(16.0f));
                    sizeImage(imageIcon, iconIds[rightId], scale, marginStart,
                            DensityUtil.getScreenHeight() / 2);
                    sizeImage(imageBg, imageIds[rightId], scale, 0, 0);
                    break;
                default:
                    imageLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        // The contact address depends on the brand flag, and it is only shown for rights 6 and 8.
        String kefuMail;
        if (CommonsSDK.isAlternateBrand()) {
            kefuMail = "vip@brand-one.example";
        } else {
            kefuMail = "vip@brand-two.example";
        }
        // Right 6 needs level 80 and right 8 needs level 100 to show the contact text. Below those
        // levels the view stays visible but empty. Every other right hides the view.
        if (rightId == 6) {
            if (level >= 80) {
                telView.setText("WhatsApp: +1 555 0100\nSkype: " + kefuMail);
            } else {
                telView.setText("");
            }
        } else if (rightId == 8) {
            if (level >= 100) {
                telView.setText("WhatsApp: +1 555 0100\nSkype: " + kefuMail);
            } else {
                telView.setText("");
            }
        } else {
            telView.setVisibility(View.GONE);
        }
        // The earned badge and the upgrade button are mutually exclusive.
        gotLayout.setVisibility(rightGot ? View.VISIBLE : View.GONE);
        raiseLayout.setVisibility(rightGot ? View.GONE : View.VISIBLE);
    }

    /**
     * 调整指定imgView大小
     *
     * @param imgView
     * @param imgId   用于新建options
     * @param scale
     * @param marginStart
     * @param topMargin
     */
    public final void sizeImage(ImageView imgView, int imgId, float scale,
            int marginStart, int topMargin) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), imgId, options);
        int width = (int) (options.outWidth * scale);
        int height = (int) (options.outHeight * scale);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgView
                .getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMarginStart(marginStart);
        layoutParams.topMargin = topMargin;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_left) {
            finish();
        }else if(id == R.id.levelRaise){
            goToVideoRoom();
        }
    }

    /**
     * 等级不足,升级时跳转视频直播间
     */
    public final void goToVideoRoom() {
        int size = HomePageDataMgr.getInstance().liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM,
                "1");
        if (size > 0) {
            List<VideoDataInfo> liveList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                VideoDataInfo videoObj = HomePageDataMgr.getInstance()
                        .getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, "1", i);
                if (videoObj != null && videoObj.getStatus() == 0) {
                    liveList.add(videoObj);
                }
            }
            int livingLen = liveList.size();
            if(livingLen > 0){
                Random random = new Random(System.currentTimeMillis());
                int index = random.nextInt(livingLen);
                VideoDataInfo liveVideoObj = liveList.get(index);
                if(liveVideoObj != null){
                    LiveVideoPlayerFragment.startWatchVideo(this, liveVideoObj, null, 38);
                }
            }else{
                UpLiveActivity.startLive(this, 11);
            }
        } else {
            UpLiveActivity.startLive(this, 11);
        }
    }

}
