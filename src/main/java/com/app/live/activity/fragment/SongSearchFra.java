/*
 * Searches local audio by title or artist as the user types and hands a chosen track back to the
 * host activity. initView binds the list and the search field and registers a text watcher.
 * initData builds a BgmPresenter and a SongAdapter but runs no query, so results appear only
 * through the watcher. On each edit the watcher splits the text on spaces, escapes each word for
 * SQL LIKE, and queries mp3 files matching any word. The soft keyboard is shown on resume while
 * the fragment is visible, and hidden on pause, hide, destroy and cancel.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.recordlib.service.util.ClickBlocker;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import app.bgm.BgmPresenter;

public class SongSearchFra extends SongLocalBaseFra implements View.OnClickListener {

    public View rootView;
    public EditText searchEditText;

    /**
     * Last WHERE clause built from the search text; it starts empty and is replaced on each
     * non-empty edit.
     */
    public String selection = "";

    /**
     * Stores the given music info in the arguments bundle under "param_music_info", as the
     * local-music fragment does.
     */
    public static SongSearchFra newInstance(SongSelectFra.MusicInfo info) {
        SongSearchFra frag = new SongSearchFra();
        Bundle args = new Bundle();
        args.putParcelable("param_music_info", info);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Slashes are doubled first, so the slashes added later are not doubled again. For example,
     * "a/b_c" becomes "a//b/_c", and "it's" becomes "it''s", so the quote cannot end the SQL
     * literal.
     */
    public static String escapeLikePattern(String val) {
        String tmp;

        tmp = val.replace("/", "//").replace("'", "''");
        return tmp.replace("[", "/[").replace("]", "/]").replace("%", "/%").replace("&", "/&").replace("_", "/_")
                .replace("(", "/(").replace(")", "/)");
    }

    /**
     * Each non-empty key adds a title test and an artist test, both joined by or with escape '/'.
     * For example, keys ["love","song"] give (title like '%love%' escape '/') or (artist like
     * '%love%' escape '/') or the same pair for song.
     */
    public final String buildSearchClause(String[] keys) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++)
        {
            if (!TextUtils.isEmpty(keys[i])) {
                String key = escapeLikePattern(keys[i]);
                sb.append("(").append(MediaStore.Audio.Media.TITLE).append(" like ").
                        append("'").append("%").append(key).append("%").append("'").append(" escape '/')")
                        .append(" or ").append("(").append(MediaStore.Audio.Media.ARTIST).append(" like ")
                        .append("'").append("%").append(key).append("%").append("'")
                        .append("  escape '/')");
                // The or joiner is added only when another key follows.
                if (i+1 < keys.length) {
                    sb.append(" or ");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Any exception, such as one raised when searchEditText is not yet bound, is printed and
     * ignored.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); // 强制隐藏键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SHOW_FORCED asks for the keyboard even when the user did not tap the field. Failures are
     * printed and ignored, as in hideSoftInput.
     */
    public void showSoftInput2() {
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED); // 强制显示键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEditStart() {
        super.onEditStart();
        if (act == null) {
            return;
        }

        // Unlike the local-music fragment, the editor branch returns to local music and clears the
        // search text before restoring volumes.
        mBaseHandler.post(new Runnable() {

            @Override
            public void run() {
                if (act instanceof VideoEditActivity) {
                    VideoEditActivity videoEditActivity = (VideoEditActivity) act;
                    adapter.destroy();
                    videoEditActivity.returnToLocalMusic();
                    onMusicPicked();
                    restoreVolumes();
                } else if (act instanceof ShortVideoRecorderActivity) {
                    ShortVideoRecorderActivity recorderActivity = (ShortVideoRecorderActivity) act;
                    adapter.destroy();
                    recorderActivity.applyMusicInfo(musicInfo);
                }
            }
        });
    }

    @Override
    public void onMusicPicked() {
        searchEditText.setText("");
    }

    public void stopPlayback() {
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    @Override
    public void hideKeyboard() {
        hideSoftInput();
    }

    /**
     * Unlike the local-music fragment, it runs no initial query here. The offset is set after the
     * adapter is built.
     */
    public final void initData() {
        musicPlayer = new BgmPresenter(getActivity(), new MediaEditHelper(getContext()));
        musicList = musicPlayer.getBgmList();
        adapter = new SongAdapter(act, mBaseHandler, musicPlayer, playerListener, musicInfo);
        musicInfo.offset = -1;
        adapter.setCallback(adapterListener);
        musicListView.setAdapter(adapter);
    }

    public final void addSearchTextWatcher() {
        final TextWatcher txtWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String key = String.valueOf(s);
                // A run of spaces counts as one separator, so "rock  pop" gives ["rock","pop"]. A
                // leading space gives an empty first key, which buildSearchClause skips.
                String[] keys = key.split(" +"); //多空格或单空格

                // Text made only of spaces splits to an empty array, because Java drops trailing
                // empty strings. For example, "  " gives length 0 and clears the list instead of
                // running a query.
                if (TextUtils.isEmpty(s)  || keys.length == 0) {
                    musicList.clear();
                    adapter.notifyDataSetChanged();
                    adapter.reset();
                    return;
                }

                String searchSql = buildSearchClause(keys);
                // Limits matches to paths ending in .mp3, and only then applies the title and
                // artist clause.
                selection = "(" + MediaStore.Audio.Media.DATA
                        + " like'%.mp3') and (" + searchSql + ")";

                if (!TextUtils.isEmpty(selection)) {
                    adapter.reset();
                    queryLocalMusic(true, selection);
                }
            }

        };

        searchEditText.addTextChangedListener(txtWatcher);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard is hidden whenever the fragment becomes hidden, and nothing happens when it
        // is shown again.
        if (hidden)
            hideSoftInput();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is raised only while the fragment is visible, so a hidden instance that
        // resumes leaves the keyboard alone.
        if (isVisible()) {
            searchEditText.setFocusable(true);
            searchEditText.requestFocus();
            showSoftInput2();
        }
    }

    public final void initView() {
        musicListView = (PullToRefreshListView) rootView.findViewById(R.id.local_music_search_list);
        musicListView.setMode(PullToRefreshBase.Mode.DISABLED);
        searchEditText = (EditText) rootView.findViewById(R.id.local_music_search_view);
        rootView.findViewById(R.id.local_music_search_cancel).setOnClickListener(this);
        addSearchTextWatcher();
    }

    @Override
    public void onClick(View v) {

        if (ClickBlocker.shouldBlock()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.local_music_search_cancel) {
            // Clears the search first, so the list is empty when the fragment is next shown.
            onMusicPicked();
            hideSoftInput();
            this.act.onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. initView must come first, because initData attaches the adapter
        // to the list that initView binds.
        rootView = inflater.inflate(R.layout.fra_short_vid_search_view, null);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard once more in case the fragment is destroyed without pausing.
        hideSoftInput();
    }
}
