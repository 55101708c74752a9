/*
 * Shows the detail page for one level right: its name, the level that unlocks it, description
 * text, an optional illustration scaled to the screen width, a contact line for two rights, and
 * either an obtained marker or a button to raise the level. start packs the level, the right index
 * and the obtained flag into the intent. onCreate finds the views, reads those extras, then fills
 * the views. The raise button plays a randomly chosen home-page live room, or opens the go-live
 * screen when none qualifies.
 */
package com.cmcm.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.LevelActivity;

import java.util.ArrayList;
import java.util.Random;

public class LevelRightDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are set from the intent extras in readPageFrom, defaulting to 0, 0 and false when an
     * extra is absent.
     */
    public int levelValue;
    public int levelRightId;
    public boolean levelRightGot;

    public ImageView backImage;
    public TextView title;
    public TextView detailTitle;
    public TextView detailTip;
    public TextView detailName;
    public TextView detailDesMore;
    public ViewGroup detailImageLayout;

    public ImageView detailImageBg;
    public ImageView detailImageIcon;
    public TextView detailTel;
    public ViewGroup detailGotLayout;
    public ViewGroup levelRaiseLayout;
    public TextView levelRaise;

    /**
     * This table is indexed by levelRightId, 0 to 9, and -1 means the right has no main
     * description. It must stay the same length as levelDescMoreIds, since both are read at the
     * same index.
     */
    public int[] levelDescIds = new int[]{
            R.string.level_right_lv1_01_des, -1, R.string.level_right_lv4_02_des, R.string.level_right_lv5_02_des, R.string.level_right_lv30_01_des,
            R.string.level_right_lv30_02_des, R.string.level_right_lv80_01_des, R.string.level_right_lv80_02_des, R.string.level_right_lv100_01_des, R.string.level_right_lv100_02_des
    };
    /**
     * Extra description for the same index, with -1 meaning none. It is appended after the main
     * text.
     */
    public int[] levelDescMoreIds = new int[]{
            R.string.level_right_lv1_01_des_more, R.string.level_right_lv3_01_des, R.string.level_right_lv4_02_des_more, -1, -1,
            -1, R.string.level_right_lv80_01_des_more, -1, R.string.level_right_lv100_01_des_more, -1
    };

    /**
     * The image tables are read only after the index is checked against this array's length; an
     * index outside it hides the image area.
     */
    public int[] levelBgImageIds = new int[]{
    };
    public int[] levelIconImageIds = new int[]{
    };

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        // With no intent, the three fields keep the values they already had.
        if (intent != null) {
            levelValue = intent.getIntExtra("level_value", 0);
            levelRightId = intent.getIntExtra("level_right_id", 0);
            levelRightGot = intent.getBooleanExtra("level_right_got", false);
        }
        return super.readPageFrom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_detail);
        // initView must come first because binding dereferences the view fields, and readPageFrom
        // must come before binding so that levelRightId is set.
        initView();
        readPageFrom();
        bindLevelRightViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_left) {
            finish();
        } else if (id == R.id.levelRaise) {
            jumpToLiveOrUpLive();
        }
    }

    public final void bindLevelRightViews() {
        // levelRightId indexes LevelActivity's tables and the local description tables directly,
        // so it must be a valid index for all of them.
        title.setText(LevelActivity.RIGHT_NAME_IDS[levelRightId]);
        detailTip.setText(getString(R.string.level_right_got, "" + LevelActivity.RIGHT_LEVELS[levelRightId]));
        detailName.setText(LevelActivity.RIGHT_NAME_IDS[levelRightId]);

        // For example, index 1 has only extra text, so only that is shown. Index 3 has only main
        // text, so the view shows it followed by a trailing newline. Only when both are -1 is the
        // view hidden.
        if (levelDescMoreIds[levelRightId] == -1 && levelDescIds[levelRightId] == -1) {
            detailDesMore.setVisibility(View.GONE);
        } else {
            detailDesMore.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();
            if (levelDescIds[levelRightId] != -1) {
                sb.append(getString(levelDescIds[levelRightId])).append("\n");;
            }
            if (levelDescMoreIds[levelRightId] != -1) {
                sb.append(getString(levelDescMoreIds[levelRightId]));
            }
            detailDesMore.setText(sb.toString());
        }

        // rights without a configured image hide the image area
        if (levelRightId < levelBgImageIds.length && levelBgImageIds[levelRightId] != -1) {
            detailImageLayout.setVisibility(View.VISIBLE);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the resource's size is decoded into outWidth and
            // outHeight; no bitmap is allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), levelBgImageIds[levelRightId], opts);
            int bgWidth = opts.outWidth;

            // The ratio scales the background to the screen width less 20dp. For example, a 1080px
            // screen at 3x density gives 1080 - 60 = 1020, and a 510px background gives a ratio of
            // 2.0.
            float ratio = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(20.0F)) / (bgWidth * 1.0f);
            // Rights 0 and 1 place the icon at the top-left corner, 2 and 4 push it down 25dp, and
            // 3 and 5 show only the background. Right 7 offsets the icon, and every other index
            // hides the whole image area.
            switch (levelRightId) {
                case 0:
                case 1:
                    detailImageIcon.setVisibility(View.VISIBLE);
                    detailImageBg.setVisibility(View.VISIBLE);
                    detailImageIcon.setImageResource(levelIconImageIds[levelRightId]);
                    detailImageBg.setImageResource(levelBgImageIds[levelRightId]);
                    layoutRightImage(detailImageIcon, levelIconImageIds[levelRightId], ratio, 0, 0);
                    layoutRightImage(detailImageBg, levelBgImageIds[levelRightId], ratio, 0, 0);
                    break;
                case 2:
                case 4:
                    detailImageIcon.setVisibility(View.VISIBLE);
                    detailImageBg.setVisibility(View.VISIBLE);
                    detailImageIcon.setImageResource(levelIconImageIds[levelRightId]);
                    detailImageBg.setImageResource(levelBgImageIds[levelRightId]);
                    layoutRightImage(detailImageIcon, levelIconImageIds[levelRightId], ratio, 0, DimenUtils.dp2px(25.0F));
                    layoutRightImage(detailImageBg, levelBgImageIds[levelRightId], ratio, 0, 0);
                    break;
                case 3:
                case 5:
                    detailImageIcon.setVisibility(View.GONE);
                    detailImageBg.setVisibility(View.VISIBLE);
                    detailImageBg.setImageResource(levelBgImageIds[levelRightId]);
                    layoutRightImage(detailImageBg, levelBgImageIds[levelRightId], ratio, 0, 0);
                    break;
                case 7:
                    detailImageIcon.setVisibility(View.VISIBLE);
                    detailImageBg.setVisibility(View.VISIBLE);
                    detailImageIcon.setImageResource(levelIconImageIds[levelRightId]);
                    detailImageBg.setImageResource(levelBgImageIds[levelRightId]);
                    // For example, a 1080px screen at 3x density with a ratio of 1.0 gives 540 -
                    // 120 - 48 = 372px. The screen width is halved in integer arithmetic before
                    // the float terms are subtracted. The top margin is half the screen height.
                    int width = (int)(DimenUtils.getScreenWidth()/2 - ratio*DimenUtils.dp2px(80.0F)/2 - DimenUtils.dp2px(16.0F));
                    int height = DimenUtils.getScreenHeight()/2;
                    layoutRightImage(detailImageIcon, levelIconImageIds[levelRightId], ratio, width, height);
                    layoutRightImage(detailImageBg, levelBgImageIds[levelRightId], ratio, 0, 0);
                    break;

                default:
                    detailImageLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            detailImageLayout.setVisibility(View.GONE);
        }

        // Contact text appears only for rights 6 and 8, and only once the level reaches 80 or 100
        // respectively. Below that level the text is blank but the view stays visible; all other
        // rights hide the view.
        if (levelRightId == 6) {
            if (levelValue >= 80) {
                detailTel.setText("WhatsApp: +86 13800000000\nSkype: vip@contact.example");
            } else {
                detailTel.setText("");
            }
        } else if (levelRightId == 8) {
            if (levelValue >= 100) {
                detailTel.setText("WhatsApp: +86 13800000000\nSkype: vip@contact.example");
            } else {
                detailTel.setText("");
            }
        } else {
            detailTel.setVisibility(View.GONE);
        }

        // The obtained flag shows exactly one of the two layouts: the obtained marker or the
        // raise-level prompt.
        detailGotLayout.setVisibility(levelRightGot ? View.VISIBLE : View.GONE  );
        levelRaiseLayout.setVisibility(levelRightGot ? View.GONE : View.VISIBLE);
    }

    /**
     * The resource's bounds are read without decoding it, multiplied by ratio and truncated; for
     * example, 200x100 at 1.5 gives 300x150. The view's params object is edited in place, which
     * assumes a FrameLayout parent, and setLayoutParams is never called.
     */
    public final void layoutRightImage(ImageView imageView, int ressId, float ratio, int startMargin, int topMargin) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), ressId, opts);

        int imageWidth = (int)(opts.outWidth * ratio);
        int imageHeight = (int)(opts.outHeight * ratio);

        FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        bgLayoutParams.width = imageWidth;
        bgLayoutParams.height = imageHeight;
        bgLayoutParams.setMarginStart(startMargin);
        bgLayoutParams.topMargin = topMargin;
    }

    public final void jumpToLiveOrUpLive() {
        HomePageDataMgr mgr = HomePageDataMgr.getInstance();
        // The returned value is used as the number of LIVE_ROOM entries under key "1" to scan.
        int live_index = mgr.getLiveRoomIndex(HomePageDataMgr.DataType.LIVE_ROOM, "1");
        if (live_index > 0) {
            // 有房间正在直播 随机选择直播房间
            ArrayList<VideoDataInfo> liveInfos = new ArrayList<>();
            for (int i = 0; i < live_index; i++) {
                VideoDataInfo d = mgr.getVideoInfoAt(HomePageDataMgr.DataType.LIVE_ROOM, "1", i);
                // Only non-null entries with status 0 become candidates, so a positive count can
                // still leave the list empty.
                if (d != null && d.getStatus() == 0)
                    liveInfos.add(d);
            }
            int count = liveInfos.size();
            if (count > 0) {
                // The generator is seeded with the current time, and nextInt(count) yields 0 to
                // count-1; for example, count 3 gives 0, 1 or 2.
                int i = new Random(System.currentTimeMillis()).nextInt(count);
                VideoDataInfo data = liveInfos.get(i);
                if (data != null) {
                    CMVideoPlayerFragment.startPlayer(this, data, null, 38);
                }
            } else {
                // 没有房间正在直播 进入开播页面
                UpLiveActivity.launch(this, 11);
            }
        } else {
            // 没有房间正在直播 进入开播页面
            UpLiveActivity.launch(this, 11);
        }
    }

    public final void initView() {
        // The back image and the raise text both send their clicks to this activity's onClick,
        // which tells them apart by view id.
        backImage = (ImageView) findViewById(R.id.img_left);
        backImage.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_left);

        detailTitle = (TextView) findViewById(R.id.detail_title);
        detailTip = (TextView) findViewById(R.id.detail_tip);
        detailName = (TextView) findViewById(R.id.detail_name);
        detailDesMore = (TextView) findViewById(R.id.detail_desmore);
        detailImageLayout = (ViewGroup) findViewById(R.id.detail_image_layout);
        detailImageBg = (ImageView) findViewById(R.id.detail_image_bg);
        detailImageIcon = (ImageView) findViewById(R.id.detail_image_icon);
        detailTel = (TextView) findViewById(R.id.detail_tel);
        detailGotLayout = (ViewGroup) findViewById(R.id.detail_got_layout);
        levelRaiseLayout = (ViewGroup) findViewById(R.id.level_raise_layout);
        levelRaise = (TextView) findViewById(R.id.levelRaise);
        levelRaise.setOnClickListener(this);
    }

    public static void start(Context context, int levelValue, int levelRightId, boolean levelRightGot) {
        // A null context makes start do nothing. The extra keys must match the ones readPageFrom
        // reads.
        if (context == null)
            return;
        Intent intent = BaseActivity.createIntent(context, LevelRightDetailActivity.class, (byte) 1);
        intent.putExtra("level_value", levelValue);
        intent.putExtra("level_right_id", levelRightId);
        intent.putExtra("level_right_got", levelRightGot);
        context.startActivity(intent);
    }
}
