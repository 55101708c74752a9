/*
 * Shows a tabbed list of game video pages, one tab per game type, with an extra "all" tab always
 * placed first. The game types come from the shared GameTypeListManager cache when it has entries,
 * or else from a network request whose result is posted back to the main thread. Only after the
 * list is complete does setupViewPager build the adapter, bind the tabs and jump to the type from
 * the launch intent. The intent's source value also decides whether the search logger receives a
 * source report and the time between resume and stop.
 */
package com.app.record.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.view.LowMemImageView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.PushLogUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import com.app.game.GameType;
import com.app.game.GameTypeListManager;
import com.app.game.GameTypeListMessage;
import app.search.log.SearchLogger;

import java.util.ArrayList;
import java.util.List;

public class GameVideoListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for every tab and page title; it is filled once by loadGameTypes and read by
     * MyPagerAdapter, so it must be complete before setupViewPager attaches the adapter.
     */
    public List<GameType> gameTypes; 
    public ImageView backButton;        
    public SmartTabLayout tabLayout;     
    public ViewPager viewPager;          
    public LowMemImageView liveImage;    
    public MyPagerAdapter pagerAdapter; 
    /**
     * Type id taken from the "gtype" extra; 0 means no preselected tab.
     */
    public int gameType;                
    /**
     * Launch source read from the "source" extra, defaulting to 1; only the value 1 turns on the
     * search logging in onCreate, onResume and onStop.
     */
    public int source;                   
 
    /**
     * Set again in onResume when source is 1, so onStop measures the time since the latest resume
     * and not since construction.
     */
    public long resumeTime = System.currentTimeMillis();

    public static void launch(Context context, int source) {
        Intent intent = new Intent(context, GameVideoListActivity.class);
        intent.putExtra("source", source);
        // Starting an activity from a non-activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithStartPage(Context context, int source, byte startIndex) {
        Intent intent = new Intent(context, GameVideoListActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("lm_view_start_page", startIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Must run before initData, because setupViewPager may run synchronously inside it and reads
     * gameType.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            source = intent.getIntExtra("source", 1);
            gameType = intent.getIntExtra("gtype", 0);
        }
    }

    public int getSource() {
        return source;
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Records the instance created for each position so that dealHomeKey can reach the page
         * currently shown; it only holds positions whose getItem has already run.
         */
        public SparseArray<GameVideoFra> fragments = new SparseArray<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public GameVideoFra getFragment(int position) {
            if (fragments != null) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return gameTypes.size();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
         * each page is built from the type at the same index in gameTypes.
         */
        @Override
        public Fragment getItem(int position) {
            GameVideoFra instance = GameVideoFra.newInstance(gameTypes.get(position).typeId, gameTypes.get(position).typeName);
            fragments.put(position, instance);
            return instance;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gameTypes.get(position).typeName;
        }
    }

    public final void setupViewPager() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one attached, so near tabs are not rebuilt
        // when swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        // A gameType of 0 skips the lookup, and a found index of 0 or one at or past the tab count
        // is ignored, so in those cases the pager stays on page 0, the "all" tab.
        if (0 != gameType) {
            int currentTypePosition = GameTypeListManager.getInstance().findGameTypeIndex(gameType);
            if (currentTypePosition != 0 && currentTypePosition < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(currentTypePosition);
            }
        }
    }

    public final boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Creates a fresh list before loading, so the callback and the cached path both append into an
     * empty list.
     */
    public final void initGameTypes() {
        gameTypes = new ArrayList<>();
        loadGameTypes();
    }

    public final void reportPageView() {
        // The event is dropped when the activity is already closing, for example if it finished
        // during onCreate.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        EventBuilder event = new ClientEvent("kewl_game_page");
        event.put("source", source);
        event.send();
    }
  
    public final void loadGameTypes() {
        GameTypeListManager dataManager = GameTypeListManager.getInstance();
        ArrayList<GameType> types = dataManager.getGameTypes();
        if (types != null && types.size() > 0) {
            gameTypes.addAll(types);
            // The "all" entry with type id 0 is inserted at index 0 after the real types, so for
            // three cached types the pager shows four tabs and each real type moves up one
            // position.
            gameTypes.add(0, new GameType(0, getResources().getString(R.string.live_game_game_type_all)));
            setupViewPager();
        } else {
            // Nothing cached yet: fetch the game types, then build the pager on the main thread
            dataManager.requestGameTypes(new ResultCallback() {
                @Override
                public void onResult(final int status, final Object data) {
                    // The callback may arrive off the main thread; posting to mBaseHandler keeps
                    // list changes and view setup on the UI thread.
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips building views if the activity finished while the request was
                            // running.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (status == 1) {
                                if (data != null && data instanceof GameTypeListMessage.Result) {
                                    GameTypeListMessage.Result result = (GameTypeListMessage.Result) data;
                                    if (result.types != null && result.types.size() > 0) {
                                        gameTypes.addAll(result.types);
                                    }
                                }
                            }
                            // Runs even when the request failed or returned no types, so the pager
                            // always gets at least the single "all" tab; the application context
                            // supplies the string in case the activity resources are not wanted
                            // here.
                            gameTypes.add(0, new GameType(0, AppState.getApplication().getResources().getString(R.string.live_game_game_type_all)));
                            setupViewPager();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void dealHomeKey() {
        super.dealHomeKey();
        if (viewPager != null && pagerAdapter != null) {
            // getFragment may return null when the current page's fragment was not created by this
            // adapter instance, so the check guards that case.
            GameVideoFra gameVideoFra = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (gameVideoFra != null) {
                gameVideoFra.doNothing();
            }
        }
    }

    public final void initData() {
        initGameTypes();
    }

    public final void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.game_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);

        liveImage = (LowMemImageView) findViewById(R.id.iv_game_live);
        liveImage.setOnClickListener(this);
        // The live button is shown only on Lollipop or later and outside the secondary flavor, and
        // only then is its impression event forwarded.
        if (isLollipopOrLater() && !CommonsSDK.isSecondaryFlavor()) {
            liveImage.setVisibility(View.VISIBLE);
            PushLogUtil.forwardEvent((short) 1, (byte) 31, (byte) 0, "", (byte) 0, 0, "");
        } else {
            liveImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == liveImage) {
            PushLogUtil.forwardEvent((short) 2, (byte) 31, (byte) 0, "", (byte) 0, 0, "");
            // Starts the live broadcast screen from this activity when the live button is tapped.
            UpLiveActivity.startLive(this, null, 13, 2, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initData, because setupViewPager uses viewPager and tabLayout,
        // which initView looks up.
        setContentView(R.layout.activity_game_video_list_2);
        initView();
        readIntentExtras();
        initData();
        reportPageView();

        if (source == 1) {
            SearchLogger.reportSearchSource(1, "3", "", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (source == 1) {
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (source == 1) {
            // Skips reporting when the clock yields zero or a negative duration.
            long stayTime = System.currentTimeMillis() - resumeTime;
            if (stayTime > 0) {
                SearchLogger.reportSearchTime(4, stayTime);
            }
        }
    }
}
