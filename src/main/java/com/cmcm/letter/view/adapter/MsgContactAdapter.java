/*
 * Drives a RecyclerView contact list that holds letter headers and AnchorFriend entries in one
 * Object list. The alphabetical flow is addLetterHeaders to lay down the A–Z and "#" headers, then
 * appendContacts to insert each friend just before the header of the following letter, then
 * removeEmptyHeaders to drop headers with no friends under them. setContacts instead replaces
 * everything with friends only. While searchText is set, matching parts of nicknames are coloured,
 * and tapping a friend opens a chat whose launch source depends on showInvite.
 */
package com.cmcm.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.chatview.R;
import com.cmcm.game.match.GameMatchReporter;
import com.cmcm.letter.util.HanziToPinyin;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.letter.view.fragment.InviteMemberFragment;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AnchorFriend;
import com.cmcm.user.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MsgContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater mInflater;
    /**
     * Holds LetterHeader and AnchorFriend items; getItemViewType maps each item to a view type by
     * its class.
     */
    public List<Object> contacts = new ArrayList<Object>();
    /**
     * When non-empty, matching parts of nicknames are coloured in onBindViewHolder; appendContacts
     * resets it.
     */
    public String searchText = "";
    public Context mContext;
    /**
     * Decides whether the invite button is shown in newly created friend rows and which source is
     * passed when a chat is launched.
     */
    public boolean showInvite = false;

    public MsgContactAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void appendContacts(List<AnchorFriend> friends) {
        // Does not call notifyDataSetChanged itself. Friends already in the list, checked with
        // AnchorFriend.equals, are skipped.
        searchText = "";
        for (int i = 0; i < friends.size(); i++) {
            if (!contacts.contains(friends.get(i))) {
                // A friend with an empty nickname has no first character to sort by, so it is
                // appended at the end.
                if (friends.get(i).account.nickName.length() > 0) {
                    String c = friends.get(i).account.nickName.substring(0, 1).toUpperCase();
                    // Sorting uses the first pinyin token of the nickname's upper-cased first
                    // character.
                    if (HanziToPinyin.getInstance().get(c).size() > 0) {
                        HanziToPinyin.Token token = (HanziToPinyin.Token) HanziToPinyin.getInstance().get(c).get(0);

                        // Tokens of type 3 and nicknames starting with a digit are appended at the
                        // end instead of being placed under a letter.
                        if (token.type != 3 && !isDigit(c.charAt(0))) {
                            char letter = '#';
                            // The friend is inserted before the header of the next letter, so it
                            // lands at the end of its own section. For example, a target starting
                            // with "B" picks 'C' and goes just before header "C". "Z" picks "#",
                            // and goes before the "#" header.
                            if (token.target.substring(0, 1).equals("Z")) {
                                letter = '#';
                            } else {
                                letter = (char) ((int) token.target.charAt(0) + 1);
                            }
                            // indexOf calls LetterHeader.equals, which compares header text; if no
                            // such header exists, the friend is appended at the end.
                            int index = contacts.indexOf(new LetterHeader(String.valueOf(letter)));
                            if (index != -1) {
                                contacts.add(index, friends.get(i));
                            } else {
                                contacts.add(friends.get(i));
                            }

                        } else {
                            contacts.add(friends.get(i));
                        }
                    } else {
                        contacts.add(friends.get(i));
                    }
                } else {
                    contacts.add(friends.get(i));
                }
            }
        }
    }

    /**
     * Puts friends in the order given, with duplicates dropped and no letter headers.
     */
    public void setContacts(List<AnchorFriend> friends) {
        contacts.clear();
        for (int i = 0; i < friends.size(); i++) {
            if (!contacts.contains(friends.get(i))) {
                contacts.add(friends.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        contacts.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches header items by their text through LetterHeader.equals(String), and Integer items by
     * their string form; returns -1 when nothing matches.
     */
    public int indexOfContact(String letter) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i) instanceof LetterHeader && contacts.get(i).equals(letter))
                return i;
            if (contacts.get(i) instanceof Integer && String.valueOf(contacts.get(i)).equals(letter))
                return i;
        }
        return -1;
    }

    public void setSearchText(String txt) {
        searchText = txt;
    }

    public static boolean isDigit(final char c) {
        return '0' <= c && c <= '9';
    }

    public void addLetterHeaders() {
        // Appends 26 headers A–Z followed by "#", 27 in all, after whatever is already in the
        // list.
        for (char ch = 'A'; ch <= 'Z'; ch = (char) ((int) ch + 1)) {
            contacts.add(new LetterHeader(String.valueOf(ch)));
        }
        contacts.add(new LetterHeader("#"));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (contacts.get(position) instanceof LetterHeader)
            return 1;
        else if (contacts.get(position) instanceof AnchorFriend)
            return 2;
        return 3;
    }

    /**
     * Returns header texts in list order, so after removeEmptyHeaders it lists only the letters
     * that have friends.
     */
    public List<String> getLetters() {
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i) instanceof LetterHeader)
                letters.add(((LetterHeader) contacts.get(i)).txt);
        }
        return letters;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public View v;

        public HeaderViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.msg_contact_txt);
            v = view;
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RoundImageView img;
        public View v;
        public View line;

        public UserViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.msg_contact_username);
            img = (RoundImageView) v.findViewById(R.id.msg_contact_img);
            line = v.findViewById(R.id.msg_contact_line);
            this.v = v;
        }
    }

    public interface SearchCallBack {
    }

    public void removeEmptyHeaders() {
        // A header directly followed by another header has no friends under it and is removed; i--
        // rechecks the item that moved into slot i. For example, [A, a1, B, C, c1, #] becomes [A,
        // a1, C, c1, #], and the trailing "#" is then removed.
        for (int i = 0; i < contacts.size() - 1; i++) {
            if (contacts.get(i) instanceof LetterHeader && contacts.get(i + 1) instanceof LetterHeader) {
                contacts.remove(i);
                i--;
            }
        }
        if (contacts.get(contacts.size() - 1) instanceof LetterHeader)
            contacts.remove(contacts.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder n = (HeaderViewHolder) holder;
            LetterHeader header = (LetterHeader) contacts.get(position);

            n.tv.setText(header.txt);

            // Forces the header to full screen width; a header with showDivider false keeps its
            // slot but gets height 0.
            ViewGroup.LayoutParams p = n.v.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(DimenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                p.width = DimenUtils.getScreenWidth();
            }
            p.height = header.showDivider ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;

            n.v.setLayoutParams(p);

        } else if (holder instanceof UserViewHolder) {
            UserViewHolder n = (UserViewHolder) holder;
            final AnchorFriend f = (AnchorFriend) contacts.get(position);

            if (TextUtils.isEmpty(searchText)) {
                n.name.setText(f.account.nickName);
            } else {
                SpannableString styledText = new SpannableString(f.account.nickName);
                // Tries every start index where a window of searchText's length fits and compares
                // it case-insensitively, colouring each match. For example, "Anna" searched for
                // "an" tests indices 0 to 2, and only 0–2 is coloured.
                for (int i = 0; i < f.account.nickName.toLowerCase().length() - searchText.length() + 1; i++) {
                    if ((f.account.nickName.toLowerCase().substring(i, searchText.length() + i).equals(searchText.toLowerCase()))) {
                        styledText.setSpan(
                                new ForegroundColorSpan(mContext.getResources().getColor(R.color.ff42ff)),
                                i, (searchText.length() + i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                n.name.setText(styledText);
            }
            n.img.loadImage(f.account.face, R.drawable.default_icon);
            n.img.setVirefiedImg(f.account.badgeUrl);
            n.img.setLabelSize(DimenUtils.dp2px(16.0F), DimenUtils.dp2px(16.0F));

            // Unlike headers, friend rows always have their width reset to the screen width, even
            // when layout params already exist.
            ViewGroup.LayoutParams p = n.v.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(DimenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            p.width = DimenUtils.getScreenWidth();
            n.v.setLayoutParams(p);

            // The separator line shows only when the next item is also a friend, so it is hidden
            // before a header and on the last row.
            if (position + 1 != contacts.size() && contacts.get(position + 1) instanceof AnchorFriend) {
                n.line.setVisibility(View.VISIBLE);
            } else {
                n.line.setVisibility(View.GONE);
            }

            n.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In invite mode the entrance is reported before launching, and 6 is passed as
                    // the launch source instead of 0.
                    if (showInvite)
                        GameMatchReporter.reportEntrance((byte) 7, 1, "0");
                    // Casts mContext to Activity, so the adapter must be built with an Activity
                    // context.
                    LetterChatAct.launch((Activity) mContext, 0, InviteMemberFragment.toUserInfo(f), showInvite ? 6 : 0);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = mInflater.inflate(R.layout.item_msg_contact_txt, null);
            return new HeaderViewHolder(v);
        } else if (viewType == 2) {
            View v = mInflater.inflate(R.layout.item_msg_contact_user, null);
            // The invite button's visibility is fixed when the row is created, so changing
            // showInvite later does not affect rows already created.
            if (showInvite)
                v.findViewById(R.id.btn_invite).setVisibility(View.VISIBLE);
            else
                v.findViewById(R.id.btn_invite).setVisibility(View.GONE);

            return new UserViewHolder(v);
        }
        return null;
    }

    static class LetterHeader {
        public LetterHeader(String t) {
            txt = t;
            showDivider = true;
        }

        public String txt;
        public boolean showDivider;

        /**
         * Compares against another header's text or against a plain String, which lets indexOf and
         * indexOfContact find headers by letter.
         */
        public boolean equals(Object o) {
            if (o instanceof LetterHeader) {
                return ((LetterHeader) o).txt.equals(txt);
            } else if (o instanceof String) {
                return ((String) o).equals(txt);
            }
            return false;
        }
    }
}
