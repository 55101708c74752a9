/*
 * Renders one conversation notification row from a database cursor. The public bind method resets
 * the shared views to a base look, sets the date label and delayed dimming, then picks a handler
 * by notification type to fill the image, title and text. After that, bindButtons runs for every
 * type. It queries stored view-button rows for the thread and message, and for each row also
 * queries its action rows. Each result becomes a styled button (when it has an action) or a link
 * (when it has a view), and a click listener sends the action request and/or opens the view's
 * intent.
 */
package com.quarenor.ui.messages.listitem;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.MessageButton;
import com.quarenor.model.data.MessageButtonAction;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.MessageButtonRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.conversation.ConversationCursor;
import com.quarenor.system.storage.sql.messageactionbutton.MessageactionbuttonCursor;
import com.quarenor.system.storage.sql.messageactionbutton.MessageactionbuttonSelection;
import com.quarenor.system.storage.sql.messageviewbutton.MessageviewbuttonCursor;
import com.quarenor.system.storage.sql.messageviewbutton.MessageviewbuttonSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.custom.image.RoundedImageView;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.DateUtil;
import com.quarenor.util.EmojiUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List item that shows a notification inside a conversation, together with its optional action buttons and links.
 */
public class ListConversationNotificationItem extends LinearLayout {
    /**
     * Filled by the generated ViewBinder when the constructor calls ButterKnife.bind and read by
     * every binding method below.
     */
    @Bind(R.id.img) ImageView mImage;
    @Bind(R.id.date) TextView mDate;
    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.text) TextView mText;
    @Bind(R.id.frame) ViewGroup mFrame;
    @Bind(R.id.button_container) ViewGroup mButtonContainer;
    @Bind(R.id.links_container) ViewGroup mLinksContainer;
    /**
     * Hidden at the start of every bind and made visible only by the question-chat trigger
     * handler.
     */
    @Bind(R.id.qa_chat_trigger_frame) LinearLayout mQuestionFrame;
    @Bind(R.id.qa_chat_trigger_question) TextView mTheQuestion;
    @Bind(R.id.qa_chat_trigger_myimg) RoundedImageView mMyimage;
    @Bind(R.id.qa_chat_trigger_myanswer) TextView mMyanswer;
    @Bind(R.id.qa_chat_trigger_theirimg) RoundedImageView mTheirimage;
    @Bind(R.id.qa_chat_trigger_theiranswer) TextView mTheiranswer;

    /**
     * Format string whose single positional argument is the gift's video id; the same id also
     * fills the playback URL below.
     */
    private static final String VIDEO_PREVIEW = "http://img.youtube.com/vi/%1$s/1.jpg";
    private static final String VIDEO_URL = "http://www.youtube.com/watch?v=%1$s";
    /**
     * Reused by every getDateLabel call to hold the message date, so no new Calendar is made for
     * each row.
     */
    private final Calendar calendar = Calendar.getInstance();

    public ListConversationNotificationItem(Context context) {
        super(context);
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up the child views by id and fails if they are absent.
        inflate(context, 2130903205, this);
        ButterKnife.bind(this);
    }

    /**
     * Because bind may run again on the same item, every property a handler might change is first
     * reset here. This covers visibility, colors, alpha and the image click listener. Otherwise a
     * previous row's hidden title or click action would carry over.
     */
    public void bind(Cursor cursor, int notificationtype, final User from, User to, boolean mine) {
        ConversationCursor data = new ConversationCursor(cursor);
        mFrame.setBackgroundResource(2131492907);
        mTitle.setTextColor(getResources().getColor(2131492908));
        mText.setTextColor(getResources().getColor(2131492908));
        mTitle.setVisibility(View.VISIBLE);
        mText.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
        mImage.setOnClickListener(null);
        mImage.setClickable(false);
        mQuestionFrame.setVisibility(View.GONE);
        setDateLabel(data);
        // Delayed messages are dimmed to 60% opacity on the whole frame.
        if (data.getIsdelayed()) {
            mFrame.setAlpha(0.6f);
        } else {
            mFrame.setAlpha(1.0f);
        }
        // Types 1 and 2 share one handler, which then branches on the type itself. Any type not
        // listed goes to the default handler.
        switch (notificationtype) {
            case 1:
            case 2:
                bindToUnlock(data, notificationtype, from, to, mine);
                break;
            case 4:
                bindToPhotoComment(data, from, to, mine);
                break;
            case 5:
                bindToNewMatch(from, data);
                break;
            case 11:
                bindToIgnoreUnlock(data);
                break;
            case 17:
                bindToGift(data, from, mine);
                break;
            case 37:
                bindToQAQuestion(data, from, to, mine);
                break;
            case 38:
                bindToQAAnswer(data, from, to, mine);
                break;
            case 39:
                bindToPhotoLike(data);
                break;
            case 41:
            case 42:
                bindToMIAB(data);
                break;
            case 43:
                bindToBirthday(data, from, to, mine);
                break;
            case 55:
                bindToQAchatTrigger(data, from, to, mine);
                // falls through to the default binding
            default:
                // For type 55 this runs after the trigger handler. Since 55 matches none of the
                // default handler's image cases, the image is hidden, and mText is overwritten
                // with the default text.
                bindToDefaultNotification(data, notificationtype, from, to, mine);
                break;
        }
        // Runs for every notification type, after the content is set, so action buttons and links
        // are rebuilt for whichever message this row shows.
        bindButtons(data);
    }

    /**
     * Picks "my" and "their" users from the mine flag. When mine, from is me and to is them;
     * otherwise the reverse. It then fills the question frame with both avatars, the question and
     * both answers.
     */
    private void bindToQAchatTrigger(ConversationCursor cursor, User from, User to, boolean mine) {
        User myUser;
        User theirUser;
        if (mine) {
            myUser = from;
        } else {
            myUser = to;
        }
        if (!mine) {
            theirUser = from;
        } else {
            theirUser = to;
        }
        Image.setAvatar(mMyimage, myUser);
        Image.setAvatar(mTheirimage, theirUser);
        mQuestionFrame.setVisibility(VISIBLE);
        mText.setText(cursor.getOptMessage());
        mTheQuestion.setText(cursor.getOptQuestion());
        mTheiranswer.setText(cursor.getOptOtheranswer());
        mMyanswer.setText(cursor.getOptMyAnswer());
        // The question frame is dimmed separately from mFrame to match it for delayed messages.
        if (cursor.getIsdelayed()) {
            mQuestionFrame.setAlpha(0.6f);
        } else {
            mQuestionFrame.setAlpha(1.0f);
        }
        // Matching answers give my answer one highlight color; differing answers give it another.
        // Their answer keeps the same color in both cases.
        if (cursor.getOptOtheranswer().equals(cursor.getOptMyAnswer())) {
            mMyanswer.setTextColor(getResources().getColor(2131492901));
            mTheiranswer.setTextColor(getResources().getColor(2131492902));
        } else {
            mMyanswer.setTextColor(getResources().getColor(2131492934));
            mTheiranswer.setTextColor(getResources().getColor(2131492902));
        }
    }

    /**
     * Only the icon depends on the type here. Unlisted types hide the image. Title and text come
     * from getOptMessage.
     */
    private void bindToDefaultNotification(ConversationCursor cursor, int notificationtype, User from, User to, boolean mine) {
        switch (notificationtype) {
            case 3:
            case 21:
                mImage.setImageResource(2130837705);
                break;
            case 12:
            case 19:
            case 22:
                mImage.setImageResource(2130837865);
                break;
            case 15:
                mImage.setImageResource(2130837683);
                break;
            case 20:
            case 31:
                mImage.setImageResource(2130837865);
                break;
            case 27:
                Image.setAvatar(mImage, from);
                break;
            case 35:
                mImage.setImageResource(2130837683);
                break;
            default:
                mImage.setVisibility(View.GONE);
                break;
        }
        String[] messages = getOptMessage(cursor, cursor.getMessage());
        if (messages[0] != null) {
            mTitle.setText(messages[0]);
        }
        // The title is hidden when there is no optional title; otherwise it shows the text set
        // just above.
        mTitle.setVisibility(messages[0] == null ? View.GONE : View.VISIBLE);
        mText.setText(EmojiUtil.addEmoji(getContext(), messages[1]));
    }

    /**
     * The drawable and color are reset on every call, so a row that was delayed before does not
     * keep the pending icon. For a delayed message the date text is then replaced by the pending
     * sentence.
     */
    private void setDateLabel(ConversationCursor cursor) {
        mDate.setText(getDateLabel(cursor));
        mDate.setTextColor(getResources().getColor(2131492902));
        mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (cursor.getIsdelayed()) {
            mDate.setCompoundDrawablesWithIntrinsicBounds(2130837862, 0, 0, 0);
            mDate.setTextColor(getResources().getColor(2131492903));
            mDate.setText(Sentence.get(R.string.delayed_message_pending));
        }
    }

    private void bindToIgnoreUnlock(ConversationCursor cursor) {
        mImage.setImageResource(2130838072);
        mText.setText(cursor.getMessage());
    }

    public void bindToMIAB(ConversationCursor cursor) {
        mImage.setImageResource(2130838057);
        mTitle.setVisibility(View.GONE);
        mText.setTextColor(getResources().getColor(2131492905));
        mText.setText(cursor.getMessage());
    }

    /**
     * Only types 1 and 2 reach this method, and each gets its own text color and icon.
     */
    private void bindToUnlock(ConversationCursor cursor, int notificationtype, User from, User to, boolean mine) {
        switch (notificationtype) {
            case 1:
                mText.setTextColor(getResources().getColor(2131492908));
                mImage.setImageResource(2130838072);
                break;
            case 2:
                mText.setTextColor(getResources().getColor(2131492906));
                mImage.setImageResource(2130838064);
                break;
        }
        mTitle.setVisibility(View.GONE);
        mText.setText(cursor.getMessage());
    }

    private void bindToBirthday(ConversationCursor cursor, User from, User to, boolean mine) {
        mImage.setImageResource(2130838110);
        mTitle.setVisibility(View.GONE);
        mText.setText(cursor.getMessage());
        mText.setTextColor(getResources().getColor(2131492910));
    }

    private void bindToQAQuestion(ConversationCursor cursor, User from, User to, boolean mine) {
        mImage.setImageResource(2130838058);
        if (mine) {
            mTitle.setText(Sentence.from(R.string.qa_you_asked).put("username", to.getFirstName()).format());
        } else {
            mTitle.setText(Sentence.from(R.string.qa_other_asks).put("username", from.getFirstName()).format());
        }
        // Html.fromHtml(...).toString() drops any markup so the text view shows plain text.
        mText.setText(Html.fromHtml(cursor.getMessage()).toString());
    }

    private void bindToQAAnswer(ConversationCursor cursor, User from, User to, boolean mine) {
        if (mine) {
            mImage.setImageResource(2130838061);
            mTitle.setTextColor(getResources().getColor(2131492906));
            mTitle.setText(Sentence.get(R.string.qa_you_answered));
        } else {
            mImage.setImageResource(2130838058);
            mTitle.setText(Sentence.from(R.string.qa_other_answers).put("username", from.getFirstName()).format());
        }
        mText.setText(Html.fromHtml(cursor.getMessage()).toString());
    }

    /**
     * The gift frame and title use their own background and color in place of the base ones set in
     * bind.
     */
    private void bindToGift(final ConversationCursor cursor, final User from, boolean mine) {
        mFrame.setBackgroundResource(2131492909);
        mTitle.setTextColor(getResources().getColor(2131492910));
        String[] messages = getOptMessage(cursor, cursor.getMessage());
        // With an optional title, title and detail are joined with no separator. For example,
        // "Gift" and " for you" become "Gift for you".
        if (messages[0] != null) {
            mText.setText(EmojiUtil.addEmoji(getContext(), messages[0] + messages[1]));
        } else {
            mText.setText(EmojiUtil.addEmoji(getContext(), messages[1]));
        }
        if (mine) {
            mTitle.setText(Sentence.from(R.string.gift_sent_by_you_chat_bubble).put("user", from.getGender()).format());
        } else {
            mTitle.setText(Sentence.from(R.string.gift_sent_by_other_chat_bubble).put("username", from.getFirstName()).format());
        }
        // A non-empty video id shows the video preview image, and tapping it opens the video URL.
        // Otherwise the stored image URL is shown, and the click listener does nothing.
        final String videoId = cursor.getVideourl();
        if (videoId != null && videoId.length() > 0) {
            Image.set(mImage, String.format(VIDEO_PREVIEW, videoId));
        } else {
            Image.set(mImage, cursor.getImageurl());
        }
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoId != null && videoId.length() > 0) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(VIDEO_URL, videoId))));
                }
            }
        });
    }

    private void bindToPhotoComment(ConversationCursor cursor, User from, User to, boolean mine) {
        String[] messages = getOptMessage(cursor, cursor.getMessage());
        if (messages[0] != null) {
            mText.setText(messages[0] + messages[1]);
        } else {
            mText.setText(messages[1]);
        }
        if (mine) {
            mTitle.setText(Sentence.get(R.string.photocomment_sent_by_you_chat_bubble));
        } else {
            // When from is null and the message is not mine, the title is left with whatever text
            // it already had.
            if (from != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("username", from.getFirstName());
                map.put("user", from.getGender());
                mTitle.setText(Sentence.from(R.string.photocomment_sent_by_other_chat_bubble).put(map).format());
            }
        }
        // For a deleted photo the image is hidden, and the text is replaced with the deleted
        // notice, overriding the message text set above.
        if (!cursor.getIsphotodeleted()) {
            Image.set(mImage, cursor.getImageurl());
        } else {
            mImage.setVisibility(View.GONE);
            mText.setText(Sentence.get(R.string.photocomment_deleted));
        }
    }

    private void bindToNewMatch(User from, ConversationCursor cursor) {
        mTitle.setVisibility(View.GONE);
        mImage.setImageResource(2130838111);
        mText.setTextColor(getResources().getColor(2131492910));
        mText.setText(Sentence.from(R.string.conversation_you_match_with).put("username", from.getFirstName()).put("user", from.getGender()).format());
    }

    private void bindToPhotoLike(ConversationCursor cursor) {
        mTitle.setVisibility(View.GONE);
        mText.setText(EmojiUtil.addEmoji(getContext(), cursor.getMessage()));
        if (!cursor.getIsphotodeleted()) {
            Image.set(mImage, cursor.getImageurl());
        } else {
            mImage.setVisibility(View.GONE);
            mText.setText(Sentence.get(R.string.photocomment_deleted));
        }
    }

    /**
     * Returns the optional title (which may be null) and the detail text. The detail falls back to
     * the plain message when the optional message is null or empty. For example, an empty optional
     * message and "Hi" give {title, "Hi"}.
     */
    private String[] getOptMessage(ConversationCursor cursor, String message) {
        String title = cursor.getOptTitle();
        String detailed = cursor.getOptMessage();
        if (TextUtils.isEmpty(detailed)) {
            detailed = message;
        }
        return new String[] { title, detailed };
    }

    /**
     * Both containers are emptied before rebuilding so repeated binds do not stack old buttons.
     */
    private void bindButtons(final ConversationCursor cursor) {
        List<MessageButton> messageButtons = getMessageButton(cursor.getThreadid(), cursor.getMessageid(), getContext().getContentResolver());
        mButtonContainer.removeAllViews();
        mLinksContainer.removeAllViews();
        if (!messageButtons.isEmpty()) {
            // Each view gets an equal weight share. With 4 buttons the weight is 0.25 each. The
            // method is not called with zero buttons because of the isEmpty check.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f / messageButtons.size());
            for (final MessageButton mb : messageButtons) {
                Button button = null;
                TextView link = null;
                if (mb.getAction() != null) {
                    button = new Button(getContext(), null, 2131296331);
                    button.setText(mb.getTitle());
                    // Inserting at min(id, childCount) keeps ids in order when they arrive out of
                    // order. Ids 2 then 0: id 2 goes to index min(2,0)=0, then id 0 goes to index
                    // min(0,1)=0, giving [0, 2].
                    mButtonContainer.addView(button, Math.min(mb.getId(), mButtonContainer.getChildCount()), params);
                }
                if (mb.getView() != null) {
                    link = new TextView(getContext());
                    link.setText(mb.getTitle());
                    link.setTextAppearance(getContext(), 2131296376);
                    mLinksContainer.addView(link, Math.min(mb.getId(), mLinksContainer.getChildCount()), params);
                }
                // the link takes the listener when both a button and a link exist
                if (button != null || link != null) {
                    setMessageButtonListener(link == null ? button : link, mb, cursor.getThreadid(), cursor.getMessageid());
                }
            }
        }
        // A container with no children is collapsed so it takes no space.
        mButtonContainer.setVisibility(mButtonContainer.getChildCount() == 0 ? View.GONE : VISIBLE);
        mLinksContainer.setVisibility(mLinksContainer.getChildCount() == 0 ? View.GONE : VISIBLE);
    }

    /**
     * On click, an action first deletes the stored message entry for this button, then sends the
     * action request, then posts an UPDATE component event for this class. Separately, a view URI
     * is turned into an intent, which is started only if LaunchHelper returns one.
     */
    private void setMessageButtonListener(View component, final MessageButton messageButton, final String threadId, final long messageId) {
        component.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageButton.getAction() != null) {
                    DatabaseUtil.deleteMessageFromActionButton(getContext(), threadId, messageId, messageButton.getId());
                    Requestor.send(getContext(), new MessageButtonRequest(messageButton.getAction()));
                    Bus.COMPONENT.post(new ComponentEvent(ListConversationNotificationItem.class, ComponentEvent.Action.UPDATE));
                }
                if (messageButton.getView() != null) {
                    Intent intent = LaunchHelper.getIntentForURI(getContext(), messageButton.getView());
                    if (intent != null)
                        getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns one MessageButton per view-button row for the thread and message. The list is empty
     * when the query returns null or no rows. Each button's action comes from a second query, and
     * is null when no action rows exist. That null decides later whether a button is created.
     */
    private List<MessageButton> getMessageButton(String threadId, long messageId, ContentResolver resolver) {
        List<MessageButton> buttons = new ArrayList<>();
        MessageviewbuttonSelection messageviewbuttonSelection = new MessageviewbuttonSelection();
        MessageviewbuttonCursor cursor = messageviewbuttonSelection.threadid(threadId).and().messageid(messageId).query(resolver);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    MessageButtonAction mba = createActionForButton(threadId, messageId, cursor.getButtonid(), resolver);
                    MessageButton mb = new MessageButton();
                    mb.setId(cursor.getButtonid());
                    mb.setAction(mba);
                    mb.setTitle(cursor.getTitle());
                    mb.setView(cursor.getView());
                    buttons.add(mb);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return buttons;
    }

    /**
     * Returns null when no action rows match the thread, message and button id. The method comes
     * from the first row, and params collect every row's param and value. A repeated param name
     * keeps the value of the later row.
     */
    private MessageButtonAction createActionForButton(String threadId, long messageId, int buttonId, ContentResolver resolver) {
        MessageButtonAction action = null;
        MessageactionbuttonSelection messageactionbuttonSelection = new MessageactionbuttonSelection();
        MessageactionbuttonCursor cursor = messageactionbuttonSelection.threadid(threadId).and().messageid(messageId).and().buttonid(buttonId).query(resolver);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                action = new MessageButtonAction();
                action.setMethod(cursor.getMethod());
                HashMap<String, String> params = new HashMap<>();
                while (!cursor.isAfterLast()) {
                    params.put(cursor.getParam(), cursor.getValue());
                    cursor.moveToNext();
                }
                action.setParams(params);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return action;
    }

    /**
     * A date that cannot be parsed as a number gives the pending label; Long.parseLong also throws
     * NumberFormatException for null. For example, "86400" becomes 86,400,000 ms.
     */
    private String getDateLabel(ConversationCursor cursor) {
        String dateLabel;
        Date date;
        try {
            // the stored date is in seconds
            date = new Date(Long.parseLong(cursor.getDate()) * 1000);
        } catch (NumberFormatException ex) {
            return Sentence.get(R.string.general_pending);
        }
        calendar.setTime(date);
        Calendar today = Calendar.getInstance();
        // A same-day date shows the time. Otherwise today is moved back one day to test for
        // yesterday, and any older date shows the formatted date.
        if (DateUtil.isDay(calendar, today)) {
            dateLabel = DateUtil.formateTime(date);
        } else {
            today.add(Calendar.DAY_OF_MONTH, -1);
            if (DateUtil.isDay(calendar, today)) {
                dateLabel = Sentence.get(R.string.yesterday);
            } else {
                dateLabel = DateUtil.formatDate(date);
            }
        }
        return dateLabel;
    }
}
