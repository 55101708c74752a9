/*
 * Shows the user's contacts in two sections: contacts already on the service, recommended by
 * RecommendPresenter, and further contacts from the SDK's paged contact list offered for
 * invitation. onCreate builds the views, then initData either uploads contacts first (when a
 * refresh is due) or loads recommendations directly. showRecommendContacts fills the shared
 * contactList, then starts the first invite page through InviteContactsLoader and
 * InviteContactsUpdater, which reach back into this activity through the static accessors. A Timer
 * animates the loading bar until that first invite page is applied, and syncState keeps invite
 * loads one at a time.
 */
package com.app.user.recommend.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.recommend.presenter.BO.RecContactBO;
import com.app.user.recommend.view.adapter.ContactsAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.common.thread.AppExecutors;
import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.recommend.model.UserItem;
import app.recommend.presenter.RecommendPresenter;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FindContactsActivity extends BaseActivity {

    public ActCustomTitleLayout titleLayout = null;
    public PullToRefreshListView contactListView = null;
    public ViewGroup loadingLayout = null;
    public ViewGroup emptyLayout = null;
    public ProgressBar loadingBar = null;
    public ContactsAdapter contactsAdapter = null;
    /**
     * Last recommendation list delivered by the presenter; onStop hands it back to the presenter
     * when it is non-empty.
     */
    public List<RecContactBO> recContacts = null;
    /**
     * Keys are name plus formatted phone of every recommended contact, and every value stored is
     * 0. InviteContactsUpdater skips invite candidates whose key is present, so a person is not
     * listed in both sections. Stays null until a non-empty recommendation list arrives.
     */
    public Map<String, Integer> contactIndexMap = null;
    /**
     * Backing rows for contactsAdapter: type 0 section titles, type 1 recommended contacts and
     * type 2 invite candidates, appended in that order, with later invite pages added at the end.
     */
    public List<RecContactBO> contactList = new ArrayList<>();
    /**
     * Recommended contacts by uid; used to drop repeated uids and to find the row to update when a
     * UserItem event arrives.
     */
    public Map<String, RecContactBO> contactMap = new HashMap<>();
    public Timer progressTimer = null;
    /**
     * Start index of the next invite page; InviteContactsLoader advances it by the SDK page size
     * after each fetch.
     */
    public int contactOffset = 0;
    public TextView noContactText;
    /**
     * Read from the launching intent's "source" extra (default 0) and attached to every
     * suggest-stats event.
     */
    public int source= 0;

    // state (0:un-synchronized)(1:synchronized)(3:syncing...)
    public int syncState = 0;

    // Accessors used by the invite contact loader and updater
    public static List getContactList(FindContactsActivity activity) {
        return activity.contactList;
    }

    public static int getContactOffset(FindContactsActivity activity) {
        return activity.contactOffset;
    }

    public static void setContactOffset(FindContactsActivity activity, int contactOffset) {
        activity.contactOffset = contactOffset;
    }

    public static Map getContactIndexMap(FindContactsActivity activity) {
        return activity.contactIndexMap;
    }

    public static PullToRefreshListView getContactListView(FindContactsActivity activity) {
        return activity.contactListView;
    }

    public static ContactsAdapter getContactsAdapter(FindContactsActivity activity) {
        return activity.contactsAdapter;
    }

    public static void setSyncState(FindContactsActivity activity, int syncState) {
        activity.syncState = syncState;
    }

    public static void showEmptyLayout(FindContactsActivity activity) {
        activity.showEmptyState();
    }

    /**
     * initView must run before initData, because initData binds the adapter to contactListView and
     * touches loadingLayout.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        // Guarded so the activity is never registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        initSource();
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onRestart() {
        super.onRestart();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onStop() {
        super.onStop();
        // Only a non-empty recommendation list is passed back to the presenter.
        if (recContacts != null && recContacts.size() != 0) {
            RecommendPresenter.getInstance().setContacts(recContacts);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Both reports run before the timer is stopped; reportSuggestStats(false) reads counts
        // from contactsAdapter, which initData creates during onCreate.
        reportListShown();
        reportSuggestStats(false);
        stopProgressTimerTask();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted UserItem. Only a uid already listed
     * as recommended gets its verified flag refreshed, followed by a redraw; any other uid is
     * ignored.
     */
    public void onEventMainThread(UserItem userItem) {
        if(userItem == null){
            return;
        }
        if(contactMap.containsKey(userItem.uid)){
            contactMap.get(userItem.uid).setVerified(userItem.verified);
            contactsAdapter.notifyDataSetChanged();
        }
    }
    /**
     * With ex true (from initSource during onCreate) it sends one actiontype 1 event with zero
     * counts. With ex false (from onDestroy) it sends up to two actiontype 2 events: action 1 with
     * the followed count and action 2 with the invited count, each only when that count is above
     * zero. For example, 3 follows and 0 invites yield a single event with result 3.
     */
    public final void reportSuggestStats(boolean ex) {
        if(ex){
            EventBuilder ce = new ClientEvent("kewl_followsuggest_friends");
            ce.putString("actiontype", "1");
            ce.putInt("relation", 2);
            ce.putInt("action", 0);
            ce.putInt("result", 0);
            ce.putString("source", source+"");
            ce.send();
        }else{

            if(contactsAdapter.getFollowedCount() > 0){
                EventBuilder ce = new ClientEvent("kewl_followsuggest_friends");
                ce.putString("actiontype", "2");
                ce.putInt("relation", 2);
                ce.putInt("action", 1);
                ce.putInt("result", contactsAdapter.getFollowedCount());
                ce.putString("source", source+"");
                ce.send();
            }
            if(contactsAdapter.getInvitedCount() > 0){
                EventBuilder ce = new ClientEvent("kewl_followsuggest_friends");
                ce.putString("actiontype", "2");
                ce.putInt("relation", 2);
                ce.putInt("action", 2);
                ce.putInt("result", contactsAdapter.getInvitedCount());
                ce.putString("source", source+"");
                ce.send();
            }
        }
    }

    public final void initSource() {
       // source is set before reporting so the entry event carries it.
       source= getIntent().getIntExtra("source",0);
        reportSuggestStats(true);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    public final void initView() {
        titleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        titleLayout.withTitleBack();
        titleLayout.withTitleText();
        titleLayout.setTitleText(getString(R.string.phone_contacts));
        titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
            @Override public void onComponentClicked(View v, byte componentID) {
                // 2 is the title back button
                if (componentID == 2) {
                    finishActWithAnim();
                }
            }
        });
        contactListView =
                ((PullToRefreshListView) findViewById(R.id.pull_to_refresh_list));
        // Pull-up asks for the next invite page; loadInviteContacts ignores it until the first
        // invite load has finished. Pull-down does nothing.
        contactListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadInviteContacts(false, null);
            }

            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        this.contactListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override public void onLastItemVisible() {
            }
        });

        this.contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        loadingLayout = (ViewGroup) findViewById(R.id.layout_loading);
        loadingBar = (ProgressBar) findViewById(R.id.bar_loading);

        emptyLayout = (ViewGroup) findViewById(R.id.layout_empty_contact);
        noContactText = (TextView)findViewById(R.id.no_contact_tv);
    }

    /**
     * kid is the adapter's divider position, which showRecommendContacts sets to the number of
     * newly added recommended rows; it is 0 when there is no adapter.
     */
    public final void reportListShown(){
        int kid = 0;
        if(contactsAdapter != null){
            kid = contactsAdapter.getDividerPosition();
        }

        EventBuilder ce = new ClientEvent("kewl_recon_list_sh");
        ce.putInt("kid", kid);
        ce.send();
    }

    /**
     * Shows the empty view and hides both loading views, null-checking each view first.
     */
    public final void showEmptyState() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any running timer first so only one ticks. The task fires after 50 ms and then every
     * 100 ms on the Timer's own thread.
     */
    public final void startProgressTimerTask() {
        stopProgressTimerTask();
        progressTimer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override public void run() {
                advanceProgress();
            }
        };
        progressTimer.scheduleAtFixedRate(task, 50, 100);
    }

    /**
     * Resets the bar to 0 and cancels the timer. purge drops the cancelled task, and clearing the
     * field lets a later start create a fresh Timer.
     */
    public final void stopProgressTimerTask() {
        loadingBar.setProgress(0);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * Runs on the timer thread, so the bar update is posted to the main thread. Progress rises by
     * 5 per tick below 50 and by 2 per tick below 80, then holds. Starting from 0, it reaches 50
     * after 10 ticks (about 1 s) and 80 after 15 more.
     */
    public final void advanceProgress() {
        MainThreadExecutor.post(new Runnable() {
            @Override public void run() {
                int progress = loadingBar.getProgress();
                if(progress < 50){
                    progress += 5;
                }else if(progress <80){
                    progress += 2;
                }
                loadingBar.setProgress(progress);
            }
        });
    }

    public final void initData() {
        contactsAdapter = new ContactsAdapter(contactList, this);
        contactListView.setAdapter(contactsAdapter);

        // The loading view is shown only when the presenter holds no cached contacts; the progress
        // timer starts either way.
        MainThreadExecutor.runOnMain(new Runnable() {
            @Override public void run() {
                WeakReference<List<RecContactBO>> contactsRef =
                        RecommendPresenter.getInstance().getContactsRef();
                if (contactsRef == null
                        || contactsRef.get() == null
                        || contactsRef.get().isEmpty()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                startProgressTimerTask();
            }
        });

        // When a refresh is due, contacts are uploaded first on a pool thread and recommendations
        // come from that upload; otherwise they are loaded directly.
        final boolean needSyncContacts = RecommendPresenter.isRefreshDue(false);
        if (needSyncContacts) {
            AppExecutors.runOnPool(new Runnable() {
                @Override public void run() {
                    final long timeStamp = AppPreferences.initInstance(AppState.getApplication())
                            .getContactsLatestUpdateTimestamp(UserSession.getInstance().getUserId());
                    // allOrLatest is true only when no update timestamp has been stored for this
                    // user (0); the timestamp is passed along in both cases.
                    final boolean allOrLatest = timeStamp == 0;
                    RecommendPresenter.getInstance()
                            .uploadContacts2(true, allOrLatest, timeStamp, new ResultCallback() {
                                @Override public void onResult(int result, final Object objParam) {
                                    // 1: ok, 2: failed, 3: loading, 8: permission refused
                                    if (result == 1) {
                                        MainThreadExecutor.runOnMain(new Runnable() {
                                            @Override public void run() {
                                                // A successful upload may already carry
                                                // recommendations; when it does not, they are
                                                // fetched with loadRecommendContacts.
                                                if (objParam != null) {
                                                    showRecommendContacts (objParam);
                                                }else {
                                                    loadRecommendContacts ();
                                                }
                                            }
                                        });
                                        return;
                                    } else if (result == 2) {
                                        MainThreadExecutor.runOnMain(new Runnable() {
                                            @Override public void run() {
                                                loadRecommendContacts ();
                                            }
                                        });
                                        return;
                                    } else if (result == 3) {

                                    } else  if(result == 8){

                                        // With permission refused, the empty view is shown with a
                                        // message about the contacts permission.
                                        MainThreadExecutor.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                showEmptyState ();
                                                noContactText.setText(getResources().getString(R.string.no_permission_contacts));
                                            }
                                        });
                                    }
                                }
                            });
                }
            });
        } else {
            loadRecommendContacts();
        }
    }

    public final void loadRecommendContacts() {
        // The callback's thread is not fixed, so every branch posts its UI work to the main
        // thread. On failure, a toast and the empty view replace the list.
        RecommendPresenter.getInstance().loadContacts(new ResultCallback() {
            @Override public void onResult(int result, final Object objParam) {
                // 1: ok, 2: failed, 3: loading
                if (result == 1) {
                    MainThreadExecutor.runOnMain(new Runnable() {
                        @Override public void run() {
                            showRecommendContacts (objParam);
                        }
                    });
                } else if (result == 2) {
                    MainThreadExecutor.runOnMain(new Runnable() {
                        @Override public void run() {
                            FindContactsActivity.this.showToast(R.string.connect_failure);
                            showEmptyState ();
                        }
                    });
                } else if (result == 3) {
                    MainThreadExecutor.runOnMain(new Runnable() {
                        @Override public void run() {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }


    /**
     * Appends a "friends on live" title, then each recommended contact whose uid is not yet in
     * contactMap as a type 1 row. Every recommended contact, repeated or not, is keyed into
     * contactIndexMap so the invite section skips it. The title is removed if nothing new was
     * added. For example, 4 contacts with one repeated uid give a title, 3 rows and divider
     * position 3.
     */
    public final void showRecommendContacts(Object objParam) {
        recContacts = (List<RecContactBO>) objParam;
        RecContactBO contactTitle = new RecContactBO();
        contactTitle.setItemType(0);
        contactTitle.setTitle(getString(R.string.friends_on_live));
        contactList.add(contactTitle);

        if (recContacts != null && recContacts.size() != 0) {
            contactIndexMap = new HashMap<>();
            int newItemCount = 0;
            for (RecContactBO recContactBO : recContacts) {
                if(!contactMap.containsKey(recContactBO.getUid())){
                    recContactBO.setItemType(1);
                    contactList.add(recContactBO);
                    contactMap.put(recContactBO.getUid(), recContactBO);
                    ++newItemCount;
                }
                contactIndexMap.put(recContactBO.getName() + LinkliveSDK.getInstance().getLinkVPrivateInterface().
                        formatPhone(recContactBO.getPhone(),recContactBO.getCountryCode()), 0);
            }
            if(newItemCount == 0){
                contactList.remove(contactTitle);
            }
            contactsAdapter.setDividerPosition(newItemCount);
            loadingLayout.setVisibility(View.GONE);
        } else {
            contactList.remove(contactTitle);
        }
        contactsAdapter.notifyDataSetChanged();
        // isFirstInvoke true gets past the syncState guard even in state 0. The callback stops the
        // timer, hides loading and shows the empty view if neither section produced any rows.
        loadInviteContacts(true, new ResultCallback() {
            @Override public void onResult(int result, final Object objParam) {
                MainThreadExecutor.runOnMain(new Runnable() {
                    @Override public void run() {
                        stopProgressTimerTask();
                        loadingLayout.setVisibility(View.GONE);
                        if (contactList.size() == 0) {
                            showEmptyState ();
                        }
                    }
                });
            }
        });

    }

    /**
     * Returns without work while a load is running (state 3), and rejects non-first calls before
     * any load has completed (state 0), so early pull-ups do nothing. Setting 3 before dispatch
     * blocks re-entry until InviteContactsUpdater sets it to 1.
     */
    public final void loadInviteContacts(final boolean isFirstInvoke, final ResultCallback callback) {
        if (syncState == 3
                || (syncState == 0 && !isFirstInvoke)) {
            return;
        }
        syncState = 3;
        AppExecutors.runOnPool(new InviteContactsLoader(this, isFirstInvoke, callback));
    }
}
