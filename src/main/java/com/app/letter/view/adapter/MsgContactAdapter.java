/*
 * Feeds a RecyclerView with a mixed list of letter SectionHeader rows and AnchorFriend rows for a
 * contact picker. The lettered layout needs calls in this order: addLetterHeaders, then
 * addFriendsWithHeaders, which slots each friend in front of the next letter's header and so
 * relies on those headers being present, then removeEmptyHeaders to drop unused headers and
 * refresh. getLetters and findPosition let a letter index jump to a header's position, and
 * setKeyword makes bound names highlight matching text. Tapping a friend goes to the listener if
 * one is set, otherwise it opens a chat from the context, which must then be an Activity.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.fragment.InviteMemberFragment;
import com.app.live.uicommon.R;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;

import app.net.callback.DensityUtil;
import core.app.letter.index.LetterIndexer;
import app.game.match.bridge.GameEntranceReporter;

import java.util.ArrayList;
import java.util.List;

public class MsgContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header row; equals matches another SectionHeader or a plain String with the same text, which
     * is what lets indexOf(new SectionHeader("C")) and findPosition("C") find it.
     */
    public static class SectionHeader {
        public String text;
        /**
         * When false the header is bound with height 0, collapsing it while it keeps its slot in
         * items.
         */
        public boolean visible;

        public SectionHeader(String text) {
            this.text = text;
            this.visible = true;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SectionHeader) {
                return ((SectionHeader) obj).text.equals(this.text);
            }
            if (!(obj instanceof String)) {
                return false;
            }
            return ((String) obj).equals(this.text);
        }
    }

    /**
     * Holder for SectionHeader rows, view type 1.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View root;

        public TextViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.msg_contact_txt);
            this.root = view;
        }
    }

    /**
     * Holder for AnchorFriend rows, view type 2; the divider is the line shown under a friend only
     * when another friend follows it.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public View divider;
        public TextView nameView;
        public View root;

        public UserViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.msg_contact_username);
            this.avatar = view.findViewById(R.id.msg_contact_img);
            this.divider = view.findViewById(R.id.msg_contact_line);
            this.root = view;
        }
    }

    /**
     * When set, it takes over row taps, so no chat is opened.
     */
    public interface OnUserSelectListener {
        void onUserSelected(String nickname, String uid);
    }

    public void setListener(OnUserSelectListener onUserSelectListener) {
        this.listener = onUserSelectListener;
    }

    public OnUserSelectListener listener;
    /**
     * Text highlighted in bound names; empty means names are shown plain. addFriendsWithHeaders
     * resets it to empty.
     */
    public String keyword = "";

    // Other Components
    public LayoutInflater inflater;
    public Context context;

    // Data
    public List<Object> items;
    /**
     * Shows the invite button on friend rows, passes 6 instead of 0 when starting a chat, and
     * turns on the entrance report on taps.
     */
    public boolean showInvite;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Delegates to the one-argument constructor first, so showInvite ends up as given rather than
     * false.
     */
    public MsgContactAdapter(Context context, boolean showInvite) {
        this(context);
        this.showInvite = showInvite;
    }

    public MsgContactAdapter(Context context) {
        this.items = new ArrayList();
        this.keyword = "";
        this.showInvite = false;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * 1 for headers, 2 for friends, 3 for anything else; onCreateViewHolder builds holders only
     * for types 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof SectionHeader) {
            return 1;
        }
        if (this.items.get(position) instanceof AnchorFriend) {
            return 2;
        }
        return 3;
    }

    /**
     * Friends already present by equals are skipped. A friend is appended at the end when its
     * nickname is empty, the index has no entry for its uppercased first character, that first
     * entry has type 3, or the character is an ASCII digit. Otherwise it goes just before the
     * header of the letter after the entry's letter, so it lands at the end of its own letter's
     * section. No change notification is sent here.
     */
    public void addFriendsWithHeaders(List<AnchorFriend> list) {
        this.keyword = "";
        for (int i = 0; i < list.size(); i++) {
            if (!this.items.contains(list.get(i))) {
                if (list.get(i).accountInfo.nickname.length() > 0) {
                    String initial = list.get(i).accountInfo.nickname.substring(0, 1).toUpperCase();
                    if (LetterIndexer.getInstance().lookup(initial).size() > 0) {
                        LetterIndexer.IndexEntry indexEntry = LetterIndexer.getInstance().lookup(initial).get(0);
                        if (indexEntry.type == 3 || isDigit(initial.charAt(0))) {
                            this.items.add(list.get(i));
                        } else {
                            // Insert before the header of the following letter ("#" after "Z")
                            char c = indexEntry.letter.substring(0, 1).equals("Z") ? '#' : (char) (indexEntry.letter.charAt(0) + 1);
                            // Example: entry letter "M" gives 'N'; if header N sits at index 20,
                            // the friend goes to index 20 and N moves to 21. Entry letter "Z"
                            // looks for "#" instead.
                            int indexOf = this.items.indexOf(new SectionHeader(String.valueOf(c)));
                            if (indexOf != -1) {
                                this.items.add(indexOf, list.get(i));
                            } else {
                                this.items.add(list.get(i));
                            }
                        }
                    } else {
                        this.items.add(list.get(i));
                    }
                } else {
                    this.items.add(list.get(i));
                }
            }
        }
    }

    /**
     * Rebuilds items as a flat friend list with no headers, dropping duplicates by equals, then
     * refreshes the whole list; keyword is kept.
     */
    public void replaceFriends(List<AnchorFriend> list) {
        this.items.clear();
        for (int i = 0; i < list.size(); i++) {
            if (!this.items.contains(list.get(i))) {
                this.items.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends 27 headers, A to Z then #, after whatever items already holds; it neither clears nor
     * notifies.
     */
    public void addLetterHeaders() {
        for (char c = 'A'; c <= 'Z'; c = (char) (c + 1)) {
            this.items.add(new SectionHeader(String.valueOf(c)));
        }
        this.items.add(new SectionHeader("#"));
    }

    /**
     * Returns header texts in list order, so after removeEmptyHeaders it holds only the letters
     * that still have friends, for example [B, M, #].
     */
    public List<String> getLetters() {
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof SectionHeader) {
                letters.add(((SectionHeader) this.items.get(i)).text);
            }
        }
        return letters;
    }

    /**
     * Returns the index of the first header or Integer item whose text equals letter, or -1 if
     * none; friends never match.
     */
    public int findPosition(String letter) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof SectionHeader && this.items.get(i).equals(letter)) {
                return i;
            }
            if (this.items.get(i) instanceof Integer && String.valueOf(this.items.get(i)).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        int height = 0;
        // Headers span the screen width; height -2 is WRAP_CONTENT when visible, and 0 otherwise
        // hides the row.
        if (viewHolder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            final SectionHeader sectionHeader = (SectionHeader) this.items.get(i);
            textViewHolder.titleView.setText(sectionHeader.text);
            ViewGroup.LayoutParams layoutParams = textViewHolder.root.getLayoutParams();
            // Views are inflated with a null parent, so they may have no layout params yet and new
            // ones are made.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = DensityUtil.getScreenWidth();
            }
            if (sectionHeader.visible) {
                height = -2;
            }
            layoutParams.height = height;
            textViewHolder.root.setLayoutParams(layoutParams);
        } else if (viewHolder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            final AnchorFriend anchorFriend = (AnchorFriend) this.items.get(i);
            if (TextUtils.isEmpty(this.keyword)) {
                userViewHolder.nameView.setText(anchorFriend.accountInfo.nickname);
            } else {
                // Highlight every occurrence of the keyword, ignoring case
                SpannableString spannableString = new SpannableString(anchorFriend.accountInfo.nickname);
                // Every start from 0 to nickname length minus keyword length is tried; "Anna" with
                // "an" checks starts 0, 1 and 2 and colours only 0–2. A keyword longer than the
                // nickname runs no iterations, and the name is shown plain.
                int start = 0;
                while (start < (anchorFriend.accountInfo.nickname.toLowerCase().length() - this.keyword.length()) + 1) {
                    if (anchorFriend.accountInfo.nickname.toLowerCase().substring(start, this.keyword.length() + start).equals(this.keyword.toLowerCase())) {
                        // The end is clamped to the text length.
                        // Overlapping matches each get a span: "aaa" with "aa" colours 0–2 and
                        // 1–3.
                        spannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.ff42ff)), start, spannableString.length() > this.keyword.length() + start ? start + this.keyword.length() : spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start++;
                }
                userViewHolder.nameView.setText(spannableString);
            }
            // The avatar falls back to default_icon, and the worn badge is drawn at 16dp square.
            userViewHolder.avatar.loadImage(anchorFriend.accountInfo.face, R.drawable.default_icon);
            userViewHolder.avatar.setVirefiedImg(anchorFriend.accountInfo.wornBadge);
            userViewHolder.avatar.setLabelSize(DensityUtil.dpToPx(16.0f), DensityUtil.dpToPx(16.0f));
            ViewGroup.LayoutParams layoutParams2 = userViewHolder.root.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Width is forced to the screen width whether or not params already existed.
            layoutParams2.width = DensityUtil.getScreenWidth();
            userViewHolder.root.setLayoutParams(layoutParams2);
            // The divider shows only when the next item is also a friend, so the last friend of a
            // section and of the list get none.
            if (i + 1 != this.items.size() && (this.items.get(i + 1) instanceof AnchorFriend)) {
                userViewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.divider.setVisibility(View.GONE);
            }
            userViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A set listener gets the nickname and uid, and the chat path is skipped.
                    if (MsgContactAdapter.this.listener != null) {
                        MsgContactAdapter.this.listener.onUserSelected(anchorFriend.accountInfo.nickname, anchorFriend.accountInfo.uid);
                        return;
                    }
                    if (MsgContactAdapter.this.showInvite) {
                        GameEntranceReporter.reportGameEntrance((byte) 7, 1, "0");
                    }
                    // The context cast requires the adapter to be built with an Activity; the last
                    // argument is 6 in invite mode and 0 otherwise.
                    LetterChatAct.startChat((Activity) MsgContactAdapter.this.context, 0, InviteMemberFragment.toUserInfo(anchorFriend), MsgContactAdapter.this.showInvite ? 6 : 0);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated without a parent, which is why onBindViewHolder sets width and height
        // itself.
        if (viewType == 1) {
            return new TextViewHolder(this.inflater.inflate(R.layout.item_msg_contact_txt, null));
        }
        if (viewType == 2) {
            View view = this.inflater.inflate(R.layout.item_msg_contact_user, null);
            // Invite button visibility is fixed when the view is created, following showInvite at
            // that moment.
            view.findViewById(R.id.btn_invite).setVisibility(this.showInvite ? View.VISIBLE : View.GONE);
            return new UserViewHolder(view);
        }
        return null;
    }

    /**
     * Collapses runs of headers so only the last of each run stays, then drops one trailing header
     * and refreshes. For example, [A, B, bob, #] becomes [B, bob, #] and then [B, bob].
     */
    public void removeEmptyHeaders() {
        for (int i = 0; i < this.items.size() - 1; i++) {
            if ((this.items.get(i) instanceof SectionHeader) && (this.items.get(i + 1) instanceof SectionHeader)) {
                // Stepping i back rechecks the same index, since the removal shifts the next item
                // into it.
                this.items.remove(i);
                i--;
            }
        }
        List<Object> list = this.items;
        // After the loop no two headers are adjacent, so at most one header can trail the list.
        if (list.get(list.size() - 1) instanceof SectionHeader) {
            List<Object> list2 = this.items;
            list2.remove(list2.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Accepts only ASCII 0 to 9, not other Unicode digits.
     */
    public static boolean isDigit(char c) {
        return '0' <= c && c <= '9';
    }
}
