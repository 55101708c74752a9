/*
 * Lets the user edit a group's name and declaration and pick a new badge icon, whose price is
 * added to the base price. start packs the group id, base price, host info and description into
 * the intent. onCreate binds the views, then readIntent fills the fields and starts two loads: the
 * badge list over HTTP into GroupBadgeAdapter and the group detail through GroupPresenter. Picking
 * a badge stores it, updates the shown price and image and enables the OK button. finish returns
 * whatever group detail, icon URL and red packet id are held at that point.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.ErrorCode;
import com.cmcm.letter.message.GroupIconListMessage;
import com.cmcm.letter.message.IMessageCallBack;
import com.cmcm.letter.message.Message;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.BO.GroupIconList;
import com.cmcm.letter.view.adapter.GroupBadgeAdapter;
import com.cmcm.letter.view.ui.AutoRtlImageView;
import com.cmcm.letter.view.ui.HorizontalItemOffsetDecoration;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.RoundRectImageView;
import com.live.security.util.MyAlertDialog;

/**
 * 群更新界面
 */

public class GroupUpdateActivity extends BaseActivity implements View.OnClickListener {

    public ProgressBar progressBar;//加载弹窗
    public RoundRectImageView badgeImage;//新徽章照片
    public AutoRtlImageView backButton;//返回
    public TextView coinNumText;//金币数量
    public TextView nameCountText;//群名称计数
    public EditText nameEdit;//群名称
    public TextView declarationCountText;//群宣言计数
    public EditText declarationEdit;//群宣言
    public Button okButton;//完成
    public RecyclerView badgeList;//照片列表
    public MyAlertDialog alertDialog;

    public String groupId;
    public UserInfo hostInfo;
    public String userId;
    public GroupBadgeAdapter badgeAdapter;
    /**
     * Badge the user picked; null until a pick is made.
     */
    public GroupIconList.Icon icon;
    public GroupDetailBo groupDetail;
    /**
     * Last computed sum of the base and badge prices, kept as text; starts at "0".
     */
    public String totalPrice = "0";
    /**
     * Base price from the intent, shown until a badge is picked.
     */
    public String price;
    public String redPacketId;


    /**
     * readIntent reads the gid, price, host info and description extras back under these keys; the
     * result comes back to the caller under requestCode.
     */
    public static void start(Activity activity, String gid, UserInfo hostinfo, String price, String gdesc, int source, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupUpdateActivity.class);
        intent.putExtra("update_gid", gid);
        intent.putExtra("update_price", price);
        intent.putExtra("update_source", source);
        intent.putExtra("update_hostinfo", hostinfo);
        intent.putExtra("update_group_desc", gdesc);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_update);
        // initView must run first because readIntent writes into the edit texts and the coin text
        // that it binds.
        initView();
        readIntent();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    @Override
    public void finish(){
        hideKeyboard();

        // Each extra is added only when its value is set, so a caller must expect any of "group",
        // "icon_url" and "redpkt_id" to be missing; the result code is RESULT_OK either way.
        Intent data = new Intent();
        if (groupDetail != null) {
            data.putExtra("group", groupDetail);
        }

        if (icon != null) {
            data.putExtra("icon_url", icon.getIcon());
        }

        if (!TextUtils.isEmpty(redPacketId)) {
            data.putExtra("redpkt_id", redPacketId);
        }

        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    /**
     * initialize view with button register listener
     */
    public final void initView() {
        progressBar = findViewById(R.id.pb);
        badgeImage = findViewById(R.id.img_badge);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        coinNumText = findViewById(R.id.txt_coin_num);
        nameCountText = findViewById(R.id.txt_name_num);
        nameEdit = findViewById(R.id.edit_name);
        // The name counter tracks up to 20 characters and the declaration counter up to 100; the
        // watcher only updates the counter and does not cut the text.
        nameEdit.addTextChangedListener(new MagicTextLengthWatcher(20, nameCountText));

        declarationCountText = findViewById(R.id.txt_declaration);
        declarationEdit = findViewById(R.id.edit_declaration);
        declarationEdit.addTextChangedListener(new MagicTextLengthWatcher(100, declarationCountText));

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        badgeList = findViewById(R.id.rv_badge);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        badgeList.setLayoutManager(linearLayoutManager);
        badgeList.addItemDecoration(new HorizontalItemOffsetDecoration());
        badgeAdapter = new GroupBadgeAdapter(this);
        badgeAdapter.setOnItemClickListener(new GroupBadgeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(GroupIconList.Icon icon) {
                // A null icon is ignored, leaving the previous choice in place.
                if (icon != null) {
                    GroupUpdateActivity.this.icon = icon;
                    showIcon(icon);
                }
            }
        });
        badgeList.setAdapter(badgeAdapter);
    }

    /**
     * read intent data
     */
    public final void readIntent() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("update_gid");
        price = intent.getStringExtra("update_price");

        hostInfo = intent.getParcelableExtra("update_hostinfo");
        userId = AccountManager.getInstance().getUid();
        if (hostInfo != null) {
            // The host's nickname, passed through formatGroupName, prefills the group name.
            nameEdit.setText(formatGroupName(hostInfo.userNickName));
        }
        declarationEdit.setText(intent.getStringExtra("update_group_desc"));
        coinNumText.setText(price);

        loadBadges(groupId, userId);
        loadGroupDetail();
    }

    /**
     * Replaces every occurrence of the R.string.groupname text with R.string._Kingdom. An empty
     * name is returned unchanged, and a null name becomes the empty string.
     */
    public final String formatGroupName(String name) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            String src = ApplicationDelegate.getApplication().getString(R.string.groupname);
            if (name.contains(src)) {
                String dst = ApplicationDelegate.getApplication().getString(R.string._Kingdom);
                name = name.replace(src, dst);
            }
        }
        sb.append(name == null ? "" : name);
        return sb.toString();
    }

    public final void loadGroupDetail() {
        GroupPresenter.getInstance().getGroupInfo(groupId, new IMessageCallBack() {
            @Override
            public void onResponse(Message msg) {
                if (msg != null && msg.errno == ErrorCode.SUCCESS) {
                    // On failure groupDetail keeps its value, null at first, so finish would then
                    // return no group.
                    groupDetail = (GroupDetailBo) msg.object;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public final void loadBadges(String gid, String uid) {
        // Loads nothing unless both ids are present, leaving the badge list empty.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(uid)) {
            return;
        }

        GroupIconListMessage msg = new GroupIconListMessage(gid, uid, new IMessageCallBack() {
            @Override
            public void onResponse(Message message) {
                if (message != null && message.errno == ErrorCode.SUCCESS) {
                    GroupIconList list = (GroupIconList) message.object;
                    if (list != null && list.iconList != null) {
                        // A successful response replaces the adapter's icons and redraws the list;
                        // any other response leaves it unchanged.
                        badgeAdapter.setIconList(list.iconList);
                        badgeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        HttpManager.getInstance().sendRequest(msg);
    }

    public final void showIcon(GroupIconList.Icon source) {
        coinNumText.setText(computePrice(source));
        badgeImage.displayImage(source.getIcon(), R.drawable.default_round_img);
        // Picking a badge is what enables the OK button and gives it its active colour and
        // background.
        okButton.setEnabled(true);
        okButton.setTextColor(Color.parseColor("#231F1C"));
        okButton.setBackground(getResources().getDrawable(R.drawable.chat_update_group_ok_bg));
    }

    public final String computePrice(GroupIconList.Icon data) {
        try {
            // Adds the base and badge prices as ints, so "100" and "50" give "150". If either is
            // null or not an integer, parseInt throws NumberFormatException and totalPrice keeps
            // its previous value, "0" until a sum succeeds.
            totalPrice = String.valueOf(Integer.parseInt(price) + Integer.parseInt(data.getPrice()));
        } catch (NumberFormatException e) {
        }

        return totalPrice;
    }

    /**
     * Keeps a character counter in step with an EditText's length.
     */
    public class MagicTextLengthWatcher implements TextWatcher {
        public int maxLength;
        public TextView countView;

        public MagicTextLengthWatcher(int maxLength, TextView countView) {
            setMaxLength(maxLength);
            this.countView = countView;
        }

        public final void setMaxLength(int maxLength) {
            // A negative limit is clamped to 0.
            if (maxLength >= 0) {
                this.maxLength = maxLength;
            } else {
                this.maxLength = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter changes only while the length is within maxLength, so it stops at the
            // last value in range. With a limit of 20, typing a 21st character leaves it at 20.
            if (countView != null && maxLength >= s.length()) {
                countView.setText("" + s.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
