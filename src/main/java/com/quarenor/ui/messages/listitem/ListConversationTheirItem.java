/*
 * Renders one incoming message row of a conversation list as a vertical LinearLayout. The
 * constructor inflates the layout and binds its views, then one of three bind methods fills them
 * from a cursor row wrapped in a ConversationCursor. bind shows a text message with avatar, time
 * label and optional bottle banner, bindToSticker swaps the text for a fixed-size tappable image,
 * and bindToClip shows a clip thumbnail whose tap chooses between playback, a first-time dialog
 * and a purchase request. The user passed to bind is kept in a field and read by the avatar click
 * handler.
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
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Clip;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BuyUnlimited;
import com.quarenor.system.api.parser.GsonParser;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.storage.sql.conversation.ConversationCursor;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.DateUtil;
import com.quarenor.util.EmojiUtil;
import com.quarenor.util.UIUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ListConversationTheirItem extends LinearLayout {

    /**
     * Reused by getDateLabel on every call to hold the message time while it is compared with
     * today, rather than building a new Calendar per row.
     */
    private final Calendar calendar = Calendar.getInstance();
    @Bind(R.id.theirs_card_avatar) ImageView mAvatar;
    @Bind(R.id.image) ImageView mImage;
    @Bind(R.id.theirs_card_bottom_text) TextView mSnippet;
    @Bind(R.id.theirs_card_time) TextView mDate;
    @Bind(R.id.miab_card_label) TextView mMIABMessage;
    @Bind(R.id.miab_card_icon) ImageView mMIABIndicator;
    @Bind(R.id.miab_card)
    View mMiabContainer;
    /**
     * Set only by bind and read by onClickAvatar to pick the profile to open.
     */
    private User mUser;

    public ListConversationTheirItem(final Context context) {
        super(context);
        inflate(context, R.layout.list_conversation_theirs_item, this);
        // Binding has to follow inflation, because the bound fields are looked up among the views
        // just added to this layout.
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        // A 10dp bottom padding, converted to pixels for the current screen density, spaces
        // consecutive rows.
        setPadding(0, 0, 0, (int) UIUtil.getDipToPixel(context, 10));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.theirs_card_avatar)
    protected void onClickAvatar() {
        // Opens the profile of the user last passed to bind.
        getContext().startActivity(IntentHelper.getIntentShowProfile(getContext(), mUser.getUserid()));
    }

    /**
     * Fills the row for a text message and restores the visibilities that bindToSticker and
     * bindToClip change, so a reused row shows correctly whatever it last displayed.
     */
    public void bind(final Cursor cursor, User user) {
        final ConversationCursor conversationCursor = new ConversationCursor(cursor);

        mUser = user;
        final String lastMessage;

        // 42: reply to a message in a bottle, 41: original message in a bottle
        if (conversationCursor.getNotificationtype() == 42) {
            // The tags fill the named placeholders of the translated reply banner with the
            // sender's first name and gender.
            final HashMap<String, Object> tags = new HashMap<>();

            tags.put("username", user.getFirstName());
            tags.put("user", user.getGender());

            mMIABMessage.setText(Sentence.from(R.string.message_in_a_bottle_conversation_reply_theirs).put(tags).format());

            // For a reply the snippet shows the bottle reply column instead of the message column.
            lastMessage = conversationCursor.getBottlereply();

            // Replies show both the indicator icon and the banner container, originals show only
            // the icon, and all other types hide both.
            mMIABIndicator.setVisibility(View.VISIBLE);
            mMiabContainer.setVisibility(VISIBLE);
        } else if (conversationCursor.getNotificationtype() == 41) {
            lastMessage = conversationCursor.getMessage();

            mMIABIndicator.setVisibility(View.VISIBLE);
            mMiabContainer.setVisibility(View.GONE);
        } else {
            lastMessage = conversationCursor.getMessage();

            mMIABIndicator.setVisibility(View.GONE);
            mMiabContainer.setVisibility(View.GONE);
        }

        mSnippet.setText(EmojiUtil.addEmoji(getContext(), lastMessage));

        mDate.setText(getDateLabel(conversationCursor));

        // Premium messages get the premium bubble and a sparkle to the right of the time; the else
        // branch reverts both, which matters because rows are reused.
        if (conversationCursor.getIspremium()) {
            mSnippet.setBackgroundResource(R.drawable.bubble_left_premium);
            mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sparkle_small, 0);
        } else {
            mSnippet.setBackgroundResource(R.drawable.selector_theirs_list_item);
            mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Date and snippet are made visible and the image hidden again, undoing a previous sticker
        // binding of this view.
        mDate.setVisibility(VISIBLE);
        mSnippet.setVisibility(VISIBLE);
        mImage.setVisibility(GONE);

        Image.setAvatar(mAvatar, user);
    }

    /**
     * Shows a sticker image in place of the message; both date and snippet are hidden.
     */
    public void bindToSticker(final Cursor cursor) {
        final ConversationCursor conversationCursor = new ConversationCursor(cursor);

        mDate.setVisibility(GONE);
        mSnippet.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);

        // The image is fixed at 96 by 96 dp, placed to the right of the view with the given id,
        // with a left margin of 20 raw pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) UIUtil.getDipToPixel(getContext(), 96), (int) UIUtil.getDipToPixel(getContext(), 96));
        params.addRule(RelativeLayout.RIGHT_OF, 2131559021);
        params.setMargins(20, 0, 0, 0);

        mImage.setScaleType(ImageView.ScaleType.CENTER);
        mImage.setLayoutParams(params);
        // Clearing the background removes any bubble or thumbnail background left by bindToClip on
        // this reused view.
        mImage.setBackgroundResource(0);

        final String imageUrl = conversationCursor.getImageurl();
        Image.set(mImage, imageUrl);
        // A tap only posts a TAPPED_STICKER event on the component bus; handling it is up to the
        // bus subscribers.
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bus.COMPONENT.post(new ComponentEvent(ListConversationTheirItem.class, ComponentEvent.Action.TAPPED_STICKER));
            }
        });
    }

    /**
     * Shows a clip thumbnail whose appearance and tap behaviour depend on the clip's play count,
     * its play limit and the user's unlimited setting.
     */
    public void bindToClip(final Cursor cursor) {
        final ConversationCursor conversationCursor = new ConversationCursor(cursor);

        mSnippet.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) UIUtil.getDipToPixel(getContext(), 96), (int) UIUtil.getDipToPixel(getContext(), 96));

        // The clip is stored as JSON in the row and parsed into a fresh Clip on each bind; the
        // click listener below captures this instance.
        final Clip clip = GsonParser.getInstance().parse(conversationCursor.getOptClip(), Clip.class);

        // A clip past its play limit gets wrap-content size, the text bubble background and a
        // corrupt-clip image instead of its thumbnail.
        if (clip.isReachedPlayLimit()) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mImage.setBackgroundResource(R.drawable.selector_theirs_list_item);
            mImage.setImageResource(R.drawable.clipscorrupt);
        } else {
            // Otherwise the thumbnail becomes the background and the overlay shows the state: the
            // played icon if watched at least once, else the action icon when it has sound, else
            // the no-sound icon.
            if (clip.getPlayCount() > 0) {
                Image.setBackground(mImage, clip.getThumbUrl());
                mImage.setImageResource(R.drawable.conversationmediaoverlay_played);
            } else if (clip.isHasSound()) {
                Image.setBackground(mImage, clip.getThumbUrl());
                mImage.setImageResource(R.drawable.conversationmediaoverlay_action);
            } else {
                Image.setBackground(mImage, clip.getThumbUrl());
                mImage.setImageResource(R.drawable.conversationmediaoverlay_nosound);
            }
        }

        // Applied after the branch so both the fixed 96dp params and the wrap-content params get
        // the same placement and margin.
        params.addRule(RelativeLayout.RIGHT_OF, 2131559021);
        params.setMargins(20, 0, 0, 0);

        mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImage.setLayoutParams(params);
        // Clips past the limit get no listener, and setting null clears one left over from an
        // earlier binding of this view.
        if (!clip.isReachedPlayLimit()) {
            mImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing unless the play count is below the limit; with a limit of 2,
                    // a count of 2 ignores the tap.
                    if (!clip.isReachedPlayLimit() && clip.getPlayCount() < clip.getPlayLimit()) {
                        // The context is cast to AbstractActionBarActivity to reach the app state,
                        // so this view has to live inside such an activity.
                        final State state = ((AbstractActionBarActivity) getContext()).getState();
                        if (clip.getPlayCount() == 0) {
                            final Preference preference = new Preference(getContext(), state.getCurrentUser().getUserid());
                            // The first tap on an unwatched clip shows a one-time explanatory
                            // dialog and stores the flag under the current user's id; the clip
                            // does not play on that tap. Later taps on unwatched clips start
                            // playback directly.
                            if (!preference.get("com.quarenor.preferences.HASSEENCLIPSFIRSTTIMEDIALOG", false)) {
                                preference.put("com.quarenor.preferences.HASSEENCLIPSFIRSTTIMEDIALOG", true);

                                int body;
                                // The dialog body differs for users whose settings have unlimited
                                // enabled.
                                if (state.getUserSettings().getUnlimited()) {
                                    body = R.string.clips_first_time_isunlimited_body;
                                } else {
                                    body = R.string.clips_first_time_body;
                                }

                                DialogHelper.showConfirmSomethingDialog(((AbstractActionBarActivity) getContext()).getSupportFragmentManager(), IntentHelper.generateServiceRequestId(), R.string.clips_first_time_title, body);
                            } else {
                                getContext().startActivity(IntentHelper.getIntentMediaPlayback(getContext(), clip));
                            }
                        } else if (clip.getPlayCount() == 1 && state.getUserSettings().getUnlimited()) {
                            // A clip watched once replays only for unlimited users; any other
                            // case, such as a count of 1 without unlimited, starts the
                            // BuyUnlimited action request instead.
                            getContext().startActivity(IntentHelper.getIntentMediaPlayback(getContext(), clip));
                        } else {
                            ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BuyUnlimited(state));
                        }
                    }
                }
            });
        } else {
            mImage.setOnClickListener(null);
        }
    }

    /**
     * Turns the row's date, epoch seconds held as a string, into a label: the time of day if
     * DateUtil.isDay matches today, the yesterday string if it matches the day before, otherwise a
     * formatted date.
     */
    protected String getDateLabel(final ConversationCursor cursor) {
        final Date date;

        try {
            // Multiplying by 1000 converts seconds into the milliseconds Date expects, so
            // "1700000000" becomes 1700000000000 ms; a null or non-numeric value makes parseLong
            // throw, and the pending label is returned.
            date = new Date(Long.parseLong(cursor.getDate()) * 1000);
        } catch (NumberFormatException error) {
            return Sentence.get(R.string.general_pending);
        }

        calendar.setTime(date);

        // A separate Calendar for the current time, because it is shifted back a day below.
        final Calendar today = Calendar.getInstance();
        final String label;
        if (DateUtil.isDay(calendar, today)) {
            label = DateUtil.formateTime(date);

        } else {
            // Stepping back one day lets the same isDay check recognise yesterday, including
            // across month boundaries.
            today.add(Calendar.DAY_OF_MONTH, -1);
            if (DateUtil.isDay(calendar, today)) {
                label = Sentence.get(R.string.yesterday);

            } else {
                label = DateUtil.formatDate(date);
            }
        }
        return label;
    }
}
