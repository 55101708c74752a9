/*
 * Shows a paged list of profiles for one browsing mode; subclasses supply the mode, the fetch
 * request, and the reactions to loading and clicks. Rows come from a content-provider cursor
 * picked by mode and loaded through the LoaderManager, while the network fetch reports its
 * progress on the event bus as started, finished and error events matched by request id.
 * mResultPager tracks paging, and mPaginatedSearchRequestId marks the fetch being tracked; both
 * survive state saving. Views are bound in onCreateView, then wired with the loader started in
 * onViewStateRestored, and the first fetch runs in onActivityCreated only without saved state.
 */
package com.quarenor.ui.profilelist;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import icepick.Icicle;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Promo;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.BrowseVisitors;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.TwooContentProvider;
import com.quarenor.system.storage.sql.profilesilike.ProfilesilikeColumns;
import com.quarenor.system.storage.sql.profileslikesme.ProfileslikesmeColumns;
import com.quarenor.system.storage.sql.profilesmatches.ProfilesmatchesColumns;
import com.quarenor.system.storage.sql.profilessearch.ProfilessearchColumns;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightColumns;
import com.quarenor.system.storage.sql.profilesvisitor.ProfilesvisitorColumns;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.SearchAdsAdapter;
import com.quarenor.ui.adapter.SearchResultAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.PromoView;
import com.quarenor.ui.custom.data.endless.EndlessAbsListview;
import com.quarenor.ui.custom.data.endless.EndlessAbsListviewListener;
import com.quarenor.ui.custom.data.ui.ContinuesListView;
import com.quarenor.ui.empty.EmptyPager;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.FilterUtil;

/**
 * This fragment shows the given profiles in a list.
 */
abstract public class AbstractProfileListFragment extends TwooFragment
    implements
    LoaderManager.LoaderCallbacks<Cursor>,
    SwipeRefreshLayout.OnRefreshListener,
    EndlessAbsListviewListener.OnRequestedNextPageListener,
    EndlessAbsListviewListener.OnRequestedRetryListener
{
    /**
     * Paging position of the results, created in onActivityCreated on a fresh start and otherwise
     * restored from saved state; reset and requestedNextPage rely on one of these having run.
     */
    @Icicle protected Pager mResultPager;
    protected SearchResultAdapter mAdapter;
    protected Promo mClickedPromo;
    /**
     * Id of the paginated fetch whose bus events this fragment follows, or 0 when none is pending;
     * while it is nonzero, requestedNextPage starts no further page.
     */
    @Icicle protected int mPaginatedSearchRequestId;
    /**
     * When a CommFinishedEvent carries this id, its promo is shown as the list header and the id
     * is cleared to 0.
     */
    protected int mGetPromoRequestId;
    /**
     * Id of the confirm dialog shown for a paid promo; a positive DialogEvent with this id starts
     * the purchase.
     */
    protected int mConfirmPromoRequestId;
    /**
     * Id of the last promo action request, matched against incoming ActionEvents.
     */
    protected int mBuyPromoRequestId;

    @Bind(R.id.result_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.state_view) MultiStateView mStateView;
    @Bind(R.id.empty_page) EmptyPager mEmptyPager;
    @Bind(R.id.result_list) ContinuesListView mResultListView;

    abstract protected BrowsingMode getBrowsingMode();
    abstract public void getProfiles();
    abstract public void onProfilesLoaded();
    abstract public void onItemClick(final int position, final Object item);

    /**
     * Loader id within this fragment's LoaderManager; initLoader and onCreateLoader both rely on
     * it.
     */
    private static final int PROFILES_CURSOR_LOADER = 1;

    //============================ATTACHMENT==========================================
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View view = inflater.inflate(R.layout.continues_listview_fragment, container, false);
        // Fills the four @Bind fields from the inflated view; everything below that touches them
        // needs this step first.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewStateRestored(final Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        //define listAdapter
        boolean showAds = getState().getUserSettings().showAds() && getBrowsingMode().equals(BrowsingMode.SEARCH);
        // The ads adapter is used only when settings allow ads, the mode is SEARCH and an ad type
        // is set; any other case gets the plain adapter.
        if(showAds && getState().getUserSettings().getAdType() != null)
        {
            mAdapter = new SearchAdsAdapter(getActivity(),getState(),getState().getUserSettings().getAdType());
        }
        else
        {
            mAdapter = new SearchResultAdapter(getActivity(), getState());


        }
        mAdapter.setBrowsingMode(getBrowsingMode());
        mResultListView.setAdapter(mAdapter);
        mResultListView.setMode(EndlessAbsListview.Mode.ENDLESSLY_DOWN);
        // The list is handed the swipe layout as well as the adapter, which it needs for endless
        // paging downward.
        mResultListView.setRefreshLayout(mSwipeRefresh);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Header rows, the promo view, sit before adapter rows, so positions below the
                // header count are promo clicks and the rest shift down by that count; for
                // example, with one header, list position 3 is adapter item 2.
                int headerViewCount = mResultListView.getHeaderViewsCount();
                if(position < headerViewCount){
                    onPromoClick(((PromoView)mResultListView.getChildAt(position)).getPromo());
                }else{
                    AbstractProfileListFragment.this.onItemClick(position - headerViewCount, mAdapter.getItem(position - headerViewCount));
                }
            }
        });

        mResultListView.setRequestedNextPageListener(this);
        mResultListView.setRequestedRetryListener(this);

        // Starting in LOADING lets onLoadFinished keep the spinner on an empty cursor while a
        // fetch is still pending.
        mStateView.setState(MultiStateView.ContentState.LOADING);
        mSwipeRefresh.setColorScheme(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mSwipeRefresh.setOnRefreshListener(this);

        // SEARCH and SPOTLIGHT share the search empty page, and modes with no case here leave the
        // empty pager unchanged.
        switch (getBrowsingMode())
        {
            case VISITORS:
                mEmptyPager.setEmptyPageMode(EmptyPager.Mode.VISITORS, getState());
                break;

            case ILIKE:
                mEmptyPager.setEmptyPageMode(EmptyPager.Mode.WHOILIKE, getState());
                break;

            case LIKESME:
                mEmptyPager.setEmptyPageMode(EmptyPager.Mode.WHOLIKESME, getState());
                break;

            case MATCHES:
                mEmptyPager.setEmptyPageMode(EmptyPager.Mode.MYMATCHES, getState());
                break;

            case SEARCH:
            case SPOTLIGHT:
                mEmptyPager.setEmptyPageMode(EmptyPager.Mode.SEARCH, getState());
                break;

            default:
                break;
        }

        // initLoader reuses an existing loader with this id if there is one, so the cursor
        // callbacks below reach this fragment either way.
        getLoaderManager().initLoader(PROFILES_CURSOR_LOADER, null, this);
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Only a fresh start builds a new pager and fetches; after a restore, the pager and
        // pending request id come back from saved state and no fetch is started here.
        if (savedInstanceState == null)
        {
            mResultPager = new Pager();
            mResultPager.setMax(Long.MAX_VALUE);

            //get the profiles
            getProfiles();
        }
    }

    //======================================EVENTBUS============================================


    @Override
    public void registerToEventBus()
    {
        // The events registered here are delivered to the matching onEventMainThread methods
        // below; unRegisterFromEventBus removes the same three buses.
        Bus.COMPONENT.register(this, ActionEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class, CommStartedEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus()
    {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
        Bus.DIALOG.unregister(this);
    }


    //===============================================CONTROLS=================================

    /**
     * Scroll back to the top and check if the filters are still filtering
     */
    public void scrollToTopAndReset()
    {
        // The list and pager are reset before the filters are reset to the original filter.
        reset();
        //update the filters
        FilterUtil.resetToOriginalFilter(getState());
    }

    /**
     * Reset the listview and pager
     */
    public void reset()
    {
        mResultListView.reset();
        mResultPager.reset();
    }
    //=========================================EVENTS===========================================
    public void onPromoClick(final Promo promo)
    {
        mClickedPromo = promo;
        // A new confirm id is made on every promo click, even when the promo resolves to no
        // action, so an older dialog's answer no longer matches.
        mConfirmPromoRequestId = IntentHelper.generateServiceRequestId();
        Action promoAction = Action.Name.getPromoByName(getState(), promo.getAction());
        if (promoAction != null)
        {
            // A nonzero product id means a paid promo: it first shows a confirm dialog, and the
            // DialogEvent handler makes the purchase. Id 0 starts a BrowseVisitors request at
            // once.
            if (promoAction.getProduct().getId() != 0)
            {
                SupportedProduct product = SupportedProduct.getById(promoAction.getProduct().getId());
                DialogHelper.showConfirmSomethingDialog(getFragmentManager(), mConfirmPromoRequestId, product.getBuyTitleStringRes(), Sentence.get(product.getBuyStringRes()));
            }
            else
            {
                mBuyPromoRequestId = IntentHelper.generateServiceRequestId();

                // The small blurred avatar URL is passed only when the user has an avatar;
                // otherwise null is passed.
                BrowseVisitors myAction = new BrowseVisitors(
                        getState(),
                        getState().getCurrentUser().getGender(),
                        getState().getCurrentUser().getAvatar() == null ? null : getState().getCurrentUser().getAvatar().getSmallBlurUrl()
                );

                // The action carries the user's rule for its name before it is sent.
                myAction.setRule(getState().getUserSettings().getRules().getRuleFor(myAction.getName()));
                ActionFragment.makeRequest(mBuyPromoRequestId, myAction);
            }
        }
    }
    //=========================================LISTENERS==========================================
    @Override
    public void onRefresh()
    {
        // Resets list, pager and filters, then fetches from the first page and shows the spinner
        // at once instead of waiting for CommStartedEvent.
        scrollToTopAndReset();
        getProfiles();
        mSwipeRefresh.setRefreshing(true);
    }

    @Override public void requestedNextPage()
    {
        boolean canGoNext = mResultPager.hasNextPage();
        Timber.i("requestedNextPage, and can i? "+canGoNext);
        // A new page is fetched only when the pager has one and no paginated fetch is pending, so
        // two overlapping fetches can't both advance the pager.
        if (canGoNext && mPaginatedSearchRequestId == 0)
        {
            mResultPager.nextPage();
            getProfiles();
        }

    }

    @Override public void requestedRetry()
    {
        // Retry fetches again without moving the pager, so the same page is asked for.
        getProfiles();
    }

    //================================= EVENTBUS BIGH BUS ==========================================
    public void onEventMainThread(ActionEvent event)
    {
        // Opens the game screen only for a completed action with the promo request id and the
        // OPENDISCOVER name; other ActionEvents are ignored.
        if(event.requestId == mBuyPromoRequestId
            && event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)
            && event.requestedAction.getName() == Action.Name.OPENDISCOVER){

            getActivity().startActivity(IntentHelper.getIntentToGame(getActivity()));
        }
    }

    public void onEventMainThread(final DialogEvent event){
        // Only a positive answer to the current confirm dialog counts, and the id is cleared at
        // once, so a repeated event can't start a second purchase.
        if(event.requestId == mConfirmPromoRequestId && event.action.equals(DialogEvent.Action.POSITIVE)){
            mConfirmPromoRequestId = 0;
            // The promo action is looked up again from the promo stored at click time.
            Action promoAction = Action.Name.getPromoByName(getState(), mClickedPromo.getAction());
            if (promoAction != null){
                mBuyPromoRequestId = IntentHelper.generateServiceRequestId();
                ActionFragment.makeRequest(mBuyPromoRequestId,promoAction);
            }
        }
    }

    public void onEventMainThread(final CommErrorEvent event)
    {
        Timber.i(event.toString());
        // Every CommErrorEvent, whatever its request id, marks the list as failing to load a page,
        // which offers a retry.
        mResultListView.notifyErrorWhileLoadingPage();
    }

    public void onEventMainThread(final CommStartedEvent event)
    {
        // The spinner only reacts to the tracked paginated fetch, not to other requests on the
        // bus.
        if (event.requestId == mPaginatedSearchRequestId)
        {
            mSwipeRefresh.setRefreshing(true);
        }
    }

    public void onEventMainThread(final CommFinishedEvent event)
    {
        Timber.i(event.toString());

        //check if we have to show the promo ad
        if (event.requestId == mGetPromoRequestId)
        {
            mGetPromoRequestId = 0;
            // Existing headers are removed first, so at most one promo header is shown.
            mResultListView.removeHeaders();
            PromoView promoView = new PromoView(getActivity());
            promoView.bind((Promo)event.bundle.get("promo"));
            mResultListView.addHeaderView(promoView);
        }

        if (event.requestId == mPaginatedSearchRequestId)
        {
            // Clearing the id first lets requestedNextPage ask for the next page after this one.
            mPaginatedSearchRequestId = 0;
            mSwipeRefresh.setRefreshing(false);
            // Bundle.getInt gives 0 when "count" is missing, which the pager then takes as an
            // empty last page.
            Integer lastPageCount = event.bundle.getInt("count");
            mResultPager.setLastPageCount(lastPageCount.intValue());

            // Emptiness comes from the adapter, which holds the cursor last delivered by the
            // loader, not from this response's count.
            if (isListEmpty())
            {
                mStateView.setState(MultiStateView.ContentState.EMPTY);
            }
            else
            {
                // A promo sent with the page response replaces any current header, as in the promo
                // request branch above.
                if(event.bundle.containsKey("promo"))
                {
                    mResultListView.removeHeaders();
                    PromoView promoView = new PromoView(getActivity());
                    promoView.bind((Promo)event.bundle.get("promo"));
                    mResultListView.addHeaderView(promoView);
                }
                mStateView.setState(MultiStateView.ContentState.CONTENT);
                // hasNextPage is judged after the last page count has been set above.
                if (!mResultPager.hasNextPage())
                {
                    mResultListView.notifyNoMorePages();
                    // In LIKESME, any part of the counter beyond the rows loaded so far is reported.
                    // For example, counter 12 with 5 rows loaded reports 7.
                    if(getBrowsingMode() == BrowsingMode.LIKESME && mResultPager.getStartPageIndex() + lastPageCount < getState().getUserCounters().getWholikesme().getCounter())
                    {
                        mResultListView.notifyRespondedPeople(getState().getUserCounters().getWholikesme().getCounter() - (int) (mResultPager.getStartPageIndex() + lastPageCount));
                    }
                }
                else
                {
                    mResultListView.notifyMayHaveMorePages();
                }
            }
            // Subclasses are told the load finished whether or not the list turned out empty.
            onProfilesLoaded();
        }
    }


    //===========================================SQL TRIGGERS====================================
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle)
    {
        CursorLoader loader = null;
        // Each mode reads its own table; FAVORITES and YOUR_FAVORITES share one URI, and SEARCH
        // and any mode not listed fall to the search table. Null projection and selection mean all
        // columns and all rows.
        switch (getBrowsingMode())
        {
            case LIKESME:
                loader = new CursorLoader(getActivity(), ProfileslikesmeColumns.CONTENT_URI, null, null, null, null);
                break;

            case MATCHES:
                loader = new CursorLoader(getActivity(), ProfilesmatchesColumns.CONTENT_URI, null, null, null, null);
                break;

            case ILIKE:
                loader = new CursorLoader(getActivity(), ProfilesilikeColumns.CONTENT_URI, null, null, null, null);
                break;

            case VISITORS:
                loader = new CursorLoader(getActivity(), ProfilesvisitorColumns.CONTENT_URI, null, null, null, null);
                break;
            case SPOTLIGHT:
                loader = new CursorLoader(getActivity(), ProfilesspotlightColumns.CONTENT_URI, null, null, null, null);
                break;
            case FAVORITES:
            case YOUR_FAVORITES:
                loader = new CursorLoader(getActivity(), TwooContentProvider.PROFILESFAVOURITES_URI, null, null, null, null);
                break;
            default:
                loader = new CursorLoader(getActivity(), ProfilessearchColumns.CONTENT_URI, null, null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> cursorLoader, final Cursor cursor)
    {
        // The mode is set again before each swap so rows are drawn for the current mode.
        mAdapter.setBrowsingMode(getBrowsingMode());
        mAdapter.swapCursor(cursor);
        // An empty cursor turns CONTENT into EMPTY; LOADING becomes EMPTY only when no fetch is
        // pending; any other state is left as it is.
        if(cursor.getCount() == 0 )
        {
            switch (mStateView.getState()){
            case CONTENT:
                mStateView.setState(MultiStateView.ContentState.EMPTY);
                break;

            case LOADING:
                // only set this to empty if we aren't already loading new data!.
                if(mPaginatedSearchRequestId == 0){
                    mStateView.setState(MultiStateView.ContentState.EMPTY);
                }
                break;

            default:
                break;
            }
        }
        else
        {
            mStateView.setState(MultiStateView.ContentState.CONTENT);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> cursorLoader)
    {
        // Clears the adapter's cursor, because the loader is about to release it.
        mAdapter.swapCursor(null);
    }


    //==============================GETTER/SETTER=========================================
    public boolean isListEmpty()
    {
        // Counts adapter rows only, so a promo header alone still counts as an empty list.
        return mAdapter.isEmpty();
    }
}
