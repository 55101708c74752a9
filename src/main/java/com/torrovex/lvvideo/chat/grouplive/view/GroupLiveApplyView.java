/*
 * Apply entry button that shows an avatar and a label, with the label chosen from role flags.
 * queryData fetches the apply list for a pid, wraps the first two applicants in a type-1
 * GroupLiveApplyOrCancelData, and hands them to restData. restData, clearData and setIsBoZhu all
 * check matchmakerAudience first, where only applyComplete decides the label. Otherwise the label
 * depends on the host flag, the in-call flag and, in restData, whether the current user is the
 * applicant.
 */
package com.torrovex.lvvideo.chat.grouplive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.torrovex.lvvideo.chat.grouplive.message.ApplyListData;
import com.torrovex.lvvideo.chat.grouplive.message.ApplyListMessage;
import com.torrovex.lvvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.lvvideo.chat.msgcontent.GroupLiveApplyCancelMsgContent;

import java.util.ArrayList;
import java.util.List;

public class GroupLiveApplyView extends BeamApplyBaseView {
    public RoundImageView iconView;
    public TextView applyText;
    public View remindView;
    public boolean checkApplied = true; //是否显示“已申请”
    public boolean matchmakerAudience = false;
    public boolean applyComplete = false;
    public boolean matchmakerModel = false;
    public int defaultIconRes = R.drawable.bg_select_vcall_table;//默认UI

    public GroupLiveApplyView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GroupLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMatchmakerModel(boolean matchmakerModel) {
        this.matchmakerModel = matchmakerModel;
    }

    public void setMatchmakerAudience(boolean matchmakerAudience) {
        this.matchmakerAudience = matchmakerAudience;
    }

    public void setApplyComplete(boolean applyComplete) {
        this.applyComplete = applyComplete;
    }

    public void setApplyText(boolean applyComplete) {
        this.applyComplete = applyComplete;
        if (applyComplete) {
            applyText.setText(R.string.vcalling_check);
        } else {
            applyText.setText(R.string.entry);
        }

    }

    /**
     * Declared final because the constructors call it, so a subclass cannot change what runs
     * during construction. It sets rootView so that the base onClick routing works.
     */
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_group_apply, this);
        rootView = findViewById(R.id.apply_root);
        iconView = (RoundImageView) findViewById(R.id.apply_ico_bg);
        applyText = (TextView) findViewById(R.id.apply_text);
        remindView = findViewById(R.id.apply_remind_new);
        rootView.setOnClickListener(this);

        iconView.setVisibility(View.VISIBLE);
        // Starts with defaultIconRes, the same call that clearData and the empty branch of
        // restData use.
        iconView.loadImage("", defaultIconRes);
    }

    @Override
    public final void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_root) {
            if (clickCallBack != null) {
                clickCallBack.onClickRootView();
            }
        }
    }

    @Override
    public void queryData(String pid) {
        queryWsitingData(pid, new AsyncActionCallback() {
            @Override
            public void onResult(final int t, final Object obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failures and empty lists leave the current display untouched.
                        if (t == 1) {
                            ApplyListData data = (ApplyListData) obj;
                            if (data != null) {
                                List<GroupLiveApplyOrCancelData.ApplyUserInfo> applylist = data.applylist;
                                if (applylist != null && applylist.size() > 0) {
                                    GroupLiveApplyCancelMsgContent content = new GroupLiveApplyCancelMsgContent();
                                    GroupLiveApplyOrCancelData d = new GroupLiveApplyOrCancelData();
                                    d.type = 1;
                                    // Example: 5 applicants give amount 5 and toptwo holding the
                                    // first 2; a single applicant gives toptwo of size 1.
                                    d.amount = data.applylist.size();
                                    d.toptwo = new ArrayList<>();
                                    for (int i = 0; i < data.applylist.size(); i++) {
                                        if (i < 2) {
                                            d.toptwo.add(data.applylist.get(i));
                                        } else {
                                            break;
                                        }
                                    }
                                    content.setGroupLiveApplyOrCancelData(d);
                                    // total is always passed as 0 from this path.
                                    restData(content.getGroupLiveApplyOrCancelData().toptwo, content.getGroupLiveApplyOrCancelData().type, content.getGroupLiveApplyOrCancelData().uid, 0);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    public void queryWsitingData(String pid, AsyncActionCallback callBack) {
        // The third argument, which GroupliveDataMgr fills with its paging cursor, is fixed at
        // "0", so only the first page is requested.
        ApplyListMessage m = new ApplyListMessage("8", pid,
                "0", callBack);
        HttpManager.getInstance().send(m);
    }

    @Override
    public void restData(ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo> data, int type, String uid, int total) {
        if (data != null && data.size() != 0) {
            iconView.setVisibility(View.VISIBLE);
            // In matchmaker mode the avatar is not replaced and keeps whatever image it already
            // had.
            if (!matchmakerModel) {
                iconView.loadImage(data.get(0).logo, R.drawable.default_icon);
            }
            iconView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
            // The cast requires the parent of apply_ico_bg in layout_live_group_apply to be a
            // LinearLayout; any other parent throws ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            iconView.setLayoutParams(lp);

            // Matchmaker audience overrides every other flag, including vcalling and host.
            if (matchmakerAudience) {
                if (!applyComplete) {
                    applyText.setText(R.string.entry);
                } else {
                    applyText.setText(R.string.vcalling_check);
                }
                return;
            }

            // Priority when the list is not empty: the applied label (checkApplied, type 1 and uid
            // equal to the current user), then in-call, then host select, then entry.
            if (checkApplied && type == 1 && AccountManager.getInst().getCurrentUserId().equals(uid)) {
                applyText.setText(R.string.vcalling_applyed);
            } else {
                if (vcalling) {
                    applyText.setText(R.string.vcalling_check);
                    return;
                }
                if (isBoZhu) {
                    applyText.setText(R.string.select);
                } else {
                    applyText.setText(R.string.entry);
                }
            }
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
            iconView.loadImage("", defaultIconRes);

            // Same matchmaker rule as in the non-empty branch.
            if (matchmakerAudience) {
                if (applyComplete) {
                    applyText.setText(R.string.vcalling_check);
                } else {
                    applyText.setText(R.string.entry);
                }
                return;
            }

            // With an empty list the host check comes before vcalling, so a host in a call sees
            // select here but the check label when the list is not empty.
            if (isBoZhu) {
                applyText.setText(R.string.select);
            } else {
                if (vcalling) {
                    applyText.setText(R.string.vcalling_check);
                    return;
                }
                applyText.setText(R.string.entry);
            }
        }
    }

    @Override
    public void setIsBoZhu(boolean isBoZhu) {
        super.setIsBoZhu(isBoZhu);
        // Updates the label at once from the role alone, ignoring vcalling and the applied state.
        if (matchmakerAudience) {
            if (!applyComplete) {
                applyText.setText(R.string.entry);
            } else {
                applyText.setText(R.string.vcalling_check);
            }
            return;
        }
        if (isBoZhu) {
            applyText.setText(R.string.select);
        } else {
            applyText.setText(R.string.entry);
        }
    }

    @Override
    public void setIsShowReMind(boolean value) {
        // Only toggles remindView and tolerates its absence; the base showRemind field is not
        // updated by this override.
        if (value && remindView != null) {
            remindView.setVisibility(View.VISIBLE);
        } else if (remindView != null) {
            remindView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearData() {
        // Resets to the default avatar and applies the same label rules as the empty-list branch
        // of restData.
        iconView.setVisibility(View.VISIBLE);
        iconView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
        iconView.loadImage("", defaultIconRes);
        if (matchmakerAudience) {
            if (!applyComplete) {
                applyText.setText(R.string.entry);
            } else {
                applyText.setText(R.string.vcalling_check);
            }
            return;
        }
        if (isBoZhu) {
            applyText.setText(R.string.select);
        } else {
            if (vcalling) {
                applyText.setText(R.string.vcalling_check);
                return;
            }
            applyText.setText(R.string.entry);
        }
    }
}
