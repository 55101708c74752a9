package com.app.live.livemusic;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.ToastUtils;

import java.util.ArrayList;

/**
 * The music panel's overlay for picking the favorites among the device's songs (the media store's
 * music): the current favorites start checked, at most MAX_MUSIC can be checked, and the confirm
 * button (or back) hands the checked songs to the LocalMusicSelectCallBack.
 */
public class LiveMusicLocalMusicListFragment extends Fragment {

    public static final int MAX_MUSIC = 30;

    public interface LocalMusicSelectCallBack {
        void onLocalMusicSelectSuccess(ArrayList<MusicBean> musicBeans);
    }

    private ArrayList<MusicBean> selected = new ArrayList<>();
    private LocalMusicSelectCallBack callBack;

    public static LiveMusicLocalMusicListFragment newInstance(ArrayList<MusicBean> favorites, LocalMusicSelectCallBack callBack) {
        LiveMusicLocalMusicListFragment fragment = new LiveMusicLocalMusicListFragment();
        if (favorites != null) {
            fragment.selected = new ArrayList<>(favorites);
        }
        fragment.callBack = callBack;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.live_music_fra_local_title);
        column.addView(title);
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ArrayList<MusicBean> local = queryLocalMusic();
        if (local.isEmpty()) {
            TextView empty = new TextView(inflater.getContext());
            empty.setText(R.string.live_music_fra_local_empty);
            list.addView(empty);
        }
        for (final MusicBean bean : local) {
            CheckBox box = new CheckBox(inflater.getContext());
            box.setText(bean.getTitle());
            box.setChecked(indexOf(bean) >= 0);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    int index = indexOf(bean);
                    if (checked && index < 0) {
                        if (selected.size() >= MAX_MUSIC) {
                            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.live_music_max_music, 0);
                            button.setChecked(false);
                            return;
                        }
                        selected.add(bean);
                    } else if (!checked && index >= 0) {
                        selected.remove(index);
                    }
                }
            });
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        column.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView confirm = new TextView(inflater.getContext());
        confirm.setText(R.string.live_music_fra_add_music);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        column.addView(confirm);
        return column;
    }

    /** Back (or confirm) hands the checked songs back. */
    public void onBack() {
        if (callBack != null) {
            callBack.onLocalMusicSelectSuccess(selected);
        }
    }

    private int indexOf(MusicBean bean) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getId() == bean.getId()) {
                return i;
            }
        }
        return -1;
    }

    private ArrayList<MusicBean> queryLocalMusic() {
        ArrayList<MusicBean> result = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new MusicBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4)));
            }
        } catch (SecurityException e) {
            // no storage permission: the empty list shows
        }
        return result;
    }
}
