/*
 * A game picker that splits a list of games into pages of eight, one GameGridFragment per page,
 * shown in a ViewPager with a row of dots. onViewCreated finds the pager and dot row, then calls
 * initData. initData reuses the cached games or fetches them with HubListRequest, and the success
 * path posts the list to a handler before calling showGames. showGames rebuilds the dots and
 * pages, installs or updates the GamePagerAdapter and rewires the page listener. The games field
 * is the shared cache. A tap in any page goes to keyboardListener.onGameSelected.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.common.http.HttpManager;
import com.app.game.match.dao.GameBean;
import com.app.live.uicommon.R;
import com.app.view.CustomViewPager;

import app.chatroom.ToastUtil;
import app.common.thread.MainThreadExecutor;
import app.config.AppDiagnostics;
import app.context.AppState;
import app.game.match.request.HubListRequest;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class GameMatchFragment extends Fragment {

    public LinearLayout dotGroup;
    public CustomViewPager viewPager;
    public Context context;
    public LetterChatKeyboardView.KeyboardCallBack keyboardListener;
    /**
     * Must be set before any game is tapped, because each page's click handler calls it directly.
     */
    public void setKeyboardListener(LetterChatKeyboardView.KeyboardCallBack listener) {
        this.keyboardListener = listener;
    }
    /**
     * A final cache whose contents showGames replaces. A non-empty cache lets initData skip the
     * request.
     */
    public final List<GameBean> games = new ArrayList<>();
    public GamePagerAdapter pagerAdapter;


    /**
     * Fills the cache first, so the games stay stored even when the UI step below is skipped.
     */
    public final void showGames(List<GameBean> games) {
        this.games.clear();
        this.games.addAll(games);
        if (this.games == null) {
            return;
        }
        // Views are only touched while the fragment is added and its activity is not finishing.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            // Integer ceiling of size/8: 8 games give 1 page, 9 give 2, 17 give 3. An empty list
            // gives (−1/8)+1 = 1 page with no games.
            final int numPages = ((this.games.size() - 1) / 8) + 1;
            dotGroup.removeAllViews();
            final ArrayList<GameGridFragment> fragments = new ArrayList<>();
            // add dots
            for (int i = 0; i < numPages; i++) {
                View v = new View(getActivity());
                v.setBackgroundResource(R.drawable.letter_chat_bg_selector);
                // Each dot is 5dp square with an 8dp end margin, and starts disabled.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(5.0F));
                params.setMarginEnd(DensityUtil.dpToPx(8.0F));
                v.setEnabled(false);
                v.setLayoutParams(params);
                dotGroup.addView(v);

                // Example with 17 games: page 1 covers 8 to 16, and page 2 covers 16 to 24, cut to
                // 17.
                int gameStart = i * 8;
                int gameEnd = (i + 1) * 8;
                if (this.games.size() <= gameEnd) {
                    gameEnd = this.games.size();
                }
                // subList is a view backed by the cache. When it is not an ArrayList, its items
                // are copied into one for the page.
                List<GameBean> subList = this.games.subList(gameStart, gameEnd);
                ArrayList<GameBean> ccList;
                if (subList instanceof ArrayList) {
                    ccList = ((ArrayList<GameBean>) subList);
                } else {
                    ccList = new ArrayList<>();
                    ccList.addAll(subList);
                }

                // The listener reads keyboardListener when a game is tapped, not when the page is
                // built.
                GameGridFragment fragment = GameGridFragment.newInstance(ccList, new GameGridFragment.GameClickListener() {
                    @Override
                    public void onGameClick(GameBean game) {
                        keyboardListener.onGameSelected(game);
                    }
                });
                fragments.add(fragment);
            }

            // enable paging and dots only when there is more than one page
            if (numPages <= 1) {
                if (viewPager != null) {
                    viewPager.setPagingEnabled(false);
                }
                if (dotGroup != null) {
                    dotGroup.setVisibility(View.GONE);
                }
            } else {
                if (viewPager != null) {
                    viewPager.setPagingEnabled(true);
                    // With a limit of pages minus one, every page stays alive; 3 pages give a
                    // limit of 2.
                    viewPager.setOffscreenPageLimit(numPages - 1);
                }
                if (dotGroup != null) {
                    dotGroup.setVisibility(View.VISIBLE);
                }
            }

            // add adapter
            dotGroup.getChildAt(0).setEnabled(true);
            // The adapter is created once per view pager; later calls swap its fragment list before
            // the notify below.
            if (pagerAdapter == null || viewPager.getAdapter() != pagerAdapter) {
                // A pager from a recreated view has no adapter yet, or another one, so this branch
                // runs again for it.
                pagerAdapter = new GamePagerAdapter(getChildFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.setFragments(fragments);
            }
            // Makes the pager read getCount again after the list changes.
            pagerAdapter.notifyDataSetChanged();
            // Replaces the previous listener. This one holds this call's fragments list, and on
            // each selection it disables every dot, then enables the selected one.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < fragments.size(); i++) {
                        dotGroup.getChildAt(i).setEnabled(false);
                    }
                    dotGroup.getChildAt(position).setEnabled(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Call only after initView, since showGames uses the pager and dot row.
     */
    public final void initData() {
        if (games.size() > 0) {
            // A copy is passed because showGames clears the cache before adding the argument's
            // items; passing the cache itself would leave it empty.
            showGames(new ArrayList<>(games));
            return;
        }

        HubListRequest request = new HubListRequest(false, 1 , new ResultCallback() {
            @Override
            public void onResult(final int errCode, final Object result) {
                // Only errCode 1 with a List result counts as success. Any other result shows the
                // same toast as an empty list.
                if (errCode == 1 && (result instanceof List)) {
                    AppDiagnostics.getBaseHandlerForContext(context).post(new Runnable() {
                        @Override
                        public void run() {
                            // Unchecked cast: the items are assumed to be GameBean.
                            List<GameBean> games = (List<GameBean>) result;
                            if (games != null && games.size() > 0) {
                                showGames(games);
                            } else {
                                ToastUtil.showToastText(AppState.getApplication(),
                                        AppState.getApplication().getString(R.string.home_new_on_result), 1000);
                            }
                        }
                    });
                } else {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastText(AppState.getApplication(),
                                    AppState.getApplication().getString(R.string.home_new_on_result), 1000);
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    public final void initView(View root) {
        viewPager = (CustomViewPager) root.findViewById(R.id.viewpager);
        dotGroup = (LinearLayout) root.findViewById(R.id.ll_dot_group);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_game_match_pager, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /**
     * Serves the page fragments by index from a list that showGames can swap.
     */
    public class GamePagerAdapter extends FragmentStatePagerAdapter {

        public List<GameGridFragment> fragments;

        public GamePagerAdapter(FragmentManager fm, List<GameGridFragment> datas) {
            super(fm);
            this.fragments = datas;
        }

        public void setFragments(ArrayList<GameGridFragment> datas) {
            this.fragments = datas;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end return null.
            if (position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }
    }
}
