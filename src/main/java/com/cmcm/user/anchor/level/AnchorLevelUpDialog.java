/*
 * Shows a full-width dialog announcing an anchor's level or star upgrade, with the user's avatar,
 * a level badge, a description and up to six privilege icons. The static show creates and displays
 * the dialog, which runs onCreate to inflate the layout and bind the views. showData must come
 * after that: it stores the data, fills the views through updateView and updatePrivViews, and
 * schedules an automatic dismiss after three seconds. A click on the close or OK button dismisses
 * the dialog. Only an anchor at level 2 tapping OK also passes the click to the listener given to
 * setOnClickListener.
 */
package com.cmcm.user.anchor.level;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.imageloader.AsyncCircleImageView;
import com.cm.util.PostALGDataUtil;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerImageView;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class AnchorLevelUpDialog extends MemoryDialog implements View.OnClickListener {

  public LowMemImageView mClose;
  public AsyncCircleImageView headIcon;
  public TextView mLevel;
  public TextView levelDescView;

  public ServerImageView headBgView;
  public ServerImageView levelBorderView;

  public View privLayout;
  public View privItemLayout1;
  public View privItemLayout2;
  public AnchorLevelPrivView privItemView1;
  public AnchorLevelPrivView privItemView2;
  public AnchorLevelPrivView privItemView3;
  public AnchorLevelPrivView privItemView4;
  public AnchorLevelPrivView privItemView5;
  public AnchorLevelPrivView privItemView6;

  /**
   * Filled in initPrivViews in slot order 1 to 6. updatePrivViews maps the filtered privileges
   * onto these slots by index.
   */
  public ArrayList<AnchorLevelPrivView> privViews = new ArrayList<>();

  public TextView okButton;
  public AnchorLevelUpData levelUpData;
  /**
   * Read from the current account in onCreate. Only anchors get the level 2 and level 3 texts and
   * the OK forwarding.
   */
  public boolean isAnchor;

  public View.OnClickListener listener;

  /**
   * Any message dismisses the dialog. showData posts one with a 3000 ms delay, and onStop clears
   * pending messages so none fires after the dialog stops.
   */
  public Handler mUIHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      dismiss();
    }
  };

  public Context mContext;

  public AnchorLevelUpDialog(Context context) {
    super(context, R.style.christmasRewardDialog);
    mContext = context;
  }

  public static AnchorLevelUpDialog show(Context context) {
    AnchorLevelUpDialog dialog = new AnchorLevelUpDialog(context);
    dialog.setCanceledOnTouchOutside(true);
    // Window features must be requested before content is set. show triggers onCreate, which calls
    // setContentView, so this call has to come before show.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.show();
    return dialog;
  }

  /**
   * Chooses the description and button text from starUp, isAnchor and level, and loads the shine
   * background only for star-ups. It then fills the avatar, level badge and privileges. Requires a
   * non-null levelUpData and the views bound by initView.
   */
  public final void updateView() {
    int newLevel = levelUpData.star;
    int level = levelUpData.level;

    if (levelUpData.starUp == 0) {
      // No star-up, so any earlier shine background is cleared.
      headBgView.setImageResource(0);

      if (isAnchor && level == 2) {
        levelDescView.setText(R.string.anchor_level_update_2);
        okButton.setText(R.string.anchor_level_check);

        PostALGDataUtil.postLmFunction(1622);
      } else if (isAnchor && level == 3) {
        levelDescView.setText(R.string.anchor_level_update_3);
        okButton.setText(R.string.anchor_level_start);
      } else {
        // Plain level-up text with the level as its only argument; for example, level 5 passes
        // "5".
        levelDescView.setText(ApplicationDelegate.getApplication().getString(
            R.string.anchor_level_level_upgrade,
            level + ""));
        okButton.setText(R.string.ok);
      }
    } else {
      // A star-up shows the level's shine image when one exists; otherwise the background is
      // cleared.
      String bg = AnchorLevelCommon.getShineImage(level);
      if (TextUtils.isEmpty(bg)) {
        headBgView.setImageResource(0);
      } else {
        headBgView.displayImageByTag(bg);
      }

      if (isAnchor && level == 2) {
        levelDescView.setText(R.string.anchor_level_update_2);
        okButton.setText(R.string.anchor_level_check);

        PostALGDataUtil.postLmFunction(1622);
      } else if (isAnchor && level == 3) {
        levelDescView.setText(R.string.anchor_level_update_3);
        okButton.setText(R.string.anchor_level_start);
      } else {
        // Star-up text takes the level first and then the star count; for example, level 4 with
        // star 2 passes "4" and "2".
        levelDescView.setText(
            ApplicationDelegate.getApplication().getString(R.string.anchor_level_level_star_upgrade,
                level + "", newLevel + ""));
        okButton.setText(R.string.ok);
      }
    }

    String border = AnchorLevelCommon.getBorderImage(level);
    if (!TextUtils.isEmpty(border)) {
      levelBorderView.displayImageByTag(border);
    } else {
      // Levels without a border image hide the border view.
      levelBorderView.setVisibility(View.GONE);
    }

    headIcon.loadImage(AccountManager.getInstance().getCurrentAccount().face, false,
        R.drawable.default_icon);
    // Badge text is "BLv." plus the level; for example, level 7 shows "BLv.7".
    mLevel.setText("BLv." + level);

    updatePrivViews();
  }

  public void showData(AnchorLevelUpData data) {
    this.levelUpData = data;
    updateView();
    // Starts the three-second auto-dismiss. The handler does not inspect the message code.
    mUIHandler.sendEmptyMessageDelayed(1, 3000);
  }

  public final int getLayoutId() {
    return R.layout.dialog_anchor_level_up;
  }

  public final void initView() {

    mClose = (LowMemImageView) findViewById(R.id.iv_close);
    mClose.setOnClickListener(this);

    headBgView = (ServerImageView) findViewById(R.id.fl_head_bg);
    headIcon = (AsyncCircleImageView) findViewById(R.id.head_icon);
    levelBorderView = (ServerImageView) findViewById(R.id.iv_level_border);
    mLevel = (TextView) findViewById(R.id.tv_level);
    levelDescView = (TextView) findViewById(R.id.tv_level_up_desc);

    initPrivViews();

    okButton = (TextView) findViewById(R.id.tv_ok);
    okButton.setOnClickListener(this);
  }

  /**
   * Forwards the click only when the viewer is an anchor, a listener is set, the OK button was the
   * source and the data is at level 2. Other clicks just go on to dismiss in onClick.
   */
  public final void onOkClicked(View view) {
    if (isAnchor && listener != null && view == okButton) {
      if (levelUpData != null && levelUpData.level == 2) {
        listener.onClick(view);

        PostALGDataUtil.postLmFunction(1623);
      }
    }
  }

  /**
   * Returns null when there is no data or no privileges. Otherwise it returns, in their original
   * order, only the non-null entries whose type AnchorLevelCommon.hasPriv accepts. The result may
   * still be empty.
   */
  public final ArrayList<AnchorLevelUpData.AnchorPrivInfo> filterPrivInfos() {
    if (levelUpData == null
        || levelUpData.privInfos == null
        || levelUpData.privInfos.size() == 0) {
      return null;
    }
    ArrayList<AnchorLevelUpData.AnchorPrivInfo> filterInfos = new ArrayList<>();
    for (int i = 0; i < levelUpData.privInfos.size(); i++) {
      AnchorLevelUpData.AnchorPrivInfo privInfo = levelUpData.privInfos.get(i);
      if (privInfo != null && AnchorLevelCommon.hasPriv(privInfo.type)) {
        filterInfos.add(privInfo);
      }
    }

    return filterInfos;
  }

  public final void initPrivViews() {
    privLayout = findViewById(R.id.ll_level_pri);
    privItemLayout1 = findViewById(R.id.ll_level_pri_item1);
    privItemLayout2 = findViewById(R.id.ll_level_pri_item2);
    privItemView1 = (AnchorLevelPrivView) findViewById(R.id.pri_item1);
    privItemView2 = (AnchorLevelPrivView) findViewById(R.id.pri_item2);
    privItemView3 = (AnchorLevelPrivView) findViewById(R.id.pri_item3);
    privItemView4 = (AnchorLevelPrivView) findViewById(R.id.pri_item4);
    privItemView5 = (AnchorLevelPrivView) findViewById(R.id.pri_item5);
    privItemView6 = (AnchorLevelPrivView) findViewById(R.id.pri_item6);

    privViews.add(privItemView1);
    privViews.add(privItemView2);
    privViews.add(privItemView3);
    privViews.add(privItemView4);
    privViews.add(privItemView5);
    privViews.add(privItemView6);
  }

  /**
   * Lays out up to six privileges over two rows. With no accepted privileges, the whole block is
   * hidden. With fewer than four, unused slots and the second row are GONE, so the first row
   * shrinks. With four or more, the second row shows and unused slots are INVISIBLE to keep the
   * spacing. For example, 2 privileges show only slots 1 and 2, while 5 privileges show slots 1 to
   * 5 and leave slot 6 as an empty gap. Entries past the sixth are not shown.
   */
  public final void updatePrivViews() {
    ArrayList<AnchorLevelUpData.AnchorPrivInfo> filterInfos = filterPrivInfos();
    if (filterInfos == null || filterInfos.size() == 0) {
      privLayout.setVisibility(View.GONE);
      return;
    }

    for (int i = 0; i < privViews.size(); i++) {
      AnchorLevelPrivView privView = privViews.get(i);
      if (privView == null) {
        continue;
      }
      if (i < filterInfos.size()) {
        AnchorLevelUpData.AnchorPrivInfo privInfo = filterInfos.get(i);
        if (privInfo != null && AnchorLevelCommon.hasPriv(privInfo.type)) {
          privView.setVisibility(View.VISIBLE);
          privView.setIconAndTitle(
              AnchorLevelCommon.getPrivDrawable(privInfo.type),
              AnchorLevelCommon.getPrivTitle(privInfo.type));
        }
      } else {
        // 少于4项时隐藏多余的位置，否则保留占位
        if (filterInfos.size() < 4) {
          privView.setVisibility(View.GONE);
        } else {
          privView.setVisibility(View.INVISIBLE);
        }
      }
    }

    if (filterInfos.size() < 4) {
      privItemLayout2.setVisibility(View.GONE);
    } else {
      privItemLayout2.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View view) {
    onOkClicked(view);
    // Runs after onOkClicked, so the listener gets the click before the dialog closes.
    dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // Stretches the window to the full screen width and the parent height.
    lp.width = DimenUtils.getScreenWidth();
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
    isAnchor = AccountManager.getInstance().getCurrentAccount().isAnchor();
    // Comes last, after the content view is set, because it looks up views in that layout.
    initView();
  }

  @Override
  public void onStop() {
    super.onStop();
    mUIHandler.removeCallbacksAndMessages(null);
  }

  public void setOnClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }
}
