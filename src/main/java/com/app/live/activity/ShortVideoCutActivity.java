/*
 * Hosts a two-step short-video flow in one container: a video-picking fragment and a cutting
 * fragment layered above it. pageState records which step is showing, and onBackPressed uses it to
 * return from cutting to picking or to close the activity. Fragments drive the switch by sending
 * messages to the handler: code 1 goes back to picking and removes the cut fragment, and code 2
 * opens cutting for the Info in msg.obj. onVideoSelected hands the chosen video to the editor
 * activity and closes this one. The type and tag extras come from the launching intent and are
 * also saved and restored across recreation.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.fragment.ChooseVidFra;
import com.app.live.activity.fragment.CutVidFra;
import com.app.live.activity.fragment.SongSelectFra;
import com.app.live.uicommon.R;
import com.ralviria.recordlib.service.util.BaseMediaHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小视频剪切界面
 */

public class ShortVideoCutActivity extends BaseActivity {

    public CutVidFra cutFragment = null;
    public ChooseVidFra chooseFragment = null;

    public FragmentTransaction transaction;

    /**
     * Exposed through getHandler so other components can post switch messages to the activity.
     */
    public FragmentSwitchHandler handler = new FragmentSwitchHandler();


    // 页面状态，用来判断当前显示了哪个fragment
    public int pageState = 0; // 0:没有， 1:视频选择， 2:视频剪辑

    // 小视频
    public int paramType = 1;
    public String shortVideoTag;
    public String shortListTag;
    public int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortvideo_cut);
        parseIntent();
        initView();
        // Fragments restored by the fragment manager are reused instead of adding new ones.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof ChooseVidFra) {
                    chooseFragment = (ChooseVidFra) f;
                } else if (f instanceof CutVidFra) {
                    cutFragment = (CutVidFra) f;
                }
            }
        }
        // A restored cut fragment is kept showing as-is; otherwise the chooser is shown, reusing a
        // restored one since chooseFragment is then non-null.
        if (cutFragment != null) {
            pageState = 2;
        } else {
            requestChooseFragment(false);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public final void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 隐藏全部fragment
    public final void hideFragments(FragmentTransaction transaction) {
        if (chooseFragment != null) {
            transaction.hide(chooseFragment);
        }

        if (cutFragment != null) {
            transaction.hide(cutFragment);
        }
    }


    // 请求显示视频选择
    public static void requestChooseFragment(ShortVideoCutActivity act, boolean isRemove) {
        act.requestChooseFragment(isRemove);
    }

    // 请求显示视频剪辑
    public static void requestCutFragment(ShortVideoCutActivity act, Info info) {
        act.showCutFragment(info);
    }

    // 跳转视频编辑界面
    public void onVideoSelected(Object info) {
        SongSelectFra.MusicInfo musicInfo = new SongSelectFra.MusicInfo();
        // info must be a BaseMediaHelper.EditVideoInfo, or this cast throws ClassCastException;
        // musicInfo is a fresh default.
        BaseMediaHelper.EditVideoInfo editVideoInfo = (BaseMediaHelper.EditVideoInfo) info;
        //配乐跳转
        VideoEditActivity.launchEditor(this, from,paramType, editVideoInfo, shortVideoTag, musicInfo, shortListTag);
        // Closes this screen after starting the editor, so the editor replaces it.
        finish();
    }

    /**
     * Serializable so it can be carried as a message object and handed to CutVidFra.newInstance.
     */
    public static class Info implements Serializable {
        public ArrayList<String> sor;
        public String path; // 视频路径
        public int width; // 视频宽度
        public int high; // 视频高度
        public long time; // 视频时长
        private Uri uri; // 视频uri

        public int getHigh() {
            return high;
        }

        public String getPath() {
            return path;
        }

        public ArrayList<String> getSor() {
            return sor;
        }

        public long getTime() {
            return time;
        }

        public Uri getUri() {
            return uri;
        }

        public int getWidth() {
            return width;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSor(ArrayList<String> sor) {
            this.sor = sor;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }


    // 显示视频剪辑界面
    public final void showCutFragment(Info info) {
        if (isFinishing())
            return;

        {
            // Each call builds a new cut fragment and adds it on top of the chooser, which is left
            // in place underneath.
            cutFragment = CutVidFra.newInstance(info);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.layout_root, cutFragment);
            // commitAllowingStateLoss lets the switch happen even after state was saved, at the
            // cost of the change possibly being lost on recreation.
            transaction.commitAllowingStateLoss();
            pageState = 2;
        }
    }

    // 显示视频选择界面
    public final void requestChooseFragment(boolean isRemove) {
        // isRemove为true时移除剪辑fragment
        if (isRemove && cutFragment != null && cutFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(cutFragment);
            ft.commitAllowingStateLoss();
            cutFragment = null;
        }
        if (isFinishing())
            return;

        transaction = getSupportFragmentManager().beginTransaction();

        // The chooser is created once and reused, so its state survives trips to the cut step.
        if (chooseFragment == null) {
            chooseFragment = ChooseVidFra.newInstance();
            transaction.add(R.id.layout_root, chooseFragment);
        }
        // Both fragments are hidden and then the chooser is shown in the same transaction, so the
        // show applied last wins.
        hideFragments(transaction);

        transaction.show(chooseFragment);
        transaction.commitAllowingStateLoss();
        pageState = 1;
    }

    public class FragmentSwitchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 returns to picking and removes the cut fragment; code 2 opens cutting with
            // the Info in msg.obj; other codes are ignored.
            switch (msg.what) {
                case 1:
                    requestChooseFragment(true);
                    break;
                case 2:
                    requestCutFragment(ShortVideoCutActivity.this, (Info) msg.obj);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        switch (pageState) {
            case 1:
                finish();
                break;
            // Back from cutting removes the cut fragment instead of closing the activity.
            case 2:
                requestChooseFragment(true);
                break;

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // from is not saved; parseIntent reads it again from the intent when the activity is
            // recreated.
            outState.putInt("param_type", paramType);
            if (null != shortVideoTag) {
                outState.putString("shortVideoTag", shortVideoTag);
            }
            if (null != shortListTag) {
                outState.putString("shortListTag", shortListTag);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreate, so these saved values override what parseIntent read from the
            // intent.
            paramType = savedInstanceState.getInt("param_type");
            shortVideoTag = savedInstanceState.getString("shortVideoTag");
            shortListTag = savedInstanceState.getString("shortListTag");
        }
    }

    @Override
    public boolean parseIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            // Without extras, paramType stays 1 and from becomes 0.
            paramType = intent.getIntExtra("param_type", 1);
            shortVideoTag = intent.getStringExtra("shortVideoTag");
            shortListTag = intent.getStringExtra("shortListTag");
            from = intent.getIntExtra("from", 0);
        }
        return super.parseIntent();
    }

    public static void launch(Context context, int type, String videoTag, String listTag, int from) {
        Intent intent = new Intent(context, ShortVideoCutActivity.class);
        // A non-Activity context has no task to start into, so NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("from", from);
        intent.putExtra("param_type", type);
        if (null != videoTag) {
            intent.putExtra("shortVideoTag", videoTag);
        }
        if (null != listTag) {
            intent.putExtra("shortListTag", listTag);
        }
        context.startActivity(intent);
    }
}
