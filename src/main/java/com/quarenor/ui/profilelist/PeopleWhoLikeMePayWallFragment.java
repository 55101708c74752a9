/*
 * Paywall screen for the likes list. It shows a header with the new-like count and a highlighted
 * span, a pager of likers read from the local likes table through a cursor loader, a button that
 * starts a BrowseLikesMe action, and a link to the games. On first creation it sends an unfiltered
 * likes search with an unbounded pager, and the matching CommFinishedEvent records the page count.
 * The user can flip through at most three pages; paging past them, or tapping when there is at
 * most one page, triggers the paywall action.
 */
package com.quarenor.ui.profilelist;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.data.Pager;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BrowseLikesMe;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LikesMeSearchRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.profileslikesme.ProfileslikesmeColumns;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.WholikesmePaywallAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.Makeup;

/**
 * Paywall shown for the people who like the user.
 */
public class PeopleWhoLikeMePayWallFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener {
    /**
     * Identifies the profile cursor loader within this fragment's LoaderManager.
     */
    private static final int PROFILES_CURSOR_LOADER = 1;

    @Bind(R.id.wholikesmepaywall_header)
    TextView paywallHeader;
    @Bind(R.id.wholikesmepaywall_subheader)
    TextView paywallSubHeader;
    @Bind(R.id.wholikesmepaywall_button)
    Button paywallPremiumbutton;
    @Bind(R.id.wholikesmepaywall_playgames)
    TextView paywallPlaydiscover;
    @Bind(R.id.wholikesmepaywall_viewpager)
    ViewPager paywallViewpager;

    /**
     * Both protected fields are written to and read from the saved Bundle by the generated Icicle
     * helper.
     */
    protected Pager mResultPager;
    protected int mPaginatedSearchRequestId;

    private WholikesmePaywallAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wholikesme_paywall, container, false);
        ButterKnife.bind(this, root);

        int newDataCount = getState().getUserCounters().getWholikesme().getNewData();
        String header = Sentence.from(R.string.wholikesme_paywall_header).put("count", newDataCount).format();
        // The start index is taken before "<b>" is removed and the end index after, so both refer
        // to the stripped text. For "You have <b>5 likes</b>!" the start is 9, the end is 16, and
        // the span length is 7. Both markers must appear in that order.
        int headerBoldStartIndex = header.indexOf("<b>");
        header = header.replace("<b>", "");
        int headerBoldEndIndex = header.indexOf("</b>");
        header = header.replace("</b>", "");

        Makeup headerMakeup = new Makeup(header);
        headerMakeup.colorize(headerBoldStartIndex, headerBoldEndIndex - headerBoldStartIndex, getResources().getColor(R.color.turquoise));
        paywallHeader.setText(headerMakeup.apply());


        String orplay = Sentence.get(R.string.wholikesme_paywall_orplay);
        int orplayBoldStartIndex = orplay.indexOf("<b>");
        orplay = orplay.replace("<b>", "");
        // The same marker stripping is applied here; this span is both coloured and made bold.
        int orplayBoldEndIndex = orplay.indexOf("</b>");
        orplay = orplay.replace("</b>", "");

        Makeup orplayMakeup = new Makeup(orplay);
        orplayMakeup.colorize(orplayBoldStartIndex, orplayBoldEndIndex - orplayBoldStartIndex, getResources().getColor(R.color.twoo_blue));
        orplayMakeup.boldify(orplayBoldStartIndex, orplayBoldEndIndex - orplayBoldStartIndex);
        paywallPlaydiscover.setText(orplayMakeup.apply());


        paywallSubHeader.setText(Sentence.get(R.string.wholikesme_paywall_subheader));
        paywallPremiumbutton.setText(Sentence.get(R.string.general_buy_unlimited_name));

        adapter = new WholikesmePaywallAdapter(getContext(), getState());
        paywallViewpager.setAdapter(adapter);
        // The loader starts after the adapter is set, because onLoadFinished swaps the cursor into
        // that adapter.
        getLoaderManager().initLoader(PROFILES_CURSOR_LOADER, null, this);

        paywallViewpager.addOnPageChangeListener(this);

        // A single tap opens the paywall only when the adapter holds at most one page; with more
        // pages, taps are ignored and paging drives the flow.
        final GestureDetector tapGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (adapter.getCount() <= 1) {
                    onClickPaywall();
                }
                return true;
            }
        });

        paywallViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapGestureDetector.onTouchEvent(event);
                // Returning false leaves the touch unconsumed, so the pager still receives it for
                // swiping.
                return false;
            }
        });

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The search is sent only on first creation. After recreation, the Icicle helper restores
        // the pager and request id instead.
        if (savedInstanceState == null) {
            // Use a huge limit.
            mResultPager = new Pager();
            mResultPager.setMax(Long.MAX_VALUE);
            // false means the search runs without the user filter.
            mPaginatedSearchRequestId = Requestor.send(getActivity(), new LikesMeSearchRequest(mResultPager, false));
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, ActionEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class, CommStartedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.wholikesmepaywall_button)
    protected void onClickPaywall() {
        // Position -1 and null pager, gender and blur are passed, because this action is not tied
        // to any single row.
        BrowseLikesMe action = new BrowseLikesMe(getState(), BrowsingMode.LIKESME, -1, null, null, null, false);
        int requestId = IntentHelper.generateServiceRequestId();
        ActionFragment.makeRequest(requestId, action);
    }

    @OnClick(R.id.wholikesmepaywall_playgames)
    protected void onClickPlayGames() {
        startActivity(IntentHelper.getIntentToGame(getActivity()));
    }

    public void onEventMainThread(CommFinishedEvent event) {
        Timber.i(event.toString());
        // Only the response to this fragment's own search is handled. The id is reset to 0 so the
        // same id cannot match again.
        if (event.requestId == mPaginatedSearchRequestId) {
            mPaginatedSearchRequestId = 0;

            // Bundle.getInt yields 0 when "count" is absent, which then becomes the last page
            // count.
            Integer count = event.bundle.getInt("count");
            mResultPager.setLastPageCount(count);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Loads the whole likes table with no projection, selection or sort order.
        return new CursorLoader(getActivity(), ProfileslikesmeColumns.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // The adapter drops its cursor because the loader is about to close it.
        adapter.swapCursor(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, with 5 items itemsToShow is 3, so selecting page 3 opens the paywall and
        // snaps back to page 2. With 2 items the highest position is 1, so this never fires.
        int itemsToShow = Math.min(3, adapter.getCount());
        if (position >= itemsToShow) {
            onClickPaywall();
            paywallViewpager.setCurrentItem(itemsToShow - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
