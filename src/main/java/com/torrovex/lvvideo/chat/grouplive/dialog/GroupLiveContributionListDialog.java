/*
 * Shows a centered pull-to-refresh dialog that ranks the users returned by a
 * UnionLiveContributeMessage request, from highest to lowest getGroup_divide_diamond(). The
 * constructor builds the views and starts the first load. Results come back through an
 * AsyncActionCallback and are posted to the context handler before any view is touched. The dialog
 * and its ContributionAdapter share one users list: the adapter sorts it in place, the first entry
 * fills a separate header view, and the adapter lists the remaining entries from index 1 onward.
 * Taps on the header or a row go to OnDialogListener.onShowUserCard, and dismissal reaches
 * OnDialogListener.onDismiss.
 */
package com.torrovex.lvvideo.chat.grouplive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.lvvideo.chat.grouplive.message.UnionLiveContributeMessage;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Owns the dialog and acts as its own click listener for the close button and the three header
 * views. Loading already starts in the constructor, so callers only need show() to display it.
 */
public class GroupLiveContributionListDialog implements View.OnClickListener {
    private Activity activity;
    private String groupId;
    private Dialog dialog;
    private PullToRefreshListView pullToRefreshList;
    private ListView listView;
    private ImageView closeButton;
    private TextView nullTipText;
    private ProgressBar progressBar;
    private LinearLayout rootLayout;
    private ContributionAdapter adapter;
    private OnDialogListener dialogListener = null;
    /**
     * After setData this is the same list object the adapter holds, so the adapter's in-place sort
     * also reorders it; index 0 is the entry the header and header taps use.
     */
    private List<VCallUser> users = new ArrayList<VCallUser>();
    private String liveId;
    private View headerView;
    private RoundImageView topUserImage;
    private TextView topUserName;
    private TextView topUserNum;
    /**
     * Network results are posted through this handler so view updates run on its thread, and
     * dismiss() clears its queue.
     */
    private Handler handler;
    
    /**
     * The listener may be null, in which case dismissal and card taps notify no one.
     */
    public GroupLiveContributionListDialog(Activity activity, String groupId, String liveId, OnDialogListener listener) {
        this.activity = activity;
        this.groupId = groupId;
        handler = HandlerUtils.getBaseHandlerForContext(this.activity);
        this.liveId = liveId;
        dialogListener = listener;

        dialog = new MemoryDialog(activity, R.style.anchorDialog);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.anchor_dialog_anim);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialog.onWindowAttributesChanged(lp);
        // Window features must be requested before setContentView, which the next line calls.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.group_live_contribution_list_layout);

        // Back key, outside touch and dismiss() all end here, so the listener hears about every
        // dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogListener != null) {
                    dialogListener.onDismiss();
                }
            }
        });

        rootLayout = (LinearLayout) dialog.findViewById(R.id.dialog_root);
        pullToRefreshList = (PullToRefreshListView) dialog.findViewById(R.id.contribution_list);
        closeButton = (ImageView) dialog.findViewById(R.id.apply_close_btn);
        nullTipText = (TextView) dialog.findViewById(R.id.contribution_null_tip);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_wait);

        // The top-ranked user is drawn in this header rather than by the adapter, which is why the
        // adapter skips index 0.
        headerView = LayoutInflater.from(this.activity).inflate(R.layout.union_contribution_no_01, null);
        topUserImage = (RoundImageView) headerView.findViewById(R.id.contribution_no1_img);
        topUserName = (TextView) headerView.findViewById(R.id.contribution_no1_name);
        topUserNum = (TextView) headerView.findViewById(R.id.contribution_no1_num);
        closeButton.setOnClickListener(this);
        topUserImage.setOnClickListener(this);
        topUserName.setOnClickListener(this);
        topUserNum.setOnClickListener(this);
        // The header is added before setAdapter further down, which older ListView versions
        // require.
        pullToRefreshList.getRefreshableView().addHeaderView(headerView);

        // BOTH enables pull-down, which replaces the list, and pull-up, which merges new entries
        // into it.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadContributions(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadContributions(false);
            }
        });
        listView = pullToRefreshList.getRefreshableView();
        adapter = new ContributionAdapter(this.activity, dialogListener);
        listView.setAdapter(adapter);

        // The first load counts as a refresh, so it replaces the list and fills the header.
        loadContributions(true);
    }

    /**
     * Runs after the adapter has sorted the shared list, so index 0 holds the highest value. An
     * empty or null list hides the header with INVISIBLE, which keeps its space.
     */
    private void updateTopUser() {
        if (users != null && !users.isEmpty()) {
            headerView.setVisibility(View.VISIBLE);
            VCallUser topData = users.get(0);
            topUserName.setText(topData.getNickname());
            topUserImage.loadImage(topData.getFace(), R.drawable.default_icon);
            // getVerify_type() must hold a numeric string, or Integer.parseInt throws
            // NumberFormatException inside the posted Runnable.
            topUserImage.setVirefiedType(Integer.parseInt(topData.getVerify_type()));
            topUserNum.setText("" + topData.getGroup_divide_diamond());
        } else {
            headerView.setVisibility(View.INVISIBLE);
        }
    }

    private void loadContributions(boolean isRefreshAction) {
        // Both pull directions request page 1 with a size of 50. They differ only in whether the
        // result replaces users or is merged into it.
        int page = 1;
        final boolean refresh = isRefreshAction;

        UnionLiveContributeMessage message = new UnionLiveContributeMessage(groupId, liveId, page,
                50,
                new AsyncActionCallback() {
                    @Override
                    public void onResult(final int resultCode, final Object result) {
                        // View work runs from the handler rather than in the callback, so it
                        // executes on that handler's thread and can be dropped by dismiss().
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //A successful pull
                                if (resultCode == 1) {
                                    // Unchecked cast: when resultCode is 1, the result is taken to
                                    // be a List of VCallUser.
                                    List<VCallUser> dataList = (List<VCallUser>) result;
                                    if (dataList != null) {
                                        if (refresh) {
                                            // Keeps the result list itself, which later pull-ups
                                            // append to and setData sorts.
                                            users = dataList;
                                        } else {
                                            //De-duplicate
                                            for (VCallUser user : dataList) {
                                                // indexOf relies on VCallUser.equals, so an entry is
                                                // a duplicate only if equals says so, and each check
                                                // scans the whole list. Example: users [A, B] merged
                                                // with a page [B, C] gives [A, B, C].
                                                int index = users.indexOf(user);
                                                if (index < 0) {
                                                    users.add(user);
                                                }
                                            }
                                        }
                                        adapter.setData(users);
                                        if (refresh) {
                                            //Set the first, once setData has sorted users
                                            updateTopUser();
                                        }
                                    } else {
                                        new StringBuilder().append("UnionLiveContributeMessage result:").append(resultCode);
                                    }
                                }
                                //Let Progressbar disappear
                                progressBar.setVisibility(View.GONE);
                                // Both lines run for every result code, so the spinner and the
                                // pull indicator stop even after a failed request.
                                pullToRefreshList.onRefreshComplete();
                            }
                        });
                    }
                });
        HttpManager.getInstance().send(message);
    }

    public void dismiss() {
        // Removes all pending callbacks and messages on this handler, so a queued result cannot
        // update views after the dialog closes.
        handler.removeCallbacksAndMessages(null);
        // The dialog's dismiss listener tells dialogListener.
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.apply_close_btn) {
            dismiss();
        } else if (viewId ==R.id.contribution_no1_img || viewId ==R.id.contribution_no1_name || viewId ==R.id.contribution_no1_num) {
            if (dialogListener != null) {
                // A header tap opens the card for the current first entry; nothing happens with an
                // empty list or no listener.
                if (users != null && users.size() > 0) {
                    VCallUser user = users.get(0);
                    HeadIcon headIcon = new HeadIcon(user.getUid(), user.getNickname(), user.getFace(), null,
                            2, 0);
                    // The uids are compared as strings, and TextUtils.equals treats two nulls as
                    // equal.
                    boolean isMyself = TextUtils.equals(user.getUid(), AccountManager.getInst().getCurrentUserId());
                    dialogListener.onShowUserCard(headIcon, isMyself);
                }
            }
        }
    }

    /**
     * The constructor already created the dialog and started loading, so this only makes it
     * visible.
     */
    public void show() {
        dialog.show();
    }

    public interface OnDialogListener {
        void onDismiss();

        void onShowUserCard(HeadIcon headIcon, boolean isMyself);
    }

    /**
     * Lists every user after the first one. Adapter positions are offset by one because index 0 is
     * drawn in the header.
     */
    public static class ContributionAdapter extends BaseAdapter {

        private Context context;
        List<VCallUser> users = new ArrayList<VCallUser>();
        private OnDialogListener dialogListener = null;

        public ContributionAdapter(Context ctx, OnDialogListener listener) {
            context = ctx;
            dialogListener = listener;
        }

        @Override
        public int getCount() {
            if (users != null) {
                // Example: 5 users give 4 rows. An empty list gives 0, because Math.max stops the
                // count going to -1.
                return Math.max(0, users.size() - 1);
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return users.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            // The id is the user's hashCode, so ids depend on VCallUser.hashCode and need not be
            // unique.
            return users.get(position + 1).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // pos is the index in users and equals the rank minus one. Example: position 0 maps to
            // pos 1, which is rank 2.
            final int pos = position + 1;
            final VCallUser user = users.get(pos);
            final ViewHolder holder;

            // Rows are recycled: a new view stores its ViewHolder as its tag, and a reused view
            // reads it back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.union_contribution_item, null);
                holder = new ViewHolder();
                holder.mContributionItemRoot = (RelativeLayout) convertView.findViewById(R.id.contribution_item_root);
                holder.mContributionItemNumImg = (ImageView) convertView.findViewById(R.id.contribution_item_num_img);
                holder.mContributionItemNumText = (TextView) convertView.findViewById(R.id.contribution_item_num_text);
                holder.mContributionItemImage = (RoundImageView) convertView.findViewById(R.id.contribution_item_image);
                holder.mContributionItemName = (TextView) convertView.findViewById(R.id.contribution_item_name);
                holder.mContributionItemContriNum = (TextView) convertView.findViewById(R.id.contribution_item_contri_num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (user != null) {
                // Ranks 2 and 3 show a badge image, later ranks show the number
                if (pos == 1 || pos == 2) {
                    holder.mContributionItemNumImg.setVisibility(View.VISIBLE);
                    holder.mContributionItemNumText.setVisibility(View.GONE);
                    holder.mContributionItemNumImg.setImageResource(pos == 1 ? R.drawable.top_fan_no2_40 : R.drawable.top_fan_no3_40);
                } else {
                    holder.mContributionItemNumImg.setVisibility(View.GONE);
                    holder.mContributionItemNumText.setVisibility(View.VISIBLE);
                    // pos is zero-based, so the rank shown is pos + 1. Example: position 3 gives
                    // pos 4, which shows 5.
                    holder.mContributionItemNumText.setText("" + (pos + 1));
                }
                holder.mContributionItemName.setText(user.getNickname());
                holder.mContributionItemImage.loadImage(user.getFace(), R.drawable.default_icon);
                holder.mContributionItemImage.setVirefiedType(Integer.parseInt(user.getVerify_type()));
                holder.mContributionItemContriNum.setText("" + user.getGroup_divide_diamond());
                // A fresh listener is set on each bind, so the captured user matches the row's
                // current data after recycling.
                holder.mContributionItemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogListener != null && user != null) {
                            HeadIcon headIcon = new HeadIcon(user.getUid(), user.getNickname(),
                                    user.getFace(), null, 2, 0);
                            boolean isMyself = TextUtils.equals(user.getUid(), AccountManager.getInst().getCurrentUserId());
                            dialogListener.onShowUserCard(headIcon, isMyself);
                        }
                    }
                });
            }
            return convertView;
        }

        public void setData(List<VCallUser> data) {
            // A null result leaves the previous rows unchanged and fires no change notification.
            if (data != null) {
                users = data;
                // Sorts the passed list in place, highest getGroup_divide_diamond() first, and
                // treats a pair containing null as equal. Collections.sort is stable, so equal
                // values keep their received order. Example: 3, 9, 9, 1 becomes 9, 9, 3, 1.
                Collections.sort(users, new Comparator<VCallUser>() {
                    @Override
                    public int compare(VCallUser user, VCallUser user2) {
                        if (user != null && user2 != null) {
                            if (user.getGroup_divide_diamond() > user2.getGroup_divide_diamond()) {
                                return -1;
                            } else if (user.getGroup_divide_diamond() < user2.getGroup_divide_diamond()) {
                                return 1;
                            }
                        }
                        return 0;
                    }
                });
                // Redraws only the rows; the header is not touched here, so the dialog updates it
                // separately after a refresh.
                notifyDataSetChanged();
            }
        }

        /**
         * Caches a row's child views so recycled rows skip repeated findViewById calls.
         */
        static class ViewHolder {
            RelativeLayout mContributionItemRoot;
            ImageView mContributionItemNumImg;
            TextView mContributionItemNumText;
            RoundImageView mContributionItemImage;
            TextView mContributionItemName;
            TextView mContributionItemContriNum;
        }
    }
}
