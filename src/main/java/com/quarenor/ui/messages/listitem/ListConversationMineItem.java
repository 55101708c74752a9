/*
 * Renders one conversation row for a message the current user sent, reading the row through a
 * ConversationCursor. The constructor inflates the layout and binds the views. One of bind,
 * bindToSticker or bindToClip then fills those shared views, and each one toggles the snippet and
 * image visibility itself, so a reused row can switch between text, sticker and clip. bind chooses
 * the bubble style, date text and bottle-reply section from the row's flags, and uses getDateLabel
 * for stored messages.
 */
package com.quarenor.ui.messages.listitem;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Clip;
import com.quarenor.system.api.parser.GsonParser;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.sql.conversation.ConversationCursor;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;
import com.quarenor.util.EmojiUtil;
import com.quarenor.util.UIUtil;

import java.util.Calendar;
import java.util.Date;

public class ListConversationMineItem extends LinearLayout
{

    @Bind(R.id.avatar) ImageView mAvatar;
    @Bind(R.id.conversation_image) ImageView mImage;
    @Bind(R.id.conversation_snippet) TextView mSnippet;
    @Bind(R.id.conversation_date) TextView mDate;
    @Bind(R.id.miab_result_message) TextView mMIABResultMessage;
    @Bind(R.id.miab_indicator) ImageView mMIABIndicator;
    @Bind(R.id.miab_container) View mMiabContainer;

    /**
     * Holds the message time parsed by getDateLabel and is reused across calls instead of being
     * created for each row.
     */
    private final Calendar calendar = Calendar.getInstance();

    public ListConversationMineItem(final Context context)
    {
        super(context);
        inflate(context, R.layout.view_list_conversation_item_mine, this);
        // The layout must be inflated into this view before binding, because binding looks up its
        // child views and fails on any required one that is absent.
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
        // Adds a 10dp gap below each row, converted to pixels for the screen density.
        int padding = (int) UIUtil.getDipToPixel(context,10);
        setPadding(0,0,0,padding);
    }

    /**
     * Fills a text message row. Notification type 42 shows the bottle reply text with the bottle
     * header and indicator, 41 shows the plain message with only the indicator, and any other type
     * hides both. Every branch sets both visibilities, so a reused row never keeps the previous
     * row's state.
     */
    public void bind(final Cursor cursor, final State state)
    {
        final ConversationCursor item = new ConversationCursor(cursor);
        
        String message = null;

        if (item.getNotificationtype() == 42)
        {
            mMIABResultMessage.setText(Sentence.get(R.string.message_in_a_bottle_conversation_reply_mine));
            message = item.getBottlereply();
            mMIABIndicator.setVisibility(VISIBLE);
            mMiabContainer.setVisibility(VISIBLE);
        } else
        if (item.getNotificationtype() == 41)
        {
            message = item.getMessage();
            mMIABIndicator.setVisibility(VISIBLE);
            mMiabContainer.setVisibility(GONE);
        } else
        {
            message = item.getMessage();
            mMIABIndicator.setVisibility(GONE);
            mMiabContainer.setVisibility(GONE);
        }



        mSnippet.setText(EmojiUtil.addEmoji(getContext(), message));
        // Resets the date colour and icon to defaults first, because the branches below only
        // override them in some cases.
        mDate.setTextColor(getResources().getColor(R.color.twoo_grey_darker));
        mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Delayed takes precedence, then stored messages show their date label, and anything else
        // is still being sent.
        if (item.getIsdelayed()) {
            mDate.setText(Sentence.get(R.string.delayed_message_pending));
            mDate.setTextColor(getResources().getColor(R.color.twoo_grey_darker_transparent));
        } else
        if (item.getIspersistant()) {
            mDate.setText(getDateLabel(item));
        } else {
            mDate.setText(Sentence.get(R.string.general_sending));
        }



        //Message bubble
        if (item.getIsautoreply() || item.getIsthanksreply()) {
            // Auto and thanks replies always get a fixed red icon instead of the user's avatar and
            // the red bubble, whatever their delayed or premium flags are.
            mAvatar.setImageResource(R.drawable.twooicon_red);
            mSnippet.setBackgroundResource(R.drawable.bg_chat_bubble_red);
            mSnippet.setTextColor(getResources().getColor(R.color.twoo_red_dark));

            mDate.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        } else {
            // A message that is both delayed and premium gets the red bubble and clock icon, not
            // the blue premium style.
            if (item.getIsdelayed()) {
                mSnippet.setBackgroundResource(R.drawable.bg_chat_bubble_red);
                mSnippet.setTextColor(getResources().getColor(R.color.twoo_red_dark));
                mDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_conversation_clock, 0, 0, 0);
            } else
            if (item.getIspremium()) {
                mSnippet.setBackgroundResource(R.drawable.bg_chat_bubble_blue);
                mSnippet.setTextColor(getResources().getColor(R.color.twoo_white));
                mDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_conversation_star_blue, 0, 0, 0);
            } else {
                mSnippet.setBackgroundResource(R.drawable.bg_chat_bubble_red);
                mSnippet.setTextColor(getResources().getColor(R.color.twoo_red_dark));
                mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Only messages that are not auto or thanks replies show the current user's avatar
            // from state.
            Image.setAvatar(mAvatar, state.getCurrentUser());

        }

        //Set the bubble padding again after changing the background
           int padding = getResources().getDimensionPixelSize(R.dimen.message_bubble_padding);
        // The right edge uses its own dimension, separate from the other three sides.
        mSnippet.setPadding(
                padding,
                padding,
                getResources().getDimensionPixelSize(R.dimen.message_bubble_padding_right),
                padding);

        // Delayed messages are drawn at 30% opacity, and others are reset to full so a reused row
        // does not stay faded.
        if(item.getIsdelayed())
            mSnippet.setAlpha(0.3f);
        else
            mSnippet.setAlpha(1f);


        // Restores the text layout, undoing what bindToSticker or bindToClip may have hidden on a
        // reused row.
        mDate.setVisibility(VISIBLE);
        mSnippet.setVisibility(VISIBLE);
        mImage.setVisibility(GONE);
    }

    /**
     * Shows a sticker image in place of the text. Unlike bind, it leaves the bubble, avatar and
     * bottle views as they are.
     */
    public void bindToSticker(final Cursor cursor)
    {
        final ConversationCursor item = new ConversationCursor(cursor);

        mDate.setVisibility(GONE);
        mSnippet.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);

        // Fixed 96dp square, placed to the left of the view with the given id. setMargins takes
        // pixels, so the 20 right margin does not scale with density.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) UIUtil.getDipToPixel(getContext(),96),
                (int) UIUtil.getDipToPixel(getContext(),96)
        );
        params.addRule(RelativeLayout.LEFT_OF, 2131559021);
        params.setMargins(0,0,20,0);
        mImage.setLayoutParams(params);

        String url = item.getImageurl();
        Image.set(mImage, url);

        mImage.setBackgroundResource(R.color.twoo_grey_light);

        // The posted event carries only this class and the tap action, not which sticker was
        // tapped.
        mImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bus.COMPONENT.post(new ComponentEvent(ListConversationMineItem.class, ComponentEvent.Action.TAPPED_STICKER));
            }
        });
    }

    /**
     * Shows a clip as a play or pause icon in a bubble. Unlike bindToSticker, it leaves mDate's
     * visibility unchanged.
     */
    public void bindToClip(final Cursor cursor) {
        final ConversationCursor item = new ConversationCursor(cursor);

        mSnippet.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.LEFT_OF, 2131559021);
        params.setMargins(0,0,20,0);
        mImage.setLayoutParams(params);

        // Parses the row's clip text as JSON into a Clip so its play count can be read.
        Clip clip = GsonParser.getInstance().parse(item.getOptClip(), Clip.class);
        mImage.setBackgroundResource(R.drawable.bg_chat_bubble_red);

        // A play count above zero gives the lighter rounded bubble with a play icon; zero or less
        // gives the dark one with a pause icon.
        if (clip.getPlayCount() > 0) {
            mImage.setBackgroundResource(R.drawable.bg_chat_bubble_red_rounded);
            mImage.setImageResource(R.drawable.ic_playwidget_play_white);
        } else {
            mImage.setBackgroundResource(R.drawable.bg_chat_bubble_red_dark_rounded);
            mImage.setImageResource(R.drawable.ic_playwidget_pause_white);
        }
    }

    /**
     * Builds the date text from a date stored as seconds since the epoch. The value is multiplied
     * by 1000 because Date takes milliseconds, so 86400 becomes 86400000 ms. Text that is not a
     * whole number, including null or empty, returns the pending label instead.
     */
    protected String getDateLabel(ConversationCursor item) {
        String dateisoString = item.getDate();

        Date date = null;
        try {
            date = new Date(Long.parseLong(dateisoString) * 1000);
        } catch (NumberFormatException exception) {
            return Sentence.get(R.string.general_pending);
        }
        this.calendar.setTime(date);


        Calendar today = Calendar.getInstance();

        // A date on the same calendar day as now shows only the time. Otherwise today is moved
        // back one day to test for yesterday, and anything older shows a full date.
        if (DateUtil.isDay(calendar, today)) {
            return DateUtil.formateTime(date);
        } else {
            today.add(Calendar.DATE, -1);
            if (DateUtil.isDay(calendar, today)) {
                return Sentence.get(R.string.yesterday);
            } else {
                return DateUtil.formatDate(date);
            }
        }
    }



}
