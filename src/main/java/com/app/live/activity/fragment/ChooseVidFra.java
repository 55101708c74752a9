/*
 * Screen for picking a video to cut: it pages videos into a pull-to-refresh grid through
 * ShortCutVideoManager and checks the duration of the tapped one. Clips up to 17 seconds are cut
 * directly in cutVideoClip and handed to the host ShortVideoCutActivity through onVideoSelected.
 * Longer ones get screenshots, which are posted to the activity's handler. selectedBeans and the
 * adapter are filled together in page order, and pageIndex is shared by the first load, both pull
 * directions and the paging callback. onDestroy releases the manager, after which loadVideos only
 * shows a toast.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.live.activity.ShortVideoCutActivity;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.video.ShortCutVideoManager;
import app.jump.source.VideoPickAdapter;
import analytics.ClientEvent;
import analytics.EventBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChooseVidFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2<GridView> {
    public PullToRefreshGridView gridView;
    public VideoPickAdapter listAdapter;
    public View rootView = null;
    /**
     * Loaded videos in the order they were added; onItemClick looks them up by grid position.
     */
    public List<ViewNewSelectBean> selectedBeans = new ArrayList<>();
    public ShortCutVideoManager videoPresenter;
    /**
     * 1-based page number; loading page 1 replaces the list instead of appending to it.
     */
    public int pageIndex = 1;
    public Handler cutHandler = null;
    /**
     * Duration of the last tapped video in milliseconds, read again by cutVideoClip and its
     * callback.
     */
    public long selectedDuration;

    /**
     * 通过act获取的handler, 有可能返回null
     */
    public Handler getHandler() {
        // The handler is fetched from the activity once and cached; it stays null if the host is
        // not a ShortVideoCutActivity.
        if (cutHandler != null) {
            return cutHandler;
        }
        if (act != null && act instanceof ShortVideoCutActivity) {
            cutHandler = ((ShortVideoCutActivity) act).getHandler();
        }
        return cutHandler;
    }

    public static ChooseVidFra newInstance() {
        return new ChooseVidFra();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_choose_vid, null);
        initView();
        initTile();
        return rootView;
    }

    public final void initView() {
        gridView = (PullToRefreshGridView) rootView.findViewById(R.id.grid_view);
        // With BOTH, pulling down reloads from page 1 and pulling up asks for the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(this);
        listAdapter = new VideoPickAdapter(getContext());
        gridView.setAdapter(listAdapter);
    }

    public final void initTile() {
        rootView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBuilder event = new ClientEvent("kewl_video_upload");
                event.putInt("duration", 0);
                event.putInt("action", 4);
                event.report();
                // The back arrow reports action 4 with zero duration and closes the activity.
                getActivity().finish();
            }
        });
        TextView titleLeft = (TextView) rootView.findViewById(R.id.title_left);
        titleLeft.setText("Choose the Video");
        titleLeft.setVisibility(View.VISIBLE);
        TextView titleMid = (TextView) rootView.findViewById(R.id.title_text);
        titleMid.setVisibility(View.GONE);
        TextView titleRight = (TextView) rootView.findViewById(R.id.title_right);
        titleRight.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public final void initData() {
        videoPresenter = new ShortCutVideoManager(mBaseHandler);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ViewNewSelectBean bean = selectedBeans.get(position);
                selectedDuration = bean.getDuration();
                // Duration gates in milliseconds: under 6000 is refused, over 600000 (ten minutes)
                // is refused, up to 17000 is cut directly, and anything longer goes to screenshot
                // generation. For example, 12000 is cut and 45000 gets screenshots.
                if (selectedDuration < 6 * 1000) {
                    ToastUtils.showToastFromRes(getContext(), R.string.cut_video_too_short, Toast.LENGTH_SHORT);
                    return;
                }

                if (selectedDuration > 10 * 60 * 1000) {
                    ToastUtils.showToastFromRes(getContext(), R.string.cut_video_too_long, Toast.LENGTH_SHORT);
                    return;
                }

                if (selectedDuration <= 17 * 1000) {
                    showLoading(R.string.cut_video_clip);
                    cutVideoClip(bean);
                } else {
                    showLoading();
                    // 时长大于17秒
                    videoPresenter.generateScreenShots(getContext(), bean.getUri(), (int) selectedDuration, new
                            ShortCutVideoManager
                                    .Callback2() {
                                @Override
                                public void onFinished(boolean hasProgrss) {
                                    hideLoading();
                                    if (isActivityAlive()) {
                                        ToastUtils.showToastFromRes(act, R.string.cut_video_err, Toast
                                                .LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onLoaded(Object obj) {
                                    // On success, the frame list, size, duration and uri travel to
                                    // the activity's handler as message what=2.
                                    hideLoading();
                                    cutHandler = getHandler();
                                    Message message = new Message();
                                    ShortVideoCutActivity.Info info = new ShortVideoCutActivity.Info();
                                    info.setHigh(bean.getHeight());
                                    info.setWidth(bean.getWidth());
                                    info.setSor((ArrayList) obj);
                                    info.setTime(bean.getDuration());
                                    info.setUri(bean.getUri());
                                    message.obj = info;
                                    message.what = 2;
                                    // The reported duration is in whole seconds, e.g. 45300 ms
                                    // gives 45.
                                    if (bean.getDuration() >= 17 * 1000) {
                                        EventBuilder event = new ClientEvent("kewl_video_upload");
                                        event.putLong("duration", bean.getDuration() / 1000);
                                        event.putInt("action", 2);
                                        event.report();
                                    }
                                    cutHandler.sendMessage(message);
                                }
                            });
                }

            }
        });
        // Shows the spinner and starts from page 1; loadVideos hides the spinner on completion.
        showLoading();
        pageIndex = 1;
        loadVideos();
    }

    public void addBeans(List<ViewNewSelectBean> beans) {
        if (beans != null) {
            for (ViewNewSelectBean bean : beans) {
                // Skips beans already present according to their equals.
                if (!selectedBeans.contains(bean)) {
                    selectedBeans.add(bean);
                }
            }
        }
    }

    public final void loadVideos() {
        // With no manager yet, or none left after onDestroy, it only hides the spinner and shows a
        // toast, and only if the activity is alive.
        if (videoPresenter == null) {
            if (isActivityAlive()) {
                hideLoading();
                ToastUtils.showToastFromRes(getContext(), R.string.cut_video_no_video, Toast.LENGTH_SHORT);
            }
            return;
        }
        videoPresenter.loadVideoPage(getActivity(), pageIndex, new ShortCutVideoManager.Callback2() {
            @Override
            public void onFinished(boolean hasProgrss) {
                // A finished signal with progress fetches the following page right away, except on
                // page 1; e.g. at page 3 it moves to page 4 and reloads. Otherwise the refresh
                // ends with a no-video toast.
                if (hasProgrss && pageIndex != 1) {
                    pageIndex++;
                    loadVideos();
                } else {
                    hideLoading();
                    gridView.onRefreshComplete();
                    ToastUtils.showToastFromRes(getContext(), R.string.cut_video_no_video, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onLoaded(Object obj) {
                // Page 1 clears both the bean list and the adapter before appending.
                if (pageIndex == 1) {
                    selectedBeans.clear();
                    listAdapter.clearVideos();
                }
                List<ViewNewSelectBean> beans = (List<ViewNewSelectBean>) obj;
                addBeans(beans);
                listAdapter.addVideos(beans);
                listAdapter.notifyDataSetChanged();
                gridView.onRefreshComplete();
                hideLoading();
            }
        });
    }

    public final void cutVideoClip(final ViewNewSelectBean bean) {
        MediaInfoParser infoRetriever = new MediaInfoParser();
        try {
            infoRetriever.initDataSource(bean.getUri());
            int videoWidth = 0;
            int videoHeight = 0;
            int videoRotationAngle = 0;
            if (infoRetriever.hasVideo()) {
                int[] wh = infoRetriever.getVideoSize(infoRetriever.getVideoFormat());
                videoWidth = wh[0];
                videoHeight = wh[1];
                videoRotationAngle = infoRetriever.getVideoRotation();
            }
            // Transcoding is requested when the frame is not taller than it is wide: 1920x1080
            // gives true and 720x1280 gives false. With no video track both sizes stay 0, so the
            // result is true.
            boolean needTranscode = videoWidth >= videoHeight;
            // Blocks the calling thread for 100 ms before starting the cut.
            Thread.sleep(100);
            // The cut spans from 0 to selectedDuration, which is the whole clip.
            videoPresenter.startRecording(getContext(), bean.getUri(), videoWidth, videoHeight, videoRotationAngle,
                    needTranscode, 0L, selectedDuration, new ShortCutVideoManager.Callback2() {
                        @Override
                        public void onFinished(boolean hasProgrss) {
                            if (isActivityAlive()) {
                                ToastUtils.showToastFromRes(act, R.string.cut_video_clip_err, Toast.LENGTH_SHORT);
                                hideLoading();
                            }
                        }

                        @Override
                        public void onLoaded(Object obj) {
                            BaseMediaHelper.EditVideoInfo editVideoInfo = (BaseMediaHelper.EditVideoInfo) obj;

                            // A result lacking either the video path or the audio path is handled
                            // as a failure through onFinished.
                            if (editVideoInfo == null || StringUtils.isEmpty(editVideoInfo.mVideoPath) ||
                                    StringUtils.isEmpty(editVideoInfo.mAudioPath)) {
                                onFinished(false);
                                return;
                            }
                            hideLoading();
                            // Action is 1 when the whole-second duration is between 6 and 17
                            // inclusive, else 3; e.g. 17900 ms truncates to 17 and counts as 1.
                            boolean ok = selectedDuration / 1000 <= 17 && selectedDuration / 1000 >= 6;
                            EventBuilder event = new ClientEvent("kewl_video_upload");
                            event.putLong("duration", selectedDuration / 1000);
                            event.putInt("action", ok ? 1 : 3);
                            event.report();

                            if (isActivityAlive()) {
                                ((ShortVideoCutActivity) act).onVideoSelected(obj);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception from parsing, the sleep or starting the cut ends here: the spinner is
            // hidden, and an error toast appears if the activity is alive.
            e.printStackTrace();
            hideLoading();
            if (isActivityAlive()) {
                ToastUtils.showToastFromRes(act, R.string.cut_video_clip_err, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pulling up advances one page; pulling down restarts from page 1.
        pageIndex++;
        loadVideos();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageIndex = 1;
        loadVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels, releases and drops the manager, so later loadVideos calls take the null branch.
        if (videoPresenter != null) {
            videoPresenter.cancel();
            videoPresenter.release();
            videoPresenter = null;
        }
    }
}
