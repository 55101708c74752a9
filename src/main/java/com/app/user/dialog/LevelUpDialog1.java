/*
 * Builds a level-up reward dialog from a LevelUpMsgBean. The caller creates it through
 * createDialog and sets the message and an optional listener. onCreate then inflates the layout
 * and picks which reward panels to reveal. A reward count (gold counts as one, plus each
 * current-level and next-level entry) selects a display mode, which chooses between a
 * single-reward panel and two row lists filled by addRightItems, with next-level rows marked by a
 * lock icon. The bottom button label depends on the level, and a tap dismisses the dialog before
 * reporting the level to the listener.
 */
package com.app.user.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.activity.LevelUpMsgBean;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

/**
 * Keeps the message and the looked-up views as public fields; the view fields stay null unless
 * onCreate ran with a non-null message, so setLevelPanelVisible and the row-filling code depend on
 * that having happened.
 */
public class LevelUpDialog1 extends MemoryDialog {
    /**
     * Display-mode codes for the reward area; onCreate compares its computed mode against these by
     * value, so each must stay distinct.
     */
    public int modeNone = 0;
    public int modeEmpty = 1;
    public int modeGold = 2;
    public int modeCurrentBag = 3;
    public int modeNextBag = 4;
    public int modeMultiBag = 5;

    /**
     * Must be set through setmLevelUpMsgBean before the dialog is first created; when it is null,
     * onCreate looks up no views, sets no texts and attaches no button handler.
     */
    public LevelUpMsgBean levelUpMsg;
    public LinearLayout nextLevelLayout;
    public LinearLayout levelLayout;
    public TextView gotoButton;
    public TextView levelText;
    public TextView levelNumText;
    public TextView percentText;
    public LinearLayout currentRightLayout;
    public LinearLayout nextRightLayout;
    public FrameLayout levelContainer;
    public FrameLayout onlyOneRightLayout;
    public TextView onlyOneDesText;
    public TextView onlyOneGoldAddText;
    public LowMemImageView onlyOneGoldImage;
    public TextView goldNumText;

    /**
     * Optional; the button handler checks for null before calling it.
     */
    public DialogActionInterF actionListener;

    /**
     * Callback fired after the dialog has dismissed itself on a button tap, receiving the level
     * from the message.
     */
    public interface DialogActionInterF {
        public void onClickGoto(int level);
    }

    public void setmDialogActionInterF(DialogActionInterF actionListener) {
        this.actionListener = actionListener;
    }

    public void setmLevelUpMsgBean(LevelUpMsgBean msg) {
        levelUpMsg = msg;
    }

    /**
     * The christmasRewardDialog style supplies the window theme.
     */
    public LevelUpDialog1(@NonNull Context context) {
        super(context, R.style.christmasRewardDialog);
    }

    /**
     * Factory that also lets a tap outside the dialog cancel it; the message and listener still
     * need setting afterwards.
     */
    public static LevelUpDialog1 createDialog(Context context) {
        LevelUpDialog1 us = new LevelUpDialog1(context);
        us.setCanceledOnTouchOutside(true);
        return us;
    }


    /**
     * Shows or hides the level container and level text together; it needs the views found in
     * onCreate, so calling it earlier, or after a null message, dereferences null fields.
     */
    public final void setLevelPanelVisible(boolean isVisible) {
        if (isVisible) {
            levelContainer.setVisibility(View.VISIBLE);
            levelText.setVisibility(View.VISIBLE);
        } else {
            levelContainer.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.dialog_levelup_reward1);

        // Views are only looked up when a message exists, and all later code that touches them
        // sits under the same check.
        if (levelUpMsg != null) {
            levelNumText = (TextView) findViewById(R.id.levelNumTv);
            levelText = (TextView) findViewById(R.id.levelup_level);
            levelLayout = (LinearLayout) findViewById(R.id.levelup_layout);
            nextLevelLayout = (LinearLayout) findViewById(R.id.nextlevelup_container);
            currentRightLayout = (LinearLayout) findViewById(R.id.levelup_right);
            nextRightLayout = (LinearLayout) findViewById(R.id.nextlevelup_right);
            levelContainer = (FrameLayout) findViewById(R.id.levelContainer2);
            gotoButton = (TextView) findViewById(R.id.goto_button);
            percentText = (TextView) findViewById(R.id.levelup_perence);

            onlyOneRightLayout = (FrameLayout) findViewById(R.id.levelup_onlyone_right);
            onlyOneDesText = (TextView) findViewById(R.id.levelup_onlyone_des);
            onlyOneGoldAddText = (TextView) findViewById(R.id.levelup_onlyone_gold_add);
            onlyOneGoldImage = (LowMemImageView) findViewById(R.id.levelup_onlyone_gold_img);

            goldNumText = (TextView) findViewById(R.id.levelup_gold_num);
        }

        if (levelUpMsg != null) {
            // The level is formatted into the level text first, then all three reward panels are
            // hidden so the branches below only reveal what applies.
            levelText.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_dia0_up_des, String.valueOf(levelUpMsg.level)));
            levelLayout.setVisibility(View.GONE);
            nextLevelLayout.setVisibility(View.GONE);
            onlyOneRightLayout.setVisibility(View.GONE);

            if (levelUpMsg != null) {
                // The percent line appears only from level 10 up with a positive percent; for
                // example, level 12 with 35 formats 35% into the string, while level 8 with 35
                // hides the line.
                if (levelUpMsg.level >= 10 && levelUpMsg.getPercent() > 0) {
                    percentText.setVisibility(View.VISIBLE);
                    percentText.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_dia1_perence, levelUpMsg.getPercent() + "%"));
                } else {
                    percentText.setVisibility(View.GONE);
                }

                // Level 1 ends with the welcome title and only the single-reward panel, showing
                // the coin image and gold amount; the explicit calls after setLevelPanelVisible
                // leave the level container and text hidden.
                if (levelUpMsg.level == 1) {//新用户升级
                    setLevelPanelVisible(true);
                    levelNumText.setText(R.string.levelup_dia1_title_welcome);
                    levelContainer.setVisibility(View.GONE);
                    levelText.setVisibility(View.GONE);
                    levelLayout.setVisibility(View.GONE);
                    nextLevelLayout.setVisibility(View.GONE);
                    onlyOneRightLayout.setVisibility(View.VISIBLE);
                    onlyOneDesText.setVisibility(View.VISIBLE);
                    onlyOneGoldImage.setImageResource(R.drawable.com_coin);
                    onlyOneDesText.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_dia1_welcome_des, "" + levelUpMsg.getGold()));
                    goldNumText.setText("" + levelUpMsg.getGold());
                } else {
                    levelNumText.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_dia_title));
                    // A positive gold amount hides the level container and text; zero or a
                    // negative amount shows them.
                    if (levelUpMsg.getGold() > 0) {
                        setLevelPanelVisible(false);
                    } else {
                        setLevelPanelVisible(true);
                    }

                    int vVisible;
                    if (levelUpMsg == null) {
                        vVisible = modeEmpty;
                    } else {
                        // Gold adds one item whatever its amount, and each current-level and
                        // next-level entry adds one more; for example, gold 50 with two next-level
                        // entries gives 3.
                        int vCount = 0;
                        if (levelUpMsg.getGold() > 0) {
                            vCount = 1;
                        }

                        if (levelUpMsg.getCurrenLevelBagPro() != null && levelUpMsg.getCurrenLevelBagPro().size() > 0) {
                            vCount += levelUpMsg.getCurrenLevelBagPro().size();
                        }

                        if (levelUpMsg.getNextLevelBagPro() != null && levelUpMsg.getNextLevelBagPro().size() > 0) {
                            vCount += levelUpMsg.getNextLevelBagPro().size();
                        }

                        // With exactly one reward, gold selects the single gold panel, while a
                        // lone entry from either bag list goes to the multi-row mode.
                        if (vCount == 1) {
                            if (levelUpMsg.getGold() > 0) {
                                vVisible = modeGold;
                            } else if (levelUpMsg.getCurrenLevelBagPro() != null && levelUpMsg.getCurrenLevelBagPro().size() == 1) {
                                vVisible = modeMultiBag;
                            } else if (levelUpMsg.getNextLevelBagPro() != null && levelUpMsg.getNextLevelBagPro().size() == 1) {
                                vVisible = modeMultiBag;
                            } else {
                                vVisible = modeEmpty;
                            }
                        } else {
                            // Two or more rewards use the multi-row mode and zero leaves the area
                            // empty; the count of 3 above gives modeMultiBag.
                            vVisible = (vCount > 0) ? modeMultiBag : modeEmpty;
                        }
                    }

                    // In empty mode the panels are hidden again, leaving just the title, level
                    // text, percent line and button.
                    if (vVisible == modeEmpty) {
                        levelLayout.setVisibility(View.GONE);
                        nextLevelLayout.setVisibility(View.GONE);
                        onlyOneRightLayout.setVisibility(View.GONE);
                    } else {
                        // Single-reward modes use the one panel and keep both row lists hidden.
                        if (vVisible == modeGold
                                || vVisible == modeCurrentBag
                                || vVisible == modeNextBag) {
                            levelLayout.setVisibility(View.GONE);
                            nextLevelLayout.setVisibility(View.GONE);
                            onlyOneRightLayout.setVisibility(View.VISIBLE);
                            if (vVisible == modeGold) {
                                // In gold mode, the description and amount both receive the gold
                                // value, and the panel shows the coin image.
                                onlyOneDesText.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_newuser_guid_havegold_des, "" + levelUpMsg.getGold()));
                                goldNumText.setText("" + levelUpMsg.getGold());
                                onlyOneGoldImage.setImageResource(R.drawable.com_coin);
                            } else if (vVisible == modeCurrentBag || vVisible == modeNextBag) {
                                // Bag modes hide the gold amount and its plus text because the
                                // panel shows an item instead.
                                goldNumText.setVisibility(View.GONE);
                                onlyOneGoldAddText.setVisibility(View.GONE);

                                LevelUpMsgBean.LevelRightBean vBean = null;
                                if (vVisible == modeCurrentBag) {
                                    if (levelUpMsg.getCurrenLevelBagPro() != null) {
                                        // Only the first entry is shown, so the list must not be
                                        // empty or get(0) throws.
                                        vBean = levelUpMsg.getCurrenLevelBagPro().get(0);
                                        onlyOneDesText.setText(R.string.leveup_dia1_getcurrent_right);
                                    }
                                } else if (vVisible == modeNextBag) {
                                    if (levelUpMsg.getNextLevelBagPro() != null) {
                                        vBean = levelUpMsg.getNextLevelBagPro().get(0);
                                        onlyOneDesText.setText(R.string.leveup_dia1_get_right);
                                    }
                                }

                                // The image and name appear only when the entry has an image URL;
                                // for a next-level entry, the lock drawable replaces the loaded
                                // image. Exceptions from loading or lookup are printed, and the
                                // panel keeps whatever was already set.
                                if (vBean != null && !TextUtils.isEmpty(vBean.dialogImg)) {
                                    try {
                                        onlyOneGoldImage.displayImage(vBean.dialogImg, R.drawable.gift);
                                        if (vVisible == modeNextBag) {
                                            onlyOneGoldImage.setImageResource(R.drawable.level_up_right_lock);
                                        }

                                        TextView vDesTv = (TextView) onlyOneRightLayout.findViewById(R.id.levelup_onlyone_right_des);
                                        vDesTv.setVisibility(View.VISIBLE);
                                        vDesTv.setText(vBean.name);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // In multi-row mode, rows go into the current and next containers, and
                            // each section is made visible only when it receives content.
                            ArrayList<LevelUpMsgBean.LevelRightBean> currenLeveRightList = levelUpMsg.getCurrenLevelBagPro();
                            ArrayList<LevelUpMsgBean.LevelRightBean> nextLeveRightList = levelUpMsg.getNextLevelBagPro();
                            if (levelUpMsg.getGold() > 0) {//有金币时当前等级只显示金币

                                if (levelUpMsg != null) {
                                    // The gold row is inflated with the application context and no
                                    // parent, its amount is set as text, and it is appended to the
                                    // current container.
                                    View goldView = View.inflate(ApplicationDelegate.getApplication().getApplicationContext(), R.layout.level_up_right_gold_item, null);
                                    ((TextView) goldView.findViewById(R.id.gold_num)).setText("" + levelUpMsg.getGold());
                                    currentRightLayout.addView(goldView);
                                }
                                levelLayout.setVisibility(View.VISIBLE);

                                if (nextLeveRightList != null && nextLeveRightList.size() > 0) {
                                    nextLevelLayout.setVisibility(View.VISIBLE);

                                    // Next-level rows are passed with lock set to true, so each
                                    // row shows the lock icon.
                                    addRightItems(nextRightLayout, nextLeveRightList, true);
                                }
                            } else {
                                if (currenLeveRightList != null && currenLeveRightList.size() > 0) {
                                    levelLayout.setVisibility(View.VISIBLE);
                                    // Current-level rows are unlocked; for example, gold 0 with
                                    // one current entry and no next entries gives a count of 1 and
                                    // reaches here with only the current section visible.
                                    addRightItems(currentRightLayout, currenLeveRightList, false);
                                }

                                if (nextLeveRightList != null && nextLeveRightList.size() > 0) {
                                    nextLevelLayout.setVisibility(View.VISIBLE);
                                    addRightItems(nextRightLayout, nextLeveRightList, true);
                                }
                            }
                        }
                    }
                }

                // Button text by level: 1 gets the send-gift label, 3, 5 and 9 the check label, 2
                // and 4 the continue label, and every other level the OK label.
                if (levelUpMsg != null) {
                    if (levelUpMsg.level == 1) {
                        gotoButton.setText(R.string.levelup_dia1_bottom_sendgift);
                    } else if (levelUpMsg.level == 3
                            || levelUpMsg.level == 5
                            || levelUpMsg.level == 9) {
                        gotoButton.setText(R.string.levelup_dia1_bottom_check);
                    } else if (levelUpMsg.level == 2
                            || levelUpMsg.level == 4) {
                        gotoButton.setText(R.string.levelup_dia1_bottom_continue);
                    } else {
                        gotoButton.setText(R.string.levelup_dia1_bottom_ok);
                    }

                    gotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses before notifying, so the listener runs while the dialog is
                            // already closing; the level is read from the field at tap time.
                            LevelUpDialog1.this.dismiss();
                            if (actionListener != null) {
                                actionListener.onClickGoto(levelUpMsg.level);
                            }
                        }
                    });
                }
            }
        }

        // Window sizing runs whether or not a message was set.
        Window window = this.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from DimenUtils only when rotation is enabled on a tablet in landscape;
        // a phone, a tablet in portrait, or rotation disabled all fill the width.
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(getContext())) {
                boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isLandscape) {
                    layoutParams.width = DimenUtils.getLenovoWidth(getContext());
                } else {
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                }
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        // Height always fills the screen, and the changed attributes take effect only once written
        // back through setAttributes.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);
    }

    /**
     * Appends one row per entry to the given layout and shows each row's lock icon when lock is
     * true; a null or empty list hides the layout instead. Existing children are never cleared, so
     * calling it twice on one layout lists the entries twice.
     */
    public final void addRightItems(LinearLayout layout, ArrayList<LevelUpMsgBean.LevelRightBean> rightBeans, boolean lock) {
        if (rightBeans != null && rightBeans.size() > 0) {
            for (int k = 0; k < rightBeans.size(); k++) {
                View view = View.inflate(ApplicationDelegate.getApplication().getApplicationContext(), R.layout.level_up_right_item, null);
                LowMemImageView iconIv = (LowMemImageView) view.findViewById(R.id.right_icon);
                TextView desTv = (TextView) view.findViewById(R.id.right_tv);
                ImageView vLockIv = (ImageView) view.findViewById(R.id.level_up_item_lock);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                // Weight 1 lets the rows share the container's space equally along its
                // orientation.
                view.setLayoutParams(params);

                // Each row is added before it is filled, so an entry that is null or lacks an
                // image still leaves a row with the layout's default icon and text.
                layout.addView(view);
                if (lock) {
                    vLockIv.setVisibility(View.VISIBLE);
                } else {
                    vLockIv.setVisibility(View.GONE);
                }

                LevelUpMsgBean.LevelRightBean bean = rightBeans.get(k);
                if (bean != null) {
                    // The icon and name are set only when an image URL exists, with the gift
                    // drawable passed alongside the URL to displayImage.
                    if (!TextUtils.isEmpty(bean.dialogImg)) {
                        new StringBuilder("当前等级是 + ").append(levelUpMsg.level)
                                .append("此等级特权的第").append(k)
                                .append("个特权， type = ").append(bean.type).append("  effect = ")
                                .append(bean.effect);
                        iconIv.displayImage(bean.dialogImg, R.drawable.gift);
                        desTv.setText(bean.name);
                    }
                }
            }
        } else {
            // A null or empty list hides the whole container, so no empty section shows.
            layout.setVisibility(View.GONE);
        }
    }
}
