/*
 * Screen where the current user picks up to three tags for a host and saves them. start passes the
 * host uid and video id as extras. onCreate builds the title bar, then requests the tag list,
 * which comes back in onTagsLoaded. That method highlights previously saved ids, seeds
 * selectedTags and draws every tag through HostTagView. onTagClick toggles a tag, evicting the
 * oldest pick when a fourth is chosen, then redraws and refreshes the save button. Saving sends
 * the joined ids to the server. It may post an InteractHostTagContent event, reports a tracer
 * event and closes the screen.
 */
package com.cmcm.user.hostTag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import shared.live.user.hosttag.SetTagCallback;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.hostTag.model.TagModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostTagListActivity extends BaseActivity implements HostTagControl.HostTagAllListCallBcck, HostTagView.HostTagAllListCallBack {

    public String vid;
    public String hostUid;
    public TextView saveButton;

    public List<TagModel> selectedTags;
    public String selectedIds = "";
    public FlowHostTagOneLayout warpLinearLayout;

    public HostTagView tagView;

    public List<TagModel> tag_list;

    public static void start(Context context, String hostUid, String vid) {
        // Without a host uid the screen is not opened at all.
        if (TextUtils.isEmpty(hostUid)) {
            return;
        }
        Intent intent = new Intent();
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("uid", hostUid);
        intent.putExtra("vid", vid);
        intent.setClass(context, HostTagListActivity.class);
        context.startActivity(intent);
    }

    public HostTagListActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_tag_list);
        // Views are looked up first so saveButton and warpLinearLayout exist before any tag
        // callback touches them.
        initView();
        initData();
    }

    public final void initData() {
        selectedTags = new ArrayList<>();
        // tagView and selectedTags are created before the request is sent, because onTagsLoaded
        // uses both.
        tagView = new HostTagView();
        hostUid = getIntent().getStringExtra("uid");
        vid = getIntent().getStringExtra("vid");
        HostTagControl.getInstance().getTagList(hostUid, this);
        tagView.setCallBack(this);
    }

    public final void initView() {
        View titleBar = findViewById(R.id.title);
        View rightArea = findViewById(R.id.left_area);
        // The left area acts as a back button and just closes the screen.
        rightArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View title = findViewById(R.id.title_text);
        title.setVisibility(View.GONE);
        TextView titleLeft = (TextView) findViewById(R.id.title_left);
        titleLeft.setText(R.string.host_tag_title);
        titleLeft.setVisibility(View.VISIBLE);

        saveButton = (TextView) findViewById(R.id.title_right);
        saveButton.setText(R.string.host_tag_save);
        saveButton.setVisibility(View.VISIBLE);

        warpLinearLayout = (FlowHostTagOneLayout) findViewById(R.id.warpLinearLayout);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with no selection; updateSaveButton also disables the button in
                // that case.
                if (selectedTags != null && selectedTags.size() > 0) {
                    String conentTagId = "";
                    for (TagModel model : selectedTags) {
                        // Each entry is prefixed with a comma and the first character is cut
                        // afterwards; for example, ids 3 and 7 give ",3,7" and then "3,7".
                        selectedIds += ("," + model.getTagId());
                        conentTagId += ("," + model.getTagName());
                    }

                    selectedIds = selectedIds.substring(1, selectedIds.length());
                    conentTagId = conentTagId.substring(1, conentTagId.length());

                    HostTagControl.getInstance().setTags(vid, selectedIds, hostUid, new SetTagCallback(this));

                    // The chat event with the chosen tag names is only posted when ConfigManager
                    // reports host tags as shown for this host.
                    if (ConfigManager.getIns().isHostTagShown(hostUid)) {
                        InteractHostTagContent hostTagContent = new InteractHostTagContent(conentTagId, AccountManager.getInstance().getCurrentAccount().avatar, AccountManager.getInstance().getCurrentAccount().nickName, AccountManager.getInstance().getUid(), vid, AccountManager.getInstance().getCurrentAccount().is_verified);
                        hostTagContent.setIsMine(true);
                        EventBus.getDefault().ja(hostTagContent);
                    }
                    new BaseTracerImpl("kewl_broadcaster_tag").putString("userid2", AccountManager.getInstance().getUid()).putString("broadcasterid", hostUid).putString("liveid2", vid).putInt("tagnum", selectedTags.size()).report();
                    finish();
                }
            }
        });
    }

    @Override
    public void onTagClick(View v, int position) {
        // position indexes tag_list, so clicks assume the list has loaded.
        TagModel clickModer = tag_list.get(position);
        boolean oldState = clickModer.isHighlighted();

        if (oldState) {
            if (selectedTags.contains(clickModer)) {
                selectedTags.remove(clickModer);
            }
        } else {
            // Caps the selection at three: the oldest pick is unhighlighted in tag_list by id and
            // dropped. For example, [A,B,C] plus a tap on D becomes [B,C,D].
            if (selectedTags.size() >= 3) {
                TagModel tagModel = selectedTags.get(0);
                for (TagModel model : tag_list) {
                    if (model.getTagId().equalsIgnoreCase(tagModel.getTagId())) {
                        model.setHighlighted(false);
                    }
                }
                selectedTags.remove(0);
            }
            selectedTags.add(clickModer);
        }
        // The highlight flips only after selectedTags is updated, and the whole list is then
        // redrawn from tag_list.
        clickModer.setHighlighted(!oldState);
        tagView.setTags(tag_list, warpLinearLayout, this);

        updateSaveButton();
    }

    public final void updateSaveButton() {
        if (selectedTags != null && selectedTags.size() > 0) {
            saveButton.setEnabled(true);
            saveButton.setTextColor(getResources().getColor(R.color.title_black));
        } else {
            saveButton.setEnabled(false);
            // Semi-transparent white marks the disabled state.
            saveButton.setTextColor(Color.parseColor("#4DFFFFFF"));
        }
    }

    @Override
    public void onTagsLoaded(List<TagModel> list) {
        // A null reply keeps whatever tag_list held before, or an empty list on the first call,
        // and draws nothing.
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }

        if (list != null) {
            tag_list = list;
            refreshTagViews();
        }
    }

    public final void refreshTagViews() {
        String saveTags = HostTagControl.getInstance().getSavedTags(hostUid);
        Log.e("asd", "本地存储：" + saveTags);
        // The saved string is split on commas, and each tag whose id matches one piece exactly is
        // highlighted and preselected.
        if (!saveTags.isEmpty()) {
            List<String> tagIds = Arrays.asList(saveTags.split(","));
            for (TagModel model : tag_list) {
                if (tagIds.contains(model.getTagId())) {
                    model.setHighlighted(true);
                    selectedTags.add(model);
                }
            }
        }

        updateSaveButton();

        // Each tag is drawn with state 1 when highlighted and 2 otherwise.
        for (int i = 0; i < tag_list.size(); i++) {
            if (tag_list.get(i).isHighlighted()) {
                tagView.addTag(tag_list.get(i), 1, warpLinearLayout, this);
            } else {
                tagView.addTag(tag_list.get(i), 2, warpLinearLayout, this);
            }
        }
    }

    /**
     * Load failures are ignored, which leaves the screen without tags.
     */
    @Override
    public void onTagsError(int statusCode) {

    }
}
