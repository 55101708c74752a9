/*
 * Shows every tag available for the host whose uid arrives in the intent, lets the current user
 * pick up to three, and saves the pick. initData reads the extras and asks HostTagControl for the
 * full tag list with this activity as the callback. getAllTag then marks the tags already stored
 * locally and draws one chip per tag through HostTagView. Chip taps come back through onItemClick,
 * which updates the selection and redraws. The save button joins the chosen tag names, sends them,
 * may post an InteractHostTagContent on EventBus, logs an analytics event and finishes.
 */
package com.app.user.hostTag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.hostTag.model.TagModel;
import com.live.immsgmodel.BaseContent;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.config.pref.ConfigPrefs;
import app.user.session.UserSession;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostTagListActivity extends BaseActivity implements HostTagControl.TagListCallback, HostTagView.OnTagClickListener {
    public static final String KEY_UID = "uid";
    public static final String KEY_VID = "vid";
    private HostTagView tagViewContorl;
    /**
     * Chosen tags in the order they were picked, oldest first; onItemClick keeps it at three or
     * fewer. It is kept alongside the selected flag on each TagModel, so the two must change
     * together.
     */
    private List<TagModel> IsCheckTag;
    private List<TagModel> tag_list;
    private FlowHostTagOneLayout warpLinearLayout;
    private TextView save_tv;
    /**
     * Kept in a field rather than a local because the save callback reads it after the click
     * handler has returned.
     */
    private String ids = "";
    private String hostUid;
    private String vid;

    /**
     * Does nothing when uid is empty. FLAG_ACTIVITY_NEW_TASK is added for contexts that are not an
     * Activity, since Android requires it when starting an activity from such a context.
     */
    public static void start(Context context, String uid, String vid) {
        if (!TextUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(KEY_UID, uid);
            intent.putExtra(KEY_VID, vid);
            intent.setClass(context, HostTagListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_tag_list);
        initView();
        initData();
    }

    /**
     * The button is enabled only while at least one tag is chosen; otherwise it is disabled and
     * tinted with a translucent white.
     */
    private void UpSaveButtonState() {
        if (IsCheckTag != null && IsCheckTag.size() > 0) {
            save_tv.setEnabled(true);
            save_tv.setTextColor(getResources().getColor(R.color.title_black));
        } else {
            save_tv.setEnabled(false);
            save_tv.setTextColor(Color.parseColor("#4DFFFFFF"));
        }
    }

    private void initView() {
        findViewById(R.id.title);

        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_text).setVisibility(View.GONE);
        TextView title_tv = findViewById(R.id.title_left);
        title_tv.setText(R.string.host_tag_title);
        title_tv.setVisibility(View.VISIBLE);
        save_tv = findViewById(R.id.title_right);
        save_tv.setText(R.string.host_tag_save);
        save_tv.setVisibility(View.VISIBLE);
        warpLinearLayout = findViewById(R.id.warpLinearLayout);

        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names become the comma-joined ids and descriptions become the display text. Each
                // item is prefixed with a comma and the first is stripped, so tags A and B give
                // ",A,B" and then "A,B".
                if (IsCheckTag != null && IsCheckTag.size() > 0) {
                    ids = "";
                    String name = "";
                    for (TagModel item : IsCheckTag) {
                        ids += "," + item.getTagName();
                        name += "," + item.getTagDesc();
                    }
                    ids = ids.substring(1, ids.length());
                    name = name.substring(1, name.length());
                    // On result code 1 the ids are stored locally for this host and the
                    // host-tag-show flag is cleared. The isHostTagShow check below runs straight
                    // after the request is sent and does not wait for this callback.
                    HostTagControl.getInstance().saveHostTag(vid, ids, hostUid, new ResultCallback() {
                        @Override
                        public void onResult(int code_result, Object result_data) {
                            if (code_result == 1) {
                                HostTagControl.getInstance().setLocalTags(ids, hostUid);
                                ConfigPrefs.getInstance().setHostTagShow(hostUid, false);
                            }
                        }
                    });

                    if (ConfigPrefs.getInstance().isHostTagShow(hostUid)) {
                        // The message carries the chosen descriptions plus the current account's
                        // nickname, face, user id and level, cast to int, and is posted on
                        // EventBus marked as the user's own.
                        BaseContent interactHostTagContent = new InteractHostTagContent(name, UserSession.getInstance().getCurrentAccount().nickname,
                                UserSession.getInstance().getCurrentAccount().face,
                                UserSession.getInstance().getUserId(),
                                vid, (int) UserSession.getInstance().getCurrentAccount().level
                        );
                        interactHostTagContent.setIsMine(true);
                        EventBus.getDefault().post(interactHostTagContent);
                    }

                    EventBuilder event = new ClientEvent("kewl_broadcaster_tag");
                    event.put("userid2", UserSession.getInstance().getUserId());
                    event.put("broadcasterid", hostUid);
                    event.put("liveid2", vid);
                    event.put("tagnum", IsCheckTag.size());
                    event.send();
                    finish();
                }
            }
        });
    }

    private void initData() {
        IsCheckTag = new ArrayList<>();
        tagViewContorl = new HostTagView();
        hostUid = getIntent().getStringExtra(KEY_UID);
        vid = getIntent().getStringExtra(KEY_VID);
        HostTagControl.getInstance().getHostTagList(hostUid, HostTagListActivity.this);
        tagViewContorl.setHostTagAllListCallBack(this);
    }

    /**
     * position is the index HostTagView gave the chip, used here as an index into tag_list. The
     * two match while every tag in the list has been drawn.
     */
    @Override
    public void onItemClick(View view, int position) {
        TagModel model = tag_list.get(position);
        boolean is_select = model.isSelected();
        if (is_select) {
            if (IsCheckTag.contains(model)) {
                IsCheckTag.remove(model);
            }
        } else {
            // Picking a fourth tag drops the oldest one. Its flag is cleared by matching tag names
            // case-insensitively. For example, with A, B and C chosen, tapping D leaves B, C and
            // D.
            if (IsCheckTag.size() >= 3) {
                TagModel tagModel = IsCheckTag.get(0);
                for (TagModel item : tag_list) {
                    if (item.getTagName().equalsIgnoreCase(tagModel.getTagName())) {
                        item.setSelected(false);
                    }
                }
                IsCheckTag.remove(0);
            }
            IsCheckTag.add(model);
        }
        // The tapped model's flag is flipped last. The whole list is then redrawn so each chip's
        // style matches its flag.
        model.setSelected(!is_select);
        tagViewContorl.notifyList(tag_list, warpLinearLayout, HostTagListActivity.this);
        UpSaveButtonState();
    }

    @Override
    public void getErro(int code_result) {

    }

    /**
     * The locally stored string is split on commas, so "A,C" marks the tags named A and C as
     * selected and adds them to IsCheckTag. Each tag is then drawn in style 1 if selected or style
     * 2 if not.
     */
    private void updataLocalTag() {
        String localTagStr = HostTagControl.getInstance().getLocalTags(hostUid);
        String log = "本地存储：" + localTagStr;
        if (!localTagStr.isEmpty()) {
            List<String> list = Arrays.asList(localTagStr.split(","));
            for (TagModel item : tag_list) {
                if (list.contains(item.getTagName())) {
                    item.setSelected(true);
                    IsCheckTag.add(item);
                }
            }
        }

        UpSaveButtonState();
        for (int i = 0; i < tag_list.size(); i++) {
            if (tag_list.get(i).isSelected())
                tagViewContorl.addListView(tag_list.get(i), 1, warpLinearLayout, HostTagListActivity.this);
            else
                tagViewContorl.addListView(tag_list.get(i), 2, warpLinearLayout, HostTagListActivity.this);
        }

    }

    /**
     * A null list leaves tag_list empty and draws nothing. Otherwise the received list itself
     * becomes tag_list and the chips are drawn.
     */
    @Override
    public void getAllTag(List<TagModel> list) {
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }
        if (list != null) {
            tag_list = list;
            updataLocalTag();
        }
    }

}
