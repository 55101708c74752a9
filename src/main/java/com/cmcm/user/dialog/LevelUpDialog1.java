/*
 * Builds a level-up dialog from a LevelUpMsgBean: a title naming the new level, an optional
 * percent line, a reward area and a bottom button whose label depends on the level. setLevelMsg
 * must come before the dialog is created, since onCreate inflates the layout, finds views in
 * initView and fills them in refreshLevelView, and both skip their work on a null message.
 * getRewardType counts the gold reward and rights to choose a single-reward panel or the list rows
 * that bindRights fills with inflated items. The bottom button dismisses the dialog and passes the
 * level to the optional DialogActionInterF.
 */
package com.cmcm.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.activity.LevelUpMsgBean;

import java.util.ArrayList;

public class LevelUpDialog1 extends MemoryDialog {

    /// ========= The Level area ========== ///

    public TextView levelText;

    public FrameLayout levelContainer;

    /// The right area -- Normal used.
    public LinearLayout levelupLayout;
    public LinearLayout levelRightContainer;

    public LinearLayout nextLevelupContainer;
    public LinearLayout nextRightContainer;

    /// The right area -- only one condition used.
    public FrameLayout onlyOneContainer;
    /// for gold show
    public LowMemImageView onlyOneGoldImage;
    public TextView goldNumText;
    //Gold des
    public TextView onlyOneDesc;
    //Gold num add
    public TextView onlyOneGoldAdd;

    /// The bottom state area
    public TextView gotoButton;
    public TextView percentText;
    public TextView levelNumText;


    // 表示的类型可以有多个，所以要定义多个
    public int stateNone = 0, stateDefault = 1, stateGold = 2, stateCurrentRight = 3, stateLockedRight = 4, stateRights = 5;


    /// The level related data
    public LevelUpMsgBean levelMsg;

    /**
     * Optional; when null the bottom button only dismisses the dialog.
     */
    public DialogActionInterF actionListener;

    public void setActionListener(DialogActionInterF actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Factory that enables cancel-on-touch-outside, which the public constructor does not set
     * itself.
     */
    public static LevelUpDialog1 newInstance(Context context) {
        LevelUpDialog1 dialog = new LevelUpDialog1(context);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public LevelUpDialog1(@NonNull Context context) {
        super(context, R.style.christmasRewardDialog);
    }

    /**
     * Hides the list and single-reward areas before bindLevelInfo decides which ones to show, so
     * only the branch chosen there ends up visible.
     */
    public final void refreshLevelView() {
        if (null == levelMsg) return;

        //Set main title.
        levelText.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_dia0_up_des, String.valueOf(levelMsg.level)));

        levelupLayout.setVisibility(View.GONE);
        nextLevelupContainer.setVisibility(View.GONE);
        onlyOneContainer.setVisibility(View.GONE);

        bindLevelInfo();
    }

    public final void initView() {

        // With no message none of the view fields are looked up and they stay null, so
        // refreshLevelView's own null check is what keeps onCreate from touching them.
        if (null == levelMsg) return;

        levelNumText = (TextView) findViewById(R.id.levelNumTv);

        levelText = (TextView) findViewById(R.id.levelup_level);

        levelupLayout = (LinearLayout) findViewById(R.id.levelup_layout);

        nextLevelupContainer = (LinearLayout) findViewById(R.id.nextlevelup_container);

        levelRightContainer = (LinearLayout) findViewById(R.id.levelup_right);
        nextRightContainer = (LinearLayout) findViewById(R.id.nextlevelup_right);

        levelContainer = (FrameLayout) findViewById(R.id.levelContainer2);

        gotoButton = (TextView) findViewById(R.id.goto_button);

        percentText = (TextView) findViewById(R.id.levelup_perence);

        onlyOneContainer = (FrameLayout) findViewById(R.id.levelup_onlyone_right);
        onlyOneDesc = (TextView) findViewById(R.id.levelup_onlyone_des);
        onlyOneGoldAdd = (TextView) findViewById(R.id.levelup_onlyone_gold_add);
        onlyOneGoldImage = (LowMemImageView) findViewById(R.id.levelup_onlyone_gold_img);
        goldNumText = (TextView) findViewById(R.id.levelup_gold_num);

    }

    /**
     * Shows or hides the level header and title text together.
     */
    public final void setLevelVisible(boolean isShow) {
        if (isShow) {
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

        // The layout must be in place before initView runs its findViewById lookups, and initView
        // before refreshLevelView uses the found views.
        setContentView(R.layout.dialog_levelup_reward1);

        initView();
        refreshLevelView();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the screen width and the full height once content is set.
        lp.width = DimenUtils.getScreenWidth();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Counts the gold reward as one item plus each current and next right, then picks a layout
     * code; only stateDefault, stateGold or stateRights come back. Examples: gold 100 and no
     * rights gives count 1 and stateGold; gold 0 and a single current right gives count 1 and
     * stateRights; gold 50 with two next rights gives count 3 and stateRights; gold 0 with empty
     * or null lists gives 0 and stateDefault.
     */
    public final int getRewardType() {

        if (null == levelMsg) return stateDefault;

        int rightTypeAllCount = 0;
        //Search all count.
        if (levelMsg.getGold() > 0) {
            rightTypeAllCount++;
        }

        if (null != levelMsg.getCurrentRights() && levelMsg.getCurrentRights().size() > 0) {
            rightTypeAllCount += levelMsg.getCurrentRights().size();
        }

        if (null != levelMsg.getNextRights() && levelMsg.getNextRights().size() > 0) {
            rightTypeAllCount += levelMsg.getNextRights().size();
        }

        if (rightTypeAllCount == 1) {
            if (levelMsg.getGold() > 0) {
                return stateGold;
            } else {
                if (null != levelMsg.getCurrentRights() && levelMsg.getCurrentRights().size() == 1) {
                    return stateRights;
                } else if (null != levelMsg.getNextRights() && levelMsg.getNextRights().size() == 1) {
                    return stateRights;
                }
            }
            return stateDefault;
        } else if (rightTypeAllCount > 0) {
            return stateRights;
        }

        return stateDefault;
    }

    public final void bindLevelInfo() {

        if (null == levelMsg) return;


        // The percent line needs level 10 or higher and a positive percent; e.g. level 12 with
        // percent 35 shows "35%" in the text, while level 9 hides it whatever the percent.
        if (levelMsg.level >= 10 && levelMsg.getPercent() > 0) {
            percentText.setVisibility(View.VISIBLE);
            percentText.setText(ApplicationDelegate.
                    getApplication().getString(R.string.levelup_dia1_perence, levelMsg.getPercent() + "%"));
        } else {
            percentText.setVisibility(View.GONE);
        }


        // Level 1 always uses the single-reward panel with a coin image and the gold amount, e.g.
        // gold 20 fills both the welcome text and the number with "20"; the level header and title
        // end up hidden.
        if (levelMsg.level == 1) {
            //Set the level up rights.
            setLevelVisible(true);
            levelNumText.setText(R.string.levelup_dia1_title_welcome);

            levelContainer.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);

            levelupLayout.setVisibility(View.GONE);
            nextLevelupContainer.setVisibility(View.GONE);
            onlyOneContainer.setVisibility(View.VISIBLE);
            onlyOneDesc.setVisibility(View.VISIBLE);
            onlyOneGoldImage.setImageResource(R.drawable.com_coin);
            onlyOneDesc.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_dia1_welcome_des, "" + levelMsg.getGold()));
            goldNumText.setText("" + levelMsg.getGold());

        } else {

            levelNumText.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_dia_title));
            // For other levels the header shows only when there is no gold reward.
            if (levelMsg.getGold() > 0) {
                setLevelVisible(false);
            } else {
                setLevelVisible(true);
            }

            //Bind the right list.
            bindRights();
        }

        // The button is bound for every level, including level 1.
        bindBottomButton();
    }

    public final void bindBottomButton() {

        if (null != levelMsg) {

            // Label by level: 1 gets the sendgift string, 3, 5 and 9 the check string, 2 and 4 the
            // continue string, and any other level, such as 6 or 12, the ok string.
            if (levelMsg.level == 1) {
                gotoButton.setText(R.string.levelup_dia1_bottom_sendgift);
            } else if (levelMsg.level == 3 || levelMsg.level == 5 || levelMsg.level == 9) {
                gotoButton.setText(R.string.levelup_dia1_bottom_check);
            } else if (levelMsg.level == 2 || levelMsg.level == 4) {
                gotoButton.setText(R.string.levelup_dia1_bottom_continue);
            } else {
                gotoButton.setText(R.string.levelup_dia1_bottom_ok);
            }

            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then reads the listener and the level through the static
                    // getters at click time, so a later setLevelMsg changes the level reported.
                    dismiss();
                    if (null != getActionListener(LevelUpDialog1.this)) {
                        getActionListener(LevelUpDialog1.this).onLevelClick(getLevelMsg(LevelUpDialog1.this).level);
                    }
                }
            };
            gotoButton.setOnClickListener(l);
        }
    }

    /**
     * Bind the levelup right data.
     */
    public final void bindRights() {
        if (null == levelMsg) return;
        int rewardAdds = getRewardType();
        // stateDefault hides all three reward areas and stops.
        if (rewardAdds == stateDefault) {
            levelupLayout.setVisibility(View.GONE);
            nextLevelupContainer.setVisibility(View.GONE);
            onlyOneContainer.setVisibility(View.GONE);
            return;
        }
        // The single-reward panel: for gold it shows the amount and the coin; for one current or
        // locked right it hides the amount views and shows the first list entry's image and name.
        if (rewardAdds == stateGold || rewardAdds == stateCurrentRight || rewardAdds == stateLockedRight) {
            levelupLayout.setVisibility(View.GONE);
            nextLevelupContainer.setVisibility(View.GONE);
            onlyOneContainer.setVisibility(View.VISIBLE);

            if (rewardAdds == stateGold) {
                onlyOneDesc.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_newuser_guid_havegold_des, "" + levelMsg.getGold()));
                goldNumText.setText("" + levelMsg.getGold());
                onlyOneGoldImage.setImageResource(R.drawable.com_coin);

            } else if (rewardAdds == stateCurrentRight || rewardAdds == stateLockedRight) {
                goldNumText.setVisibility(View.GONE);
                onlyOneGoldAdd.setVisibility(View.GONE);

                LevelUpMsgBean.LevelRightBean b = null;

                if (rewardAdds == stateCurrentRight) {

                    if (null != levelMsg.getCurrentRights()) {
                        b = levelMsg.getCurrentRights().get(0);
                        onlyOneDesc.setText(R.string.leveup_dia1_getcurrent_right);
                    }
                } else if (rewardAdds == stateLockedRight) {

                    if (null != levelMsg.getNextRights()) {
                        b = levelMsg.getNextRights().get(0);
                        onlyOneDesc.setText(R.string.leveup_dia1_get_right);
                    }
                }

                if (null != b) {

                    if (!TextUtils.isEmpty(b.dialogImage)) { //diglog 里面的展示图标为dialogImage ,有可能为下载失败显示gift;
                        try {
                            onlyOneGoldImage.displayImage(b.dialogImage, R.drawable.gift);

                            if (rewardAdds == stateLockedRight) {
                                onlyOneGoldImage.setImageResource(R.drawable.level_up_right_lock);
                            }
                            TextView tv = (TextView) onlyOneContainer.findViewById(R.id.levelup_onlyone_right_des);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(b.name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // List layout: with gold, the gold item fills the current-rights row and only
            // next-level rights are listed, locked; without gold, current rights are listed
            // unlocked and next-level rights locked. E.g. gold 0, two current rights and one next
            // right shows both rows, two unlocked items and one locked. A row whose list is null
            // or empty stays hidden as set in refreshLevelView.
            ArrayList<LevelUpMsgBean.LevelRightBean> cl = levelMsg.getCurrentRights();
            ArrayList<LevelUpMsgBean.LevelRightBean> nl = levelMsg.getNextRights();

            if (levelMsg.getGold() > 0) {
                addGoldItem(levelRightContainer);
                levelupLayout.setVisibility(View.VISIBLE);
                if (null != nl && nl.size() > 0) {
                    nextLevelupContainer.setVisibility(View.VISIBLE);
                    addRightItems(nextRightContainer, nl, true);
                }
            } else {

                //Level up rights.
                if (null != cl && cl.size() > 0) {
                    levelupLayout.setVisibility(View.VISIBLE);
                    addRightItems(levelRightContainer, cl, false);
                }

                //Next level up rights.
                if (null != nl && nl.size() > 0) {
                    nextLevelupContainer.setVisibility(View.VISIBLE);
                    addRightItems(nextRightContainer, nl, true);
                }
            }
        }
    }

    public void setLevelMsg(LevelUpMsgBean levelMsg) {
        this.levelMsg = levelMsg;
    }

    /**
     * Inflates one gold row with the application context and no parent, shows the gold amount and
     * appends it to container; repeated calls append more rows.
     */
    public final void addGoldItem(LinearLayout container) {

        if (null == levelMsg) return;
        View itemView = View.inflate(ApplicationDelegate.getApplication().getApplicationContext(), R.layout.level_up_right_gold_item, null);
        TextView tvNum = (TextView) itemView.findViewById(R.id.gold_num);
        tvNum.setText("" + levelMsg.getGold());
        container.addView(itemView);
    }

    /**
     * Inflates one item view per entry and appends it in list order, each with layout weight 1;
     * lock shows each item's lock icon. An entry that is null or has an empty dialogImage is still
     * added but its icon and text are left as inflated. A null or empty list hides container
     * itself.
     */
    public final void addRightItems(LinearLayout container, ArrayList<LevelUpMsgBean.LevelRightBean> items, boolean lock) {

        if (null != items && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                View itemView = View.inflate(
                        ApplicationDelegate.getApplication().getApplicationContext(),
                        R.layout.level_up_right_item, null);
                LowMemImageView icon = (LowMemImageView) itemView.findViewById(R.id.right_icon);
                TextView text = (TextView) itemView.findViewById(R.id.right_tv);

                ImageView iconLock = (ImageView) itemView.findViewById(R.id.level_up_item_lock);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                container.addView(itemView);

                if (lock) {
                    iconLock.setVisibility(View.VISIBLE);
                } else {
                    iconLock.setVisibility(View.GONE);
                }

                LevelUpMsgBean.LevelRightBean b = items.get(i);
                if (null != b && !TextUtils.isEmpty(b.dialogImage)) {
                    Log.d("LevelUpRights", "当前等级是 + " + levelMsg.level + "此等级特权的第" + i + "个特权，" + " type = " + b.type + "  effect = " + b.effect);

                    icon.displayImage(b.dialogImage, R.drawable.gift);
                    text.setText(b.name);
                }
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors used by the click listener to read this dialog's fields.
     */
    public static DialogActionInterF getActionListener(LevelUpDialog1 dialog) {
        return dialog.actionListener;
    }

    public static LevelUpMsgBean getLevelMsg(LevelUpDialog1 dialog) {
        return dialog.levelMsg;
    }

    /**
     * Implemented by the caller to act on the bottom-button click; receives the level from the
     * current message.
     */
    public interface DialogActionInterF {

        void onLevelClick(int level);
    }

}
