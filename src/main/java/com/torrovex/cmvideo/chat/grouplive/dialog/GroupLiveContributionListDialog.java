/*
 * Shows a centered dialog that ranks the contributors of one live video by group_divide_diamond,
 * with the top one in a header above the list. The constructor builds the window, binds the views
 * and sends the first UnionLiveContributeMessage (page 1, 50 entries) right away. The reply is
 * posted through mBaseHandler, where the list is handed to the adapter (which sorts it in place)
 * and then the header is filled from the same list. Clicks on the header or on a row go to
 * OnDialogListener as a HeadIcon, plus whether that user is the signed-in account. dismiss() drops
 * pending posts before closing and notifying the listener.
 */
package com.torrovex.cmvideo.chat.grouplive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.cmcm.chatcommon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.grouplive.message.UnionLiveContributeMessage;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupLiveContributionListDialog implements OnClickListener {
    /**
     * Host activity; used for the dialog, the layout inflater and the result handler.
     */
    public Activity activity;

    public String liveVid = null;
    public String uid = null;
    public Dialog mDialog = null;
    public LinearLayout dialogRoot = null;
    public PullToRefreshListView contributionList = null;
    public TextView nullTipView = null;
    public ImageView closeButton = null;
    public ListView mListView = null;
    public ProgressBar progressBar = null;

    public View topView = null;
    public RoundImageView topAvatar = null;
    public TextView topNameText = null;
    public TextView topNumText = null;
    /**
     * May be null; every click and dismiss path checks it before calling.
     */
    public OnDialogListener listener = null;

    public ContributionAdapter mAdapter = null;
    /**
     * After a successful reply this is the same list object the adapter holds, so the adapter's
     * in-place sort also orders this list and index 0 is the top contributor.
     */
    public List<VCallUser> users = new ArrayList<VCallUser>();

    /**
     * Request results are posted through this handler, and dismiss() clears its queue so no late
     * result touches the views after closing.
     */
    public Handler mBaseHandler;

    /**
     * Receives avatar clicks from both the header and the rows, and the close event from
     * dismiss().
     */
    public interface OnDialogListener {
        void onHeadIconClick(HeadIcon headIcon, boolean isMySelf);

        void onDismiss();
    }

    /**
     * initDialog() runs last, so the listener, uid and handler must already be set when the first
     * request goes out and its result is posted.
     */
    public GroupLiveContributionListDialog(Activity ctx, String liveVid, String uid, OnDialogListener listener) {
        this.activity = ctx;
        this.liveVid = liveVid;
        this.mBaseHandler = HandlerUtils.createHandler(activity);
        this.uid = uid;
        this.listener = listener;
        initDialog();
    }

    /**
     * Fills the header from users.get(0), which is the highest giver only because setData() has
     * already sorted the shared list. An empty or null list hides the header with INVISIBLE, so it
     * keeps its space.
     */
    public final void updateTopView() {
        if (users != null && !users.isEmpty()) {
            topView.setVisibility(View.VISIBLE);

            VCallUser first = users.get(0);
            topNameText.setText(first.getNickname());
            topAvatar.setImageURL(first.getFace(), R.drawable.default_icon);
            // verify_type arrives as a String and is parsed to the int that setVirefiedType takes.
            topAvatar.setVirefiedType(Integer.parseInt(first.getVerify_type()));
            topNumText.setText(first.getGroup_divide_diamond() + "");
        } else {
            topView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes every pending callback first, so a reply that arrives during closing no longer runs
     * against the closed dialog.
     */
    public void dismiss() {
        mBaseHandler.removeCallbacksAndMessages(null);
        mDialog.dismiss();

        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final void initData() {
        requestContributions(true);
    }

    /**
     * Order matters: requestWindowFeature must come before setContentView, and initView() needs
     * the content view in place before findViewById can find anything.
     */
    public final void initDialog() {
        mDialog = new MemoryDialog(activity, R.style.anchorDialog);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        mDialog.setCanceledOnTouchOutside(true); //点击dialog以外的地方即消失
        WindowManager.LayoutParams wl = window.getAttributes();
        // Hands the window's current attributes back to the dialog after the gravity and animation
        // changes above.
        mDialog.onWindowAttributesChanged(wl);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.group_live_contribution_list_layout);
        // The listener body is empty, so closing by an outside tap or the back key does not call
        // OnDialogListener.onDismiss(); only dismiss() does.
        mDialog.setOnDismissListener(new OnDismissListener() {

            public void onDismiss(DialogInterface arg0) {
            }
        });

        initView();

        // Loading starts as soon as the dialog is built, even if show() is never called.
        initData();
    }

    /**
     * Binds the dialog views, inflates the header for the first-place user and connects the list
     * to the adapter.
     */
    public final void initView() {
        dialogRoot = (LinearLayout) mDialog.findViewById(R.id.dialog_root);
        contributionList = (PullToRefreshListView) mDialog.findViewById(R.id.contribution_list);
        closeButton = (ImageView) mDialog.findViewById(R.id.apply_close_btn);
        nullTipView = (TextView) mDialog.findViewById(R.id.contribution_null_tip);
        progressBar = (ProgressBar) mDialog.findViewById(R.id.progress_wait);

        // Inflated without a parent, since it is added as a list header and not into a layout.
        topView = LayoutInflater.from(activity).inflate(R.layout.union_contribution_no_01, null);
        topAvatar = (RoundImageView) topView.findViewById(R.id.contribution_no1_img);
        topNameText = (TextView) topView.findViewById(R.id.contribution_no1_name);
        topNumText = (TextView) topView.findViewById(R.id.contribution_no1_num);

        closeButton.setOnClickListener(this);
        topAvatar.setOnClickListener(this);
        topNameText.setOnClickListener(this);
        topNumText.setOnClickListener(this);

        // The header is added before setAdapter() below, which older ListView versions require.
        contributionList.getRefreshableView().addHeaderView(topView);
        // A pull from either end asks for the same first page of 50 again and replaces the whole
        // list.
        contributionList.setMode(PullToRefreshBase.Mode.BOTH);
        contributionList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestContributions(true);
            }
        });

        mListView = contributionList.getRefreshableView();
        mAdapter = new ContributionAdapter(activity, listener);
        mListView.setAdapter(mAdapter);
    }

    /**
     * The close button dismisses the dialog. The three header views all report the first user of
     * the sorted list as a HeadIcon.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_close_btn) {
            dismiss();
        } else if (id == R.id.contribution_no1_img || id == R.id.contribution_no1_name
                || id == R.id.contribution_no1_num) {
            if (listener != null) {
                if (users != null && users.size() > 0) {
                    VCallUser u = users.get(0);
                    HeadIcon headIcon = new HeadIcon(u.getUid(), u.getNickname(), u.getFace(), null, 2, 0);
                    // TextUtils.equals treats two nulls as equal and is false when only one side
                    // is null.
                    boolean isMySelf = TextUtils.equals(u.getUid(), AccountManager.getInst().getCurrentUserId());

                    listener.onHeadIconClick(headIcon, isMySelf);
                }
            }
        }
    }

    /**
     * The query is for page 1 with 50 entries. Whatever the result, the progress bar is hidden and
     * the pull-to-refresh state is ended, so a failed request does not leave a spinner.
     */
    public final void requestContributions(final boolean refresh) {
        UnionLiveContributeMessage msg = new UnionLiveContributeMessage(liveVid,
                uid, 1, 50, new AsyncActionCallback() {
            @Override
            public void onResult(final int result, final Object object) {
                // The callback may arrive off the UI thread, so all view work is posted to
                // mBaseHandler.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced only for result 1 with a List payload; on any other
                        // reply the old rows and header stay.
                        if (result == 1 && object instanceof List) {
                            users = (List<VCallUser>) object;
                            // setData() sorts users in place before updateTopView() reads index 0,
                            // so these two calls must stay in this order.
                            mAdapter.setData(users);
                            updateTopView();
                        }
                        progressBar.setVisibility(View.GONE);
                        contributionList.onRefreshComplete();
                    }
                });
            }
        });
        HttpManager.getInstance().sendRequest(msg);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Shows every user except the first, who is in the header. Each position p reads mList.get(p +
     * 1).
     */
    public static class ContributionAdapter extends BaseAdapter {

        public List<VCallUser> mList;
        public Context mCtx;
        public OnDialogListener listener;

        /**
         * Caches the row's child views in the row's tag, so a recycled row needs no new
         * findViewById calls.
         */
        private static class ViewHolder {
            public RelativeLayout rootLayout;
            public ImageView numImage; // 排名
            public TextView numText; // 排名文字
            public RoundImageView avatar; // 头像
            public TextView nameText; // 名字
            public TextView contributeText; // 贡献
        }

        public ContributionAdapter(Context context, OnDialogListener listener) {
            this.mCtx = context;
            this.mList = new ArrayList<VCallUser>();
            this.listener = listener;
        }

        @Override
        public int getCount() {
            if (mList != null) {
                // the first user is shown in the header, not as a list row
                return Math.max(mList.size() - 1, 0);
            }
            return 0;
        }

        public Object getItem(int position) {
            return mList.get(position + 1);
        }

        /**
         * Ids are hash codes of the user objects, so two distinct users can share an id.
         */
        public long getItemId(int position) {
            return mList.get(position + 1).hashCode();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // realPos is the index in the full sorted list, where 0 is the header user. Position 0
            // becomes realPos 1 and gets the second-place icon, realPos 2 gets the third-place
            // icon, and from realPos 3 the rank is shown as text, such as "4".
            final int realPos = position + 1;
            final VCallUser data = mList.get(position + 1);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.union_contribution_item, null);
                viewHolder = new ViewHolder();
                viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.contribution_item_root);
                viewHolder.numImage = (ImageView) convertView.findViewById(R.id.contribution_item_num_img);
                viewHolder.numText = (TextView) convertView.findViewById(R.id.contribution_item_num_text);
                viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.contribution_item_image);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.contribution_item_name);
                viewHolder.contributeText = (TextView) convertView.findViewById(R.id.contribution_item_contri_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The click listener is set again each time the row is bound, so a recycled row
            // reports the user it now shows.
            if (data != null) {
                if (realPos == 1 || realPos == 2) {
                    viewHolder.numImage.setVisibility(View.VISIBLE);
                    viewHolder.numText.setVisibility(View.GONE);
                    viewHolder.numImage.setImageResource(realPos == 1 ? R.drawable.top_fan_no2_40 : R.drawable.top_fan_no3_40);
                } else {
                    viewHolder.numImage.setVisibility(View.GONE);
                    viewHolder.numText.setVisibility(View.VISIBLE);
                    viewHolder.numText.setText((realPos + 1) + "");
                }
                viewHolder.nameText.setText(data.getNickname());
                viewHolder.avatar.setImageURL(data.getFace(), R.drawable.default_icon);
                viewHolder.avatar.setVirefiedType(Integer.parseInt(data.getVerify_type()));
                viewHolder.contributeText.setText(data.getGroup_divide_diamond() + "");
                viewHolder.rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && data != null) {
                            HeadIcon headIcon = new HeadIcon(data.getUid(), data.getNickname(), data.getFace(), null, 2, 0);
                            boolean isMySelf = TextUtils.equals(data.getUid(), AccountManager.getInst().getCurrentUserId());

                            listener.onHeadIconClick(headIcon, isMySelf);
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * A null list is ignored, so the old rows stay on screen. The caller's list is kept by
         * reference and sorted in place, so the caller's own list is reordered too.
         */
        public void setData(List<VCallUser> list) {
            if (list == null) {
                return;
            }
            mList = list;
            sort();
            notifyDataSetChanged();
        }

        /**
         * Sorts in descending order of group_divide_diamond. Collections.sort is stable, so users
         * with equal amounts keep the server's order, for example amounts 5, 9, 5 become 9, 5, 5
         * with the two 5s in their original order.
         */
        public final void sort() {
            Collections.sort(mList, new Comparator<VCallUser>() {
                @Override
                public int compare(VCallUser lhs, VCallUser rhs) {
                    if (lhs.getGroup_divide_diamond() > rhs.getGroup_divide_diamond()) {
                        return -1;
                    } else if (lhs.getGroup_divide_diamond() == rhs.getGroup_divide_diamond()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }
}
