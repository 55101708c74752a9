/*
 * Shows a bean's hot comments as rows of MentionTextView, each starting with the author's nickname
 * and a colon drawn in black. updateHotComments loads the comments and the selected index and
 * refreshes, and onBindViewHolder reads both. Tapping a mentioned nickname looks that name up in
 * the comment's at-map and opens the matched user's anchor page through LinkliveSDK. Tapping the
 * row reports selectedIndex to the PlaybackCallback through onProgress, unless it is -1.
 */
package com.app.follow.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicHotCommentBean;
import com.app.follow.bean.UserInfo;
import com.app.homepage.R;
import com.app.livesdk.LinkliveSDK;
import com.app.view.MentionTextView;

import app.context.AppState;
import feed.events.PlaybackCallback;
import app.user.session.UserSession;

import java.util.List;

public class DynamicHotCommentAdapter extends RecyclerView.Adapter<DynamicHotCommentAdapter.ViewHolder> {

    public List<DynamicHotCommentBean> comments;

    public DynamicHotCommentAdapter(PlaybackCallback listener) {
        this.listener = listener;
    }

    public PlaybackCallback listener;

    /**
     * -1 means no index is set, and row taps then report nothing.
     */
    public int selectedIndex = -1;

    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holderThis, int position) {
        // The holder stores itself as its view's tag in its constructor, so this reads back the
        // same holder; any other tag skips the row.
        Object tag = holderThis.itemView.getTag();
        if (!(tag instanceof ViewHolder)) return;

        ViewHolder holder = (ViewHolder) tag;
        // Binding only happens for positions below getItemCount, which is 0 while comments is
        // null.
        DynamicHotCommentBean comment = comments.get(position);
        UserInfo user = comment.getUser();
        // Rows without a user or with empty text return early. Because views are reused, such a
        // row is cleared first so it does not keep what its view last showed.
        if (user == null || TextUtils.isEmpty(comment.getContent().getText())) {
            holder.commentText.setText("");
            holder.commentText.setNickNameClickListener(null);
            holder.commentText.setOnClickListener(null);
            return;
        }

        // For nickname "Ann" and text "hi" the view shows "Ann:hi", with "Ann:" passed as the part
        // to colour black.
        String commentNickName = user.getNickname() + ":";
        holder.commentText.setAtAndColorText(commentNickName + comment.getContent().getText(),
                commentNickName,
                AppState.getApplication().getResources().getColor(R.color.black));
        holder.commentText.setNickNameClickListener(
                new MentionTextView.NickNameClickListener() {

                    @Override
                    public boolean isMySelf(String nickname) {
                        // A nickname counts as the current user only when the at-map exists, holds
                        // that name with a non-null entry, and the entry's user id equals the
                        // session user id; every other case returns false.
                        if (comment.getMAtMap() == null)
                            return false;
                        if (!comment.getMAtMap().containsKey(nickname))
                            return false;
                        DynamicAtBean bean = comment.getMAtMap().get(nickname);
                        if (bean == null) {
                            return false;
                        }
                        UserSession session = UserSession.getInstance();
                        String myselfUserId = session.getUserId();
                        String anchorId = bean.getUser_id();
                        return TextUtils.equals(anchorId, myselfUserId);
                    }

                    @Override
                    public void onNickNameClick(String nickname) {
                        if (comment.getMAtMap() == null)
                            return;
                        if (!comment.getMAtMap().containsKey(nickname))
                            return;

                        DynamicAtBean bean = comment.getMAtMap().get(nickname);
                        if (bean == null) {
                            return;
                        }
                        String anchorId = bean.getUser_id();
                        // A mention without a user id does nothing when tapped.
                        if (TextUtils.isEmpty(anchorId))
                            return;
                        // The anchor page is opened with the application context rather than an
                        // activity, with the remaining arguments fixed.
                        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(AppState.getApplication(), anchorId, null,
                                0, true, -1);
                    }
                });

        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reports the adapter-wide selectedIndex, not this row's position, so
                // every row reports the same value.
                if (listener != null && selectedIndex != -1) {
                    listener.onProgress(selectedIndex);
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.dynamic_hotcomment_item, parent, false);
        return new ViewHolder(itemView);
    }


    public void updateHotComments(DynamicBean bean, int selectedIndex) {
        // A null bean or null hot-comment list keeps the previous comments, but selectedIndex is
        // still replaced and the list still refreshes.
        if (bean != null && bean.getHot_comments() != null) {
            comments = bean.getHot_comments();
        }
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            commentText = ((MentionTextView) itemView.findViewById(R.id.dynamic_hot_comment));
            // This tag is what onBindViewHolder reads back to find the holder.
            itemView.setTag(this);
        }

        public MentionTextView commentText;
    }

}
