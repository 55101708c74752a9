/*
 * Renders one inbox row as a checkable RelativeLayout that shows either a conversation thread or a
 * grouped notification summary. bind inspects the cursor's columns and routes to bindThread or
 * bindGrouped, and both reset the styles, drawables and visibilities they use, since list rows are
 * reused. Thread rows combine name, online state, unread and premium styling, an icon-prefixed
 * snippet and a relative date label. The checked flag drives the row background through
 * setSelector, separately from binding.
 */
package com.quarenor.ui.messages.listitem;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.storage.sql.groupedinbox.GroupedinboxColumns;
import com.quarenor.system.storage.sql.groupedinbox.GroupedinboxCursor;
import com.quarenor.system.storage.sql.inbox.InboxCursor;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;
import com.quarenor.util.EmojiUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListThreadItem extends RelativeLayout implements Checkable {
    /**
     * Reused by getDateLabel across rows to hold the last message time.
     */
    private final Calendar calendar;

    @Bind(R.id.thread_avatar) ImageView mAvatar;
    @Bind(R.id.thread_name) TextView mName;
    @Bind(R.id.thread_snippet) TextView mSnippet;
    @Bind(R.id.thread_online_indicator) ImageView mIsOnline;
    @Bind(R.id.thread_date) TextView mDate;

    /**
     * Backing state for Checkable; only setChecked and toggle change it.
     */
    private boolean isChecked;

    /**
     * useCondensedView selects the account layout instead of the regular one; both are bound to
     * the same five fields.
     */
    public ListThreadItem(final Context context, final boolean useCondensedView) {
        super(context);
        if (useCondensedView) {
            inflate(context, R.layout.list_thread_item_account, this);
        } else {
            inflate(context, R.layout.list_thread_item, this);
        }
        ButterKnife.bind(this);
        calendar = Calendar.getInstance();

        // The 15dp dimension resource is already returned in pixels and is used as uniform
        // padding.
        final int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
        this.setPadding(padding, padding, padding, padding);
    }

    public void bind(final Cursor cursor) {
        // rows with a thread id are conversations, the others are grouped notifications
        final List<String> columnNames = Arrays.asList(new InboxCursor(cursor)
                .getColumnNames());

        // The presence of the threadid column decides the row type; the InboxCursor wrapper above
        // is used only to read column names.
        if (columnNames.contains("threadid")) {
            bindThread(cursor);
        } else {
            bindGrouped(cursor);
        }
    }

    /**
     * Grouped rows show an icon and a count sentence for group ids 12, 40, 35 and 15; for any
     * other id the snippet stays empty and the avatar keeps whatever image it had.
     */
    public void bindGrouped(final Cursor cursor) {
        final GroupedinboxCursor groupedCursor = new GroupedinboxCursor(cursor);

        final int groupId = groupedCursor.getGroupid();
        // The count fills the amount placeholder, so 3 grouped likes give the like sentence with
        // amount 3.
        final int messageCount = groupedCursor.getIntegerOrNull(GroupedinboxColumns.COUNT);

        String snippet = "";
        mAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        if (groupId == 12) {
            snippet = Sentence.from(R.string.my_messages_askprofile).put("amount", messageCount).format();
            mAvatar.setImageResource(R.drawable.message_icon_ask_profile);
        }

        if (groupId == 40) {
            snippet = Sentence.from(R.string.my_messages_like).put("amount", messageCount).format();
            mAvatar.setImageResource(R.drawable.message_icon_likes);
        }

        if (groupId == 35) {
            snippet = Sentence.from(R.string.my_messages_askanon).put("amount", messageCount).format();
            mAvatar.setImageResource(R.drawable.message_icon_reveals);
        }

        if (groupId == 15) {
            snippet = Sentence.from(R.string.my_messages_revealanon).put("amount", messageCount).format();
            mAvatar.setImageResource(R.drawable.message_icon_reveals_accepted);
        }

        // The name is hidden and the date emptied so only the icon and the sentence show; the date
        // and name styles are reset because this view may last have shown a thread.
        mName.setVisibility(View.GONE);
        mSnippet.setText(snippet);
        mDate.setText("");

        mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mDate.setTextAppearance(getContext(), R.style.Typo_DateMessage);
        setBackgroundResource(0);

        mName.setTextAppearance(getContext(), R.style.Typo_ListThreadName);
        mSnippet.setTextAppearance(getContext(), R.style.Typo_ListThreadSnippet);

        mIsOnline.setVisibility(View.GONE);
        mName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Fills a conversation row; styling is applied in sequence, so later steps can override
     * earlier ones for the same view.
     */
    public void bindThread(final Cursor cursor) {
        final InboxCursor threadCursor = new InboxCursor(cursor);

        mAvatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIsOnline.setVisibility(threadCursor.getIsonline() ? View.VISIBLE : View.GONE);
        mName.setVisibility(View.VISIBLE);

        // Helpdesk threads show the team name instead of "firstname, age".
        if (threadCursor.getIshelpdesk()) {
            mName.setText(Sentence.get(R.string.team_site));
        } else {
            mName.setText(threadCursor.getFirstname() + ", " + threadCursor.getAge());
        }

        // The base date style is set first so the premium branch below can override it with the
        // premium style.
        mDate.setTextAppearance(getContext(), R.style.Typo_DateMessage);
        // Unread rows get a red dot right of the date and unread name and snippet styles; read
        // rows use style resources given as literal ids, with a separate snippet style for delayed
        // messages.
        if (threadCursor.getIsunread()) {
            mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_red, 0);
            mName.setTextAppearance(getContext(), R.style.Typo_ListThreadNameUnread);
            mSnippet.setTextAppearance(getContext(), R.style.Typo_ListThreadSnippetUnread);
        } else {
            mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mName.setTextAppearance(getContext(), 2131296396);

            if (threadCursor.getIsdelayed()) {
                mSnippet.setTextAppearance(getContext(), 2131296378);
            } else {
                mSnippet.setTextAppearance(getContext(), 2131296377);
            }
        }

        // Premium rows replace any unread dot with a sparkle and tint the background; non-premium
        // rows clear the background, clear the date icon only when read, and so keep the red dot
        // on unread rows.
        if (threadCursor.getIspremium()) {
            setBackgroundColor(getResources().getColor(R.color.background_threadpremium));
            mDate.setTextAppearance(getContext(), R.style.Typo_Premium);
            mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sparkle_small, 0);
        } else {
            setBackgroundResource(0);
            if (!threadCursor.getIsunread()) {
                mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // fromHtml parses markup in the stored message and toString drops the styling, leaving
        // plain text for the snippet.
        final String plainMessage = Html.fromHtml(threadCursor.getMessage()).toString();

        final CharSequence messageWithEmoji = EmojiUtil.addEmoji(getContext(), plainMessage);


        // Snippet precedence: delayed shows a pending text instead of the message, then autoreply,
        // then has-replied, each prefixed with its icon; any other row shows the plain emoji text.
        if (threadCursor.getIsdelayed()) {
            final CharSequence awaitingResponse = Sentence.get(R.string.delayed_message_pending);
            final Drawable awaitingResponseDrawable = getResources().getDrawable(R.drawable.reminder_emoticon);
            mSnippet.setText(getDecoratedSnippet(mSnippet, awaitingResponse, awaitingResponseDrawable));
        } else if (threadCursor.getIsautoreply()) {
            final CharSequence autoReply = messageWithEmoji;
            final Drawable autoReplyDrawable = getResources().getDrawable(R.drawable.icon_autoreply);
            mSnippet.setText(getDecoratedSnippet(mSnippet, autoReply, autoReplyDrawable));
        } else if (threadCursor.getHasreplied()) {
            final CharSequence reply = messageWithEmoji;
            final Drawable replyDrawable = getResources().getDrawable(R.drawable.icon_multiconv);
            mSnippet.setText(getDecoratedSnippet(mSnippet, reply, replyDrawable));
        } else {
            mSnippet.setText(messageWithEmoji);
        }

        // Delayed rows show no date, matching the pending snippet.
        if (threadCursor.getIsdelayed()) {
            mDate.setText("");
        } else {
            mDate.setText(getDateLabel(threadCursor));
        }

        Image.setAvatar(mAvatar, threadCursor.getAvatar(), threadCursor.getGender());

        // Verified users get a badge right of the name; the else branch clears it on reused rows.
        if (threadCursor.getIsverified()) {
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_verified, 0);
        } else {
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Prefixes the snippet with three spaces and replaces the first two with an ImageSpan of the
     * icon, leaving the third as a gap; the icon is a square 1.25 times the text size, so 16px
     * text gives a 20px icon.
     */
    private CharSequence getDecoratedSnippet(final TextView snippetView, final CharSequence snippet, final Drawable icon) {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("   ");
        spannableStringBuilder.append(snippet);

        final int iconSize = (int) (snippetView.getTextSize() * 1.25);
        icon.setBounds(0, 0, iconSize, iconSize);
        spannableStringBuilder.setSpan(new ImageSpan(icon), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Uses the same today, yesterday or date rule as the conversation item, reading the last
     * message time in epoch seconds; the column has to parse as a long, otherwise parseLong throws
     * to the caller.
     */
    private String getDateLabel(final InboxCursor cursor) {
        final Date date = new Date(Long.parseLong(cursor.getLastmessagedate()) * 1000);
        calendar.setTime(date);

        final Calendar today = Calendar.getInstance();
        final String label;
        if (DateUtil.isDay(calendar, today)) {
            label = DateUtil.formateTime(date);

        } else {
            // Shifting today back a day lets the same isDay check recognise yesterday.
            today.add(Calendar.DAY_OF_MONTH, -1);
            if (DateUtil.isDay(calendar, today)) {
                label = Sentence.get(R.string.yesterday);

            } else {
                label = DateUtil.formatDate(date);
            }
        }
        return label;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The flag is stored before setSelector reads it to choose the background.
        this.isChecked = isChecked;
        setSelector();
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Flips the flag, then refreshes the background the same way setChecked does.
        isChecked = !isChecked;
        setSelector();
    }

    private void setSelector() {
        // The two literal ids are background resources, the first for checked; this replaces any
        // background set by bindThread or bindGrouped.
        setBackgroundResource(isChecked ? 2131492936 : 2131492937);
    }
}
