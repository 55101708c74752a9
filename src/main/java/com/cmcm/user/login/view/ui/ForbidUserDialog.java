/*
 * Shows a full-screen dialog, which cannot be cancelled, telling a user their account is
 * restricted. It shows the user's avatar, name and ID, a reason text, a horizontal strip of images
 * built from the reasons in the UserForbidBO, and a two-column grid that pairs four fixed images
 * with four fixed tip strings. The Activity constructor stores the host activity, the UserForbidBO
 * and forbidType. onCreate then sets the layout and window size, registers the show listener, and
 * calls initView before bindData, because bindData writes into the views that initView looks up.
 * The dialog sends a "kewl_forbidden" report when it is shown (act 1) and when the user appeals
 * (act 2). Close and OK dismiss the dialog and, for forbid types 2 and 3, also finish the host
 * activity.
 */
package com.cmcm.user.login.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.UserForbidBO;
import com.cmcm.user.login.view.activity.UserAppealActivity;
import com.cmcm.user.login.view.adapter.ForbidImgAdapter;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.ServerImageUtils;
import com.cmcm.view.ServerImageView;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;
import java.util.List;

public class ForbidUserDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * Holds 12 dp converted to pixels, computed once for each dialog instance.
     */
    public int cornerRadius = DimenUtils.dp2px(12.0F);
    public ForbidImgAdapter imgAdapter;
    /**
     * Holds the tip image URLs, indexed in step with FORBID_TIPS. bindData pairs entry i of one
     * array with entry i of the other, so both arrays must stay the same length.
     */
    public static final String[] FORBID_IMAGE_URLS = new String[]{
            ServerImageUtils.imageUrlByTag("ic_forbid_porno.png"),
            ServerImageUtils.imageUrlByTag("ic_forbid_violence.png"),
            ServerImageUtils.imageUrlByTag("ic_forbid_18.png"),
            ServerImageUtils.imageUrlByTag("ic_forbid_abuse.png")};
    /**
     * These strings are resolved from the application context once, when the class is initialised.
     * They therefore reflect the locale at that moment.
     */
    public static final String[] FORBID_TIPS = new String[]{
            ApplicationDelegate.getApplication().getString(R.string.forbid_tips_1),
            ApplicationDelegate.getApplication().getString(R.string.forbid_tips_2),
            ApplicationDelegate.getApplication().getString(R.string.forbid_tips_3),
            ApplicationDelegate.getApplication().getString(R.string.forbid_tips_4)};
    public Activity mAct;
    public ImageView closeImg;
    public TextView titleView;
    public RoundImageView avatarView;
    public TextView nameView;
    public TextView idView;
    public TextView descView;
    public RecyclerView imgList;
    public TextView subtitleView;
    public RecyclerView tipsList;
    public Button appealButton;
    public Button okButton;
    public UserForbidBO forbidInfo;
    /**
     * Values 2 and 3 show the signed-in account's own profile and finish the host activity on
     * close. Value 3 also hides both buttons, and getType maps the value to a report code.
     */
    public int forbidType;

    /**
     * bindData sets this to true for type 2 with subtype 9, or type 1 with subtype 1. The appeal
     * screen receives it.
     */
    public boolean isSpecialForbid = false;

    /**
     * Pairs one image URL with its caption for one cell of the tips grid.
     */
    class TipItem {
        public String imageUrl;
        public String desc;

        public TipItem(String imageUrl, String desc) {
            this.imageUrl = imageUrl;
            this.desc = desc;
        }
    }

    /**
     * bindData rebuilds this list. TipAdapter holds the same list object, so any change here also
     * changes the adapter's data.
     */
    public List<TipItem> tipItems = new ArrayList<>();

    // Read by the item decorations of the image and tips lists
    public static int getCornerRadius(ForbidUserDialog dialog) {
        return dialog.cornerRadius;
    }

    class TipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context mContext;
        public List<TipItem> mList = new ArrayList<>();

        /**
         * A null list leaves the empty default in place, so getItemCount returns 0.
         */
        public TipAdapter(Context context, List<TipItem> tipItems) {
            mContext = context;
            if (tipItems != null) {
                mList = tipItems;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_forbid_tips, parent, false);
            return new TipViewHolder(view);
        }

        /**
         * Skips positions outside the list and any holder type that lacks the tip views.
         * live_banner_default is the placeholder while the image loads.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < 0 || position >= mList.size()) {
                return;
            }
            if (!(holder instanceof TipViewHolder)) {
                return;
            }
            final TipViewHolder tipViewHolder = (TipViewHolder) holder;
            TipItem item = mList.get(position);
            tipViewHolder.image.displayImage(item.imageUrl, R.drawable.live_banner_default);
            tipViewHolder.descView.setText(item.desc);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class TipViewHolder extends RecyclerView.ViewHolder {
            public final ServerImageView image;
            public final TextView descView;

            public TipViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.forbid_tips_img);
                descView = itemView.findViewById(R.id.forbid_tips_desc);
            }
        }
    }

    /**
     * Must run after setContentView, otherwise every findViewById returns null. The reason images
     * scroll horizontally, and the tips form a two-column grid.
     */
    public final void initView() {
        closeImg = findViewById(R.id.appeal_close_img);
        titleView = findViewById(R.id.forbid_title);
        avatarView = findViewById(R.id.roundImageView);
        nameView = findViewById(R.id.forbid_name);
        idView = findViewById(R.id.forbid_id);
        descView = findViewById(R.id.forbid_desc);
        imgList = findViewById(R.id.forbid_img_list);
        subtitleView = findViewById(R.id.forbid_subtitle);
        tipsList = findViewById(R.id.forbid_tips_list);
        appealButton = findViewById(R.id.forbid_appeal);
        okButton = findViewById(R.id.ok_button);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgList.setLayoutManager(layoutManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mAct, 2);
        tipsList.setLayoutManager(gridLayoutManager);
        appealButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Both decorations receive this dialog so they can read cornerRadius.
        imgList.addItemDecoration(new ForbidImgItemDecoration(this));
        tipsList.addItemDecoration(new ForbidTipsItemDecoration(this));
    }

    public final void bindData() {
        // With no forbid info, no adapters are set and both lists stay empty.
        if (forbidInfo == null) return;
        // Clearing first keeps a second call from growing the grid from four cells to eight.
        tipItems.clear();
        for (int i = 0; i < FORBID_IMAGE_URLS.length; i++) {
            TipItem itemOne = new TipItem(FORBID_IMAGE_URLS[i], FORBID_TIPS[i]);
            tipItems.add(itemOne);
        }
        TipAdapter tipAdapter = new TipAdapter(mAct, tipItems);
        tipsList.setAdapter(tipAdapter);
        imgAdapter = new ForbidImgAdapter(mAct, forbidInfo.getReasons());
        imgList.setAdapter(imgAdapter);
        // For type 3 only the close image remains as a way out.
        if (forbidType == 3) {
            appealButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        } else {
            appealButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
        }
        descView.setText(forbidInfo.getForbidReason());
        // Types 2 and 3 take the profile from the current account in AccountManager. Every other
        // type uses the fields carried by forbidInfo.
        if (forbidType == 2 || forbidType == 3) {
            nameView.setText(AccountManager.getInstance().getCurrentAccount().nickName);
            idView.setText("ID:" + AccountManager.getInstance().getCurrentAccount().short_id);
            avatarView.displayImage(AccountManager.getInstance().getCurrentAccount().face, R.drawable.default_icon);
        } else {
            nameView.setText(forbidInfo.getNickName());
            idView.setText("ID:" + forbidInfo.getShortId());
            avatarView.displayImage(forbidInfo.getFace(), R.drawable.default_icon);
        }
        if ((forbidInfo.getType() == 2 && forbidInfo.getSubtype() == 9) || (forbidInfo.getType() == 1 && forbidInfo.getSubtype() == 1)) {
            isSpecialForbid = true;
        }
    }

    /**
     * setCancelable(false) stops the back key and outside taps from dismissing the dialog. The
     * window is centred with zero offset and fills the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_forbids);
        setCancelable(false);
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        // Registered before the dialog is shown, so onShow fires and sends the act 1 report.
        setOnShowListener(this);
        initView();
        bindData();
    }

    /**
     * Maps forbidType to the report code: 2 gives 2, 1 gives 3, and any other value, including 3,
     * gives 1.
     */
    public final int getType() {
        int type = 1;
        if (forbidType == 2) {
            type = 2;
        } else if (forbidType == 1) {
            type = 3;
        }
        return type;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forbid_appeal) {
            // The appeal screen opens only while the host activity is alive, but the dialog is
            // dismissed either way.
            if (mAct != null && !mAct.isFinishing()) {
                if (!TextUtils.isEmpty(forbidInfo.getUid())) {
                    UserAppealActivity.start(mAct, forbidInfo, forbidType, isSpecialForbid);
                } else {
                    UserAppealActivity.start(mAct, forbidInfo, forbidType, isSpecialForbid);
                }
                new DualTracerImpl("kewl_forbidden")
                        .setInfocEnabled(true).setHiveEnabled(false).setDirectEnabled(true)
                        .putString("uid", forbidInfo.getUid())
                        .putInt("types", getType())
                        .putInt("act", 2)
                        .putInt("reasons", forbidInfo.getSubtype())
                        .report();
                // Called right after starting the appeal activity, so act_appeal_show becomes its
                // entry animation, with no exit animation.
                mAct.overridePendingTransition(R.anim.act_appeal_show, 0);
            }
            dismiss();
        } else if (id == R.id.appeal_close_img || id == R.id.ok_button) {
            dismiss();
            closeIfNeeded();
        }
    }

    public ForbidUserDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Applies the userNewForbidDiaStyle theme and stores the inputs that onCreate and the click
     * and show handlers read later.
     */
    public ForbidUserDialog(@NonNull Activity activity, UserForbidBO forbidInfo, int forbidType) {
        this(activity, R.style.userNewForbidDiaStyle);
        mAct = activity;
        this.forbidInfo = forbidInfo;
        this.forbidType = forbidType;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        new DualTracerImpl("kewl_forbidden")
                .setInfocEnabled(true).setHiveEnabled(false).setDirectEnabled(true)
                .putString("uid", forbidInfo.getUid())
                .putInt("types", getType())
                .putInt("act", 1)
                .putInt("reasons", forbidInfo.getSubtype())
                .report();
    }

    public final void closeIfNeeded() {
        // Only types 2 and 3 finish the host activity, and only if it is not already finishing.
        if (forbidType == 3 || forbidType == 2) {
            if (mAct != null && !mAct.isFinishing()) {
                mAct.finish();
            }
        }
    }
}
