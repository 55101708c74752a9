/*
 * Hosts one empty-state page at a time, chosen by a Mode. The mode can come from the layout
 * attribute or from setEmptyPageMode, but only setEmptyPageMode builds a page: it clears the
 * children and adds the page for the current mode. bind only stores the Rule, User and State that
 * the conversation paywall page needs, so it must run before setEmptyPageMode when that mode is
 * chosen.
 */
package com.quarenor.ui.empty;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.quarenor.R;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.empty.pages.BlockedPeopleEmptyPage;
import com.quarenor.ui.empty.pages.ConversationEmptyPage;
import com.quarenor.ui.empty.pages.ConversationPaywallPage;
import com.quarenor.ui.empty.pages.InboxEmptyPage;
import com.quarenor.ui.empty.pages.MatchesEmptyPage;
import com.quarenor.ui.empty.pages.PlayEmptyPage;
import com.quarenor.ui.empty.pages.PrivateAccessEmptyPage;
import com.quarenor.ui.empty.pages.SearchEmptyPage;
import com.quarenor.ui.empty.pages.SmartMatchEmptyPage;
import com.quarenor.ui.empty.pages.VisitorsEmptyPage;
import com.quarenor.ui.empty.pages.WhoLikesMeEmptyPage;

/**
 * Container that shows the empty page belonging to the current mode
 *
 */
public class EmptyPager extends FrameLayout {

    /**
     * Each mode carries a fixed integer, the value the layout attribute uses; the numbers skip 5,
     * 8, 10 to 15 and 18, so not every integer maps to a mode.
     */
    public enum Mode {
        SEARCH(0),
        INBOX(1),
        VISITORS(2),
        WHOLIKESME(3),
        WHOILIKE(4),
        MYMATCHES(6),
        CONVERSATION(7),
        PERMBLOCKED(9),
        PERMPICTURES(16),
        SMARTMATCH(17),
        CONVERSATION_PAYWALL(19);


        private static final SparseArray<Mode> modes = new SparseArray<Mode>();

        static {
            for (Mode messageType : values()) {
                modes.put(messageType.nativeInt, messageType);
            }
        }

        public final int nativeInt;

        Mode(int nativeInt) {
            this.nativeInt = nativeInt;
        }

        /**
         * Returns null for negative input and also for any number with no mode, since
         * SparseArray.get yields null for a missing key: getMode(5) gives null, getMode(7) gives
         * CONVERSATION.
         */
        public static Mode getMode(int nativeInt) {
            if (nativeInt < 0) {
                return null;
            } else {
                return modes.get(nativeInt);
            }
        }
    }

    /**
     * Stays SEARCH with the one-argument constructor; the attribute constructors replace it with
     * the parsed mode.
     */
    Mode mEmptyPageMode = Mode.SEARCH;
    private Rule mRule;
    private User mUser;
    private State state;

    public EmptyPager(Context context) {
        super(context);
        this.init();
    }

    public EmptyPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.parseAttrs(context, attrs);
        this.init();
    }

    public EmptyPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the first attribute of the EmptyPager styleable as an int, defaulting to SEARCH's
     * number, and maps it through getMode; recycling in finally returns the TypedArray even if the
     * read throws.
     */
    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmptyPager, 0, 0);
        try {
            mEmptyPageMode = Mode.getMode(typedArray.getInt(0, Mode.SEARCH.nativeInt));
        } finally {
            typedArray.recycle();
        }
    }

    private void init() {
        // Fills the parent and starts with no children; nothing is shown until setEmptyPageMode.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        removeAllViews();
    }

    public void setEmptyPageMode(Mode mode, State state) {
        mEmptyPageMode = mode;
        this.state = state;
        // In the layout editor preview, only the mode and state are stored and no page is built.
        if (!isInEditMode()) {
            attachEmptyPage();
        }
    }

    /**
     * Only stores references; a later bind does not change a page already attached, because the
     * paywall page copies them when attachEmptyPage builds it.
     */
    public void bind(Rule rule, User user, State state) {
        mRule = rule;
        mUser = user;
        this.state = state;
    }

    private void attachEmptyPage() {
        // Clearing first makes each call replace the previous page instead of stacking a second
        // one in the FrameLayout.
        removeAllViews();
        Context context = getContext();
        switch (mEmptyPageMode) {
            case SEARCH:
                addView(new SearchEmptyPage(context, ""));
                break;
            case INBOX:
                addView(new InboxEmptyPage(context));
                break;
            case WHOLIKESME:
                addView(new WhoLikesMeEmptyPage(context, state));
                break;
            case WHOILIKE:
                addView(new PlayEmptyPage(context, Sentence.get(R.string.i_like_empty_title)));
                break;
            case MYMATCHES:
                addView(new MatchesEmptyPage(context, state));
                break;
            case CONVERSATION:
                addView(new ConversationEmptyPage(context));
                break;
            case PERMBLOCKED:
                addView(new BlockedPeopleEmptyPage(context));
                break;
            case SMARTMATCH:
                addView(new SmartMatchEmptyPage(context));
                break;
            case CONVERSATION_PAYWALL:
                addView(new ConversationPaywallPage(context, mUser, mRule, state));
                break;
            case VISITORS:
                addView(new VisitorsEmptyPage(context, state));
                break;
            case PERMPICTURES:
                addView(new PrivateAccessEmptyPage(context));
                break;
        }
    }
}
