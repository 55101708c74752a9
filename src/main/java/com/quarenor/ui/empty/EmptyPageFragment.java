/*
 * Shows a swipeable, randomly ordered set of four promotional pages in place of an empty list, and
 * turns clicks on those pages into app actions. The mode argument picks the message that every
 * page carries, and afterViews builds the pages, shuffles them and hands them to the pager and its
 * dot indicator. The pages never call the fragment directly: each one posts a ComponentEvent on
 * Bus.COMPONENT. onEventMainThread then matches the page class and either posts an ActionEvent
 * back on the same bus or starts an activity. Click handling therefore depends on the fragment
 * being registered on that bus.
 */
package com.quarenor.ui.empty;

import com.quarenor.system.state.State;
import com.midelin.statemachine.StateMachine;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.action.actions.PickMe;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.CirclePageIndicator;
import com.quarenor.ui.empty.pages.AbstractEmptyPage;
import com.quarenor.ui.empty.pages.GamesEmptyPage;
import com.quarenor.ui.empty.pages.GamesEmptyPage_;
import com.quarenor.ui.empty.pages.MIABEmptyPage;
import com.quarenor.ui.empty.pages.PlayEmptyPage;
import com.quarenor.ui.empty.pages.SpotlightEmptyPage;
import com.quarenor.ui.empty.pages.SpotlightEmptyPage_;
import com.quarenor.ui.helper.IntentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_empty_page)
public class EmptyPageFragment extends TwooFragment {

    /**
     * Holds the pages in display order, and stays null until afterViews runs with a pager present.
     */
    private ArrayList<AbstractEmptyPage> mAbstractEmptyPages;
    private EmptyPageAdapter mEmptyPageAdapter;

    /**
     * Read from the fragment arguments under the key emptypagemode, so it must be set: the switch
     * in fillEmptyPageCollection throws NullPointerException on a null enum.
     */
    @FragmentArg("emptypagemode")
    Mode mEmptyPageMode;

    @ViewById(R.id.empty_page_pager)
    ViewPager mViewPager;

    @ViewById(R.id.empty_page_pagerindicator)
    CirclePageIndicator mIconPageIndicator;

    @AfterViews
    public void afterViews(){
        // If the layout has no pager, all setup is skipped and the page list and adapter stay
        // null.
        if(mViewPager != null){
            fillEmptyPageCollection();
            // Seeding from nanoTime gives a fresh order each time the fragment is created; with
            // four pages there are 24 possible orders, so the first page the user sees varies.
            Collections.shuffle(mAbstractEmptyPages, new Random( System.nanoTime() ));
            mEmptyPageAdapter = new EmptyPageAdapter(mAbstractEmptyPages);
            // The indicator is linked only after the adapter is set, so it attaches to a pager
            // that already holds its pages.
            mViewPager.setAdapter(mEmptyPageAdapter);
            mIconPageIndicator.setViewPager(mViewPager);
        }
    }

    /**
     * Builds exactly four pages for the mode, one of each kind, in the same order every time, all
     * carrying the mode's message; only the message text differs between modes. Games and
     * Spotlight pages come from the build methods of their underscore classes, while MIAB and Play
     * pages are constructed directly.
     */
    private void fillEmptyPageCollection(){
        mAbstractEmptyPages = new ArrayList<AbstractEmptyPage>();
        switch (mEmptyPageMode){
            case INBOX:
                mAbstractEmptyPages.add(GamesEmptyPage_.build(getActivity(), Sentence.get(R.string.inbox_message)));
                mAbstractEmptyPages.add(SpotlightEmptyPage_.build(getActivity(), Sentence.get(R.string.inbox_message)));
                mAbstractEmptyPages.add(new MIABEmptyPage(getActivity(), Sentence.get(R.string.inbox_message)));
                mAbstractEmptyPages.add(new PlayEmptyPage(getActivity(), Sentence.get(R.string.inbox_message)));
                break;
            case WHOLIKESME:
                mAbstractEmptyPages.add(GamesEmptyPage_.build(getActivity(), Sentence.get(R.string.who_likes_me_like_empty_title)));
                mAbstractEmptyPages.add(SpotlightEmptyPage_.build(getActivity(), Sentence.get(R.string.who_likes_me_like_empty_title)));
                mAbstractEmptyPages.add(new MIABEmptyPage(getActivity(), Sentence.get(R.string.who_likes_me_like_empty_title)));
                mAbstractEmptyPages.add(new PlayEmptyPage(getActivity(), Sentence.get(R.string.who_likes_me_like_empty_title)));
                break;
            case WHOILIKE:
                mAbstractEmptyPages.add(GamesEmptyPage_.build(getActivity(), Sentence.get(R.string.i_like_empty_title)));
                mAbstractEmptyPages.add(SpotlightEmptyPage_.build(getActivity(), Sentence.get(R.string.i_like_empty_title)));
                mAbstractEmptyPages.add(new MIABEmptyPage(getActivity(), Sentence.get(R.string.i_like_empty_title)));
                mAbstractEmptyPages.add(new PlayEmptyPage(getActivity(), Sentence.get(R.string.i_like_empty_title)));
                break;
            case FAVOURITES:
                mAbstractEmptyPages.add(GamesEmptyPage_.build(getActivity(), Sentence.get(R.string.favorites_empty_title)));
                mAbstractEmptyPages.add(SpotlightEmptyPage_.build(getActivity(), Sentence.get(R.string.favorites_empty_title)));
                mAbstractEmptyPages.add(new MIABEmptyPage(getActivity(), Sentence.get(R.string.favorites_empty_title)));
                mAbstractEmptyPages.add(new PlayEmptyPage(getActivity(), Sentence.get(R.string.favorites_empty_title)));
                break;
            case MYMATCHES:
                mAbstractEmptyPages.add(GamesEmptyPage_.build(getActivity(), Sentence.get(R.string.my_matches_empty_title)));
                mAbstractEmptyPages.add(SpotlightEmptyPage_.build(getActivity(), Sentence.get(R.string.my_matches_empty_title)));
                mAbstractEmptyPages.add(new MIABEmptyPage(getActivity(), Sentence.get(R.string.my_matches_empty_title)));
                mAbstractEmptyPages.add(new PlayEmptyPage(getActivity(), Sentence.get(R.string.my_matches_empty_title)));
                break;
            case VISITORS:
                mAbstractEmptyPages.add(GamesEmptyPage_.build(getActivity(), Sentence.get(R.string.visitors_empty_title)));
                mAbstractEmptyPages.add(SpotlightEmptyPage_.build(getActivity(), Sentence.get(R.string.visitors_empty_title)));
                mAbstractEmptyPages.add(new MIABEmptyPage(getActivity(), Sentence.get(R.string.visitors_empty_title)));
                mAbstractEmptyPages.add(new PlayEmptyPage(getActivity(), Sentence.get(R.string.visitors_empty_title)));
                break;
        }
    }

    /**
     * Subscribes only to ComponentEvent on the component bus, which is the event type the pages
     * post.
     */
    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
    }


    public enum Mode {
        INBOX, VISITORS, WHOLIKESME, WHOILIKE, FAVOURITES, MYMATCHES
    }


    /**
     * Each check compares the event's class field exactly, so a page must post its base class
     * (GamesEmptyPage.class, not a subclass) to be matched. Because the four classes differ, at
     * most one branch fires. For example, a click on the Games page posts an ActionEvent carrying
     * PickMe, while a MIAB click starts the composer activity.
     */
    public void onEventMainThread(ComponentEvent componentEvent){

        if(componentEvent.componentClass.equals(GamesEmptyPage.class) && componentEvent.action == ComponentEvent.Action.CLICK){
            // The request goes back out on the same bus rather than being carried out here, so the
            // PickMe action is left to the handler of REQUEST_ACTION events.
            Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new PickMe(StateMachine.get(State.class))));
        }

        if(componentEvent.componentClass.equals(MIABEmptyPage.class) && componentEvent.action == ComponentEvent.Action.CLICK){
            Intent intentToMIAB = IntentHelper.getIntentMIABComposer(getActivity());
            startActivity(intentToMIAB);
        }

        if(componentEvent.componentClass.equals(PlayEmptyPage.class) && componentEvent.action == ComponentEvent.Action.CLICK){
            Intent intentToPlay = IntentHelper.getIntentToGame(getActivity());
            startActivity(intentToPlay);
        }

        if(componentEvent.componentClass.equals(SpotlightEmptyPage.class) && componentEvent.action == ComponentEvent.Action.CLICK){
            Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new Spotlight()));
        }
    }
}
