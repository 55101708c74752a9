/*
 * Shows a full-screen, non-cancelable dialog telling the user their account is banned. onCreate
 * sets the layout and window size, then calls initView to bind views, layout managers and spacing
 * decorations, and then initData to fill them from forbidData. The tip grid pairs the two static
 * arrays by index, and the horizontal image strip shows forbidData's images through
 * ForbidImgAdapter. The source field decides whose profile is shown, whether the buttons appear,
 * the "types" code sent with each "kewl_forbidden" event, and whether closing also finishes the
 * host activity.
 */
package com.app.user.login.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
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

import com.app.livesdk.R;
import com.app.user.account.UserForbidBO;
import com.app.user.login.view.activity.UserAppealActivity;
import com.app.user.login.view.adapter.ForbidImgAdapter;
import com.app.user.view.RoundImageView;
import com.app.view.ServerImageUtils;
import com.app.view.ServerImageView;
import app.context.AppState;
import app.dialog.ManagedDialog;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;
import analytics.event.BatchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号被封禁对话框
 */

public class ForbidUserDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public ImageView closeImg;
    public RoundImageView roundImageView;
    public TextView name;
    public TextView id;
    public TextView desc;
    public Button appealButton;
    public Button OKButton;

    /**
     * Parallel to FORBID_TIPS by index. initData loops over this array's length and reads
     * FORBID_TIPS at the same index, so FORBID_TIPS must be at least as long.
     */
    public static final String[] FORBID_IMAGE_URLS = new String[]{
            ServerImageUtils.imageUrlByTag("ic_forbid_porno.png"),
            ServerImageUtils.imageUrlByTag("ic_forbid_violence.png"),
            ServerImageUtils.imageUrlByTag("ic_forbid_18.png"),
            ServerImageUtils.imageUrlByTag("ic_forbid_abuse.png")
    };

    /**
     * Resolved once, when the class is initialised, through the application context. The texts
     * therefore stay in the language that was active at that moment.
     */
    public static final String[] FORBID_TIPS = new String[]{AppState.getApplication().getString(R.string.forbid_tips_1), AppState.getApplication().getString(R.string.forbid_tips_2),
            AppState.getApplication().getString(R.string.forbid_tips_3), AppState.getApplication().getString(R.string.forbid_tips_4)};

    public Activity activity;
    public UserForbidBO forbidData;
    public ForbidImgAdapter adapter;
    public RecyclerView recyclerView;
    public RecyclerView desList;
    /**
     * The 12dp converted to pixels once, when the dialog is constructed. It is used as the gap
     * between images in the horizontal strip.
     */
    public int itemSpacing = DensityUtil.dpToPx(12.0F);
    /**
     * Set in initData when the type/subtype pair is (2, 9) or (1, 1), and passed on to
     * UserAppealActivity when the user appeals.
     */
    public boolean special = false;    //特殊封禁理由

    /**
     * 显示来源
     */
    public int source = 0;

    /**
     * Rebuilt by initData. It is cleared first so that a second call does not double the tips. The
     * tip adapter holds this same list object, not a copy.
     */
    public List<ForbidTip> list = new ArrayList<>();

    /**
     * Only applies the theme. activity and forbidData stay null and source stays 0, so initData
     * returns early and shows no data.
     */
    public ForbidUserDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only stores its arguments. All view work waits until onCreate, because the views exist only
     * after setContentView.
     */
    public ForbidUserDialog(@NonNull Activity activity, UserForbidBO dataBean, int source) {
        this(activity, R.style.userNewForbidDiaStyle);
        this.activity = activity;
        this.forbidData = dataBean;
        this.source = source;
    }

    /**
     * Must run after setContentView, since every lookup searches the dialog's own layout. The
     * strip scrolls horizontally and the tips use a two-column grid.
     */
    public final void initView() {
        closeImg = findViewById(R.id.appeal_close_img);
        TextView title = findViewById(R.id.forbid_title);
        roundImageView = findViewById(R.id.roundImageView);
        name = findViewById(R.id.forbid_name);
        id = findViewById(R.id.forbid_id);
        desc = findViewById(R.id.forbid_desc);
        recyclerView = findViewById(R.id.forbid_img_list);
        TextView subTitle = findViewById(R.id.forbid_subtitle);
        desList = findViewById(R.id.forbid_tips_list);
        appealButton = findViewById(R.id.forbid_appeal);
        OKButton = findViewById(R.id.ok_button);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        desList.setLayoutManager(gridLayoutManager);

        appealButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        OKButton.setOnClickListener(this);


        // Adds itemSpacing to the left of every image except the first, so gaps appear only
        // between images. For example, three images get two 12dp gaps. A view without an adapter
        // position (-1) also gets no gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State st) {
                super.getItemOffsets(outRect, view, parent, st);
                if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position > 0) {
                        outRect.left = itemSpacing;
                    }
                }
            }
        });

        // Spacing for the two-column tip grid. Positions 1 and 3 sit in the right column and get a
        // 9dp left margin. Positions from 2 upward are in the second row or later and get an 18dp
        // top margin. With four tips: 0 gets nothing, 1 a left margin, 2 a top margin, and 3 both.
        desList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 1 || position == 3) {
                        outRect.left = DensityUtil.dpToPx(9.0F);
                    }
                    if (position > 1) {
                        outRect.top = DensityUtil.dpToPx(18.0F);
                    }
                }
            }
        });
    }

    /**
     * Needs initView to have run first, because it sets adapters and text on the views bound
     * there. With no forbidData it returns before any adapter is set, so both lists stay empty.
     */
    public final void initData() {
        if (null == forbidData) {
            return;
        }

        list.clear();
        for (int i = 0; i < FORBID_IMAGE_URLS.length; i++) {
            ForbidTip tip = new ForbidTip(FORBID_IMAGE_URLS[i], FORBID_TIPS[i]);
            list.add(tip);
        }
        ForbidTipAdapter adapter1 = new ForbidTipAdapter(activity, list);
        desList.setAdapter(adapter1);

        // The image list from forbidData is handed to ForbidImgAdapter as it is.
        adapter = new ForbidImgAdapter(activity, forbidData.getImages());
        recyclerView.setAdapter(adapter);

        // With source 3 both buttons are hidden. Because the dialog is not cancelable, the close
        // image is then the only way to dismiss it.
        if (source == 3) {
            appealButton.setVisibility(View.GONE);
            OKButton.setVisibility(View.GONE);
        } else {
            appealButton.setVisibility(View.VISIBLE);
            OKButton.setVisibility(View.VISIBLE);
        }

        desc.setText(forbidData.getForbidContent());
        // For sources 2 and 3 the name, ID and avatar come from the current session account.
        // Otherwise they come from forbidData. Both paths prefix the short ID with "ID:".
        if (source == 2 || source == 3) {
            name.setText(UserSession.getInstance().getCurrentAccount().nickname);
            id.setText("ID:" + UserSession.getInstance().getCurrentAccount().shortId);
            roundImageView.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);
        } else {
            name.setText(forbidData.getNickName());
            id.setText("ID:" + forbidData.getShort_id());
            roundImageView.displayImage(forbidData.getFace(), R.drawable.default_icon);
        }

        if ((forbidData.getType() == 2 && forbidData.getSubtype() == 9) || (forbidData.getType() == 1 && forbidData.getSubtype() == 1)) {
            special = true;
        }
    }


    /**
     * Appeal opens UserAppealActivity, then sends an act 2 event and sets the enter animation. All
     * of this happens only while the activity is alive, but the dialog is dismissed either way,
     * and the host activity is not finished. Close and OK dismiss the dialog and may finish the
     * host activity.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.forbid_appeal) {
            if (null != activity && !activity.isFinishing()) {
                if (TextUtils.isEmpty(forbidData.getUid())) {
                    UserAppealActivity.startAct(this.activity, forbidData, source, special);
                } else {
                    UserAppealActivity.startAct(this.activity, forbidData, source, special);
                }
                BatchEvent event = new BatchEvent("kewl_forbidden");
                event.setEnqueue(false);
                event.setReportNow(true);
                event.putString("uid", forbidData.getUid());
                event.putInt("types", getTypeCode());
                event.putInt("act", 2);
                event.putInt("reasons", forbidData.getSubtype());
                event.send();
                // Called right after the activity is started, so the show animation applies to
                // that launch.
                activity.overridePendingTransition(R.anim.act_appeal_show, 0);
            }
            dismiss();
        } else if (viewId == R.id.appeal_close_img || viewId == R.id.ok_button) {
            dismiss();
            checkNeedFinishAct();
        }
    }

    /**
     * Maps source to the event "types" value. 2 gives 2, 1 gives 3, and any other value, including
     * 0 and 3, gives 1.
     */
    public final int getTypeCode() {
        int typeCode = 1;
        if (source == 2) {
            typeCode = 2;
        } else if (source == 1) {
            typeCode = 3;
        }
        return typeCode;
    }

    /**
     * Finishes the host activity only for sources 2 and 3, and skips it when the activity is null
     * or already finishing.
     */
    public final void checkNeedFinishAct() {
        if (source == 3 || source == 2) {
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * setCancelable(false) keeps the back key and outside touches from dismissing the dialog. The
     * window is stretched to fill the screen, centered, with zero offsets. initView has to come
     * before initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_forbids);
        setCancelable(false);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Registered before the dialog can appear, so onShow sees every display.
        setOnShowListener(this);
        initView();
        initData();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Logs act 1 each time the dialog appears with forbid data. Act 2 is logged on appeal.
        if (null == forbidData) {
            return;
        }
        // Same fields as the appeal event in onClick, except for act.
        BatchEvent event = new BatchEvent("kewl_forbidden");
        event.setEnqueue(false);
        event.setReportNow(true);
        event.putString("uid", forbidData.getUid());
        event.putInt("types", getTypeCode());
        event.putInt("act", 1);
        event.putInt("reasons", forbidData.getSubtype());
        event.send();
    }

    /**
     * One grid cell: an image URL and its text, built from the same index of the two static
     * arrays.
     */
    public class ForbidTip {
        public String imageUrl;
        public String text;

        public ForbidTip(String imageUrl, String text) {
            this.imageUrl = imageUrl;
            this.text = text;
        }

    }

    /**
     * Inflates item_forbid_tips for each ForbidTip. A null list is replaced by an empty one, so
     * getItemCount never fails.
     */
    public class ForbidTipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<ForbidTip> tips = new ArrayList<>();

        public ForbidTipAdapter(Context context, List<ForbidTip> list) {
            this.context = context;
            if (null != list) {
                tips = list;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_forbid_tips, parent, false);
            return new TipViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // An out-of-range position, or a holder that is not a TipViewHolder, leaves the cell
            // unbound instead of throwing.
            if (position < 0 || position >= tips.size()) {
                return;
            }
            if (!(holder instanceof TipViewHolder)) {
                return;
            }
            TipViewHolder viewHolder = (TipViewHolder) holder;
            ForbidTip tip = tips.get(position);
            // live_banner_default is passed as the default drawable for the tip image.
            viewHolder.tipImage.displayImage(tip.imageUrl, R.drawable.live_banner_default);
            viewHolder.tipText.setText(tip.text);
        }

        @Override
        public int getItemCount() {
            return tips.size();
        }

        public class TipViewHolder extends RecyclerView.ViewHolder {
            public final ServerImageView tipImage;
            public final TextView tipText;

            public TipViewHolder(@NonNull View itemView) {
                super(itemView);
                tipImage = itemView.findViewById(R.id.forbid_tips_img);
                tipText = itemView.findViewById(R.id.forbid_tips_desc);
            }
        }

    }
}
