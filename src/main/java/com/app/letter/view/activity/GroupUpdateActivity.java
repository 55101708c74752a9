/*
 * Screen for updating a group. It reads the group id, base price, host info and description from
 * its launch intent, fills the name and description fields, then asks the server for badge icons
 * and group details. Those replies come back through callback objects that hold this activity and
 * write into it through the static helpers. Applying an icon shows its image, shows base price
 * plus icon price, and enables the OK button. On finish the red packet id, group detail and icon
 * url go back to the caller as RESULT_OK.
 */
package com.app.letter.view.activity;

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

import com.app.chatview.R;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.Presenter.GroupPresenter;
import com.app.letter.data.UserInfo;
import com.app.letter.message.GroupIconListMessage;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupIconList;
import com.app.letter.view.adapter.GroupBadgeAdapter;
import com.app.view.AutoRtlImageView;
import com.app.letter.view.ui.HorizontalItemOffsetDecoration;
import com.app.live.activity.BaseActivity;
import com.app.user.account.AccountManager;
import com.app.view.RoundRectImageView;
import com.live.security.util.MyAlertDialog;

import app.internal.letter.view.activity.GroupInfoCallback;
import app.internal.letter.view.activity.GroupIconListCallback;
import app.internal.letter.view.activity.BadgeSelectListener;

public class GroupUpdateActivity extends BaseActivity implements View.OnClickListener {
    public RoundRectImageView badgeImage;
    public EditText nameEdit;
    public EditText declarationEdit;
    public ProgressBar progressBar;
    /**
     * Read from the "update_gid" extra; if it is empty, requestGroupIcons sends nothing.
     */
    public String groupId;
    public UserInfo hostInfo;
    public TextView nameCountText;
    public TextView coinNumText;
    public TextView declarationCountText;
    public Button okButton;
    public RecyclerView badgeRecyclerView;
    public GroupBadgeAdapter badgeAdapter;

    /**
     * Base price string from "update_price"; it is shown as-is until an icon is applied and is
     * parsed as an int in computeTotalPrice.
     */
    public String price;
    public GroupDetailBo groupDetail;
    public AutoRtlImageView backImageView;

    public String currentUserId;
    /**
     * Holds the last sum that parsed cleanly: starts at "0", so a parse failure before any success
     * yields "0", and a later failure yields the previous sum.
     */
    public String totalPrice = "0";
    public GroupIconList.Icon icon;
    /**
     * Passed back under "redpkt_id" by finish only when non-empty.
     */
    public String redpktId;
    /**
     * Cancelled on back press when set.
     */
    public MyAlertDialog alertDialog;

    // Accessors used by the callbacks.
    public static GroupDetailBo setGroupDetail(GroupUpdateActivity activity, GroupDetailBo bo) {
        activity.groupDetail = bo;
        return bo;
    }

    public static void showIcon(GroupUpdateActivity activity, GroupIconList.Icon icon) {
        activity.applyIcon(icon);
    }

    public static GroupBadgeAdapter getBadgeAdapter(GroupUpdateActivity activity) {
        return activity.badgeAdapter;
    }

    public static GroupIconList.Icon setIcon(GroupUpdateActivity activity, GroupIconList.Icon icon) {
        activity.icon = icon;
        return icon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_update);
        // initView must run first, because initData writes into nameEdit, declarationEdit and
        // coinNumText, which are only assigned there.
        initView();
        initData();
    }

    public final void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("update_gid");
        price = intent.getStringExtra("update_price");
        hostInfo = (UserInfo) intent.getParcelableExtra("update_hostinfo");
        currentUserId = AccountManager.getInst().getCurrentUserId();

        if (hostInfo != null) {
            nameEdit.setText(filterGroupName(hostInfo.userNickName));
        }
        declarationEdit.setText(intent.getStringExtra("update_group_desc"));
        // The base price is shown until applyIcon replaces it with base plus icon price.
        coinNumText.setText(price);

        // Both requests complete later through callbacks that hold this activity, so the fields
        // they set may still be null for a while after onCreate.
        requestGroupIcons(groupId, currentUserId);
        loadGroupInfo();

    }

    public final void loadGroupInfo() {
        GroupPresenter.getInstance().getGroupInfo(groupId, new GroupInfoCallback(this));
    }

    /**
     * Replaces every occurrence of the groupname string resource with the _Kingdom resource; null
     * becomes "", an empty name stays empty, and a name without the resource text passes through
     * unchanged.
     */
    public final String filterGroupName(String name) {
        StringBuilder builer = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            String groupname = ApplicationDelegate.getApplication().getString(R.string.groupname);
            if (name.contains(groupname)) {
                name = name.replace(groupname, ApplicationDelegate.getApplication().getString(R.string._Kingdom));
            }
        }
        return name == null ? "" : builer.append(name).toString();
    }

    public final void requestGroupIcons(String groupId, String uid) {
        // Both ids are required; an empty group id or a signed-out user means no icon list is
        // requested.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uid)) {
            return;
        }
        GroupIconListMessage message = new GroupIconListMessage(groupId, uid
                , new GroupIconListCallback(this));
        HttpManager.getInstance().send(message);
    }

    public final void initView() {
        progressBar = (ProgressBar) findViewById(R.id.pb);
        badgeImage = (RoundRectImageView) findViewById(R.id.img_badge);
        backImageView = (AutoRtlImageView) findViewById(R.id.img_back);
        backImageView.setOnClickListener(this);
        coinNumText = (TextView) findViewById(R.id.txt_coin_num);

        nameCountText = (TextView) findViewById(R.id.txt_name_num);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        // The name counter tracks up to 20 characters and the description counter up to 100.
        nameEdit.addTextChangedListener(new MagicTextLengthWatcher(20, nameCountText));

        declarationCountText = (TextView) findViewById(R.id.txt_declaration);
        declarationEdit = (EditText) findViewById(R.id.edit_declaration);
        declarationEdit.addTextChangedListener(new MagicTextLengthWatcher(100, declarationCountText));

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        badgeRecyclerView = (RecyclerView) findViewById(R.id.rv_badge);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Badges scroll in one horizontal row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        badgeRecyclerView.setLayoutManager(manager);
        HorizontalItemOffsetDecoration decoration = new HorizontalItemOffsetDecoration();
        badgeRecyclerView.addItemDecoration(decoration);
        badgeAdapter = new GroupBadgeAdapter(this);
        badgeAdapter.setOnBadgeSelectListener(new BadgeSelectListener(this));
        badgeRecyclerView.setAdapter(badgeAdapter);

    }

    @Override
    public void onBackPressed() {
        // Default back handling calls finish, so the result intent is set before the dialog is
        // cancelled.
        super.onBackPressed();
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before the screen closes.
        hideSoftInput();
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(redpktId)) {
            intent.putExtra("redpkt_id", redpktId);
        }
        if (groupDetail != null) {
            intent.putExtra("group", groupDetail);
        }
        if (icon != null) {
            intent.putExtra("icon_url", icon.getIcon());
        }
        // The result is always RESULT_OK, even when no extras were added, so the caller has to
        // check which extras are present.
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Shows the live text length in a counter view; it never truncates input. With a limit of 20,
     * typing the 20th character shows "20", and a 21st leaves the counter at "20" because longer
     * text skips the update.
     */
    public class MagicTextLengthWatcher implements TextWatcher {

        public int maxLength;
        public TextView txtView;

        public MagicTextLengthWatcher(int maxLen, TextView txt) {
            setMaxLength(maxLen);
            txtView = txt;
        }

        public final void setMaxLength(int maxLen) {
            // A negative limit is clamped to 0, so the counter only updates while the text is
            // empty.
            if (maxLen < 0) {
                maxLength = 0;
            } else {
                maxLength = maxLen;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (txtView != null && maxLength >= charSequence.length()) {
                txtView.setText(charSequence.length() + "");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Uses the same extra keys that initData reads; the result from finish comes back to ctx's
     * onActivityResult with rquestCode.
     */
    public static void launch(Activity ctx, String gid, UserInfo hostInfo, String price, String groupDEsc
            , int source, int rquestCode) {
        Intent intent = new Intent();
        intent.setClass(ctx, GroupUpdateActivity.class);
        intent.putExtra("update_gid", gid);
        intent.putExtra("update_price", price);
        intent.putExtra("update_source", source);
        intent.putExtra("update_hostinfo", hostInfo);
        intent.putExtra("update_group_desc", groupDEsc);
        ctx.startActivityForResult(intent, rquestCode);
    }

    /**
     * icon must be non-null. Shows the combined price, loads the icon image with a round default
     * placeholder, and turns the OK button on with its enabled colour and background.
     */
    public final void applyIcon(GroupIconList.Icon icon) {
        coinNumText.setText(computeTotalPrice(icon));
        badgeImage.displayImage(icon.getIcon(), R.drawable.default_round_img);
        okButton.setEnabled(true);
        okButton.setTextColor(Color.parseColor("#231F1C"));
        okButton.setBackground(getResources().getDrawable(R.drawable.chat_update_group_ok_bg));
    }

    /**
     * Parses both prices as ints and adds them: base "50" with icon "30" gives "80". A null or
     * non-numeric value makes parseInt throw NumberFormatException, which is swallowed so the
     * previous totalPrice is returned.
     */
    public final String computeTotalPrice(GroupIconList.Icon icon) {
        try {
            int mPrice = Integer.parseInt(price);
            int iPrice = Integer.parseInt(icon.getPrice());
            totalPrice = "" + (mPrice + iPrice);
        } catch (NumberFormatException e) {
            //No-op
        }
        return totalPrice;
    }
}
