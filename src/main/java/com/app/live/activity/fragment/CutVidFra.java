/*
 * Previews a video on a SurfaceView and lets the user pick a clip window by scrolling a horizontal
 * thumbnail strip and dragging a left and a right handle. The shown clip length is clamped to 6–17
 * s. On confirm it stops the preview and passes the chosen millisecond range to a
 * ShortCutVideoManager for export. Pixel positions become times through pxPerMs, which holds
 * milliseconds per pixel: time = (scrollOffset + baseOffset) * pxPerMs, and length = container
 * width * pxPerMs. The lifecycle order matters: onCreate reads the arguments, onCreateView runs
 * initView, onViewCreated runs initData, and surfaceChanged starts playback.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.ShortVideoCutActivity;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.app.view.LowMemImageView;
import com.app.view.MyRecyclerView;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.processor.GLRenderer;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.processor.SurfaceWrapper;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.video.ShortCutVideoManager;

public class CutVidFra extends BaseFra implements SurfaceHolder.Callback, View.OnTouchListener, View.OnClickListener {
    /**
     * Filled lazily by getHandler from the host activity; stays null until then.
     */
    public Handler playbackHandler = null;
    public View rootView = null;
    /**
     * Read back from the "info" argument in onCreate; supplies the uri, the duration, and fallback
     * width and height.
     */
    public ShortVideoCutActivity.Info clipInfo;// 传入的参数
	/**前方缩略图*/
	public MyRecyclerView thumbnailList;
	/**正反选择区*/
	public RelativeLayout containerLayout;
	public LowMemImageView leftHandle;
	public LowMemImageView rightHandle;
    public Button leftTextButton;
    public Button rightTextButton;
	public TextView cutTimeText;//剪裁时间
	public SurfaceView previewSurface;
    public LowMemImageView stopImage;//停止按钮预览图标
	public LowMemImageView cutBackView;//返回按钮
	public LowMemImageView cutOkView;//确定
	public VideoNewCutAdapter thumbnailAdapter;
	public Uri videoUri;
	public Mp4InputProcessor player;
	public GLRenderer renderer;
	public int videoWidth;
	public int videoHeight;
	public int videoRotation;
	/**
	 * Created once and reused across playback restarts; the surface callbacks tell it when the
	 * surface becomes ready or is destroyed.
	 */
	public SurfaceWrapper surfaceWrapper = new SurfaceWrapper();
	/**
	 * Starts true, so the first onStart asks for playback rather than a pause.
	 */
	public boolean isPlaying = true;
	public boolean isLandscape = false;//是否横向视频
	/**
	 * Set when the user confirms. While set, the stop icon is not shown, and startPlayback parks
	 * the player at the clip start instead of previewing.
	 */
	public boolean isExporting = false;
	/**
	 * Recomputed from the handle positions each time playback resumes; the export reads them as
	 * its range.
	 */
	public long startTimeMs, endTimeMs;
	public long durationMs;
	public float touchStartX;
	/**
	 * Pixels the strip has scrolled. It changes only for videos longer than 30 s.
	 */
	public int scrollOffset;// 水平滚动距离
	/**
	 * Equals the left handle width after a left drag, so moving the left handle shifts the start
	 * time.
	 */
	public int baseOffset;// 左侧手柄宽度偏移
	public RelativeLayout.LayoutParams containerParams;// 最底部的父控件参数设置
	public RelativeLayout.LayoutParams dragHandleParams;// 控制柄参数设置
	/**
	 * These four snapshots are taken on ACTION_DOWN, so each MOVE applies the total distance from
	 * the down point instead of adding up small steps.
	 */
	public int containerWidthAtDown;
	public int handleWidthAtDown;
	public int marginAtDown;
	public int leftMarginAtDown;
	/**
	 * Milliseconds per pixel. initData sets it so one screen width spans 30000 ms.
	 */
	public float pxPerMs;
	/**
	 * The measured strip width plus 80; used as the right edge limit for the right handle.
	 */
	public float maxContainerWidth;
	public ShortCutVideoManager cutTask;//视频裁切任务


    /**获得Handler*/
    public Handler getHandler(){
        // Returns null if the host is not a ShortVideoCutActivity.
        if(playbackHandler==null){
            if(act!=null && act instanceof ShortVideoCutActivity){
                playbackHandler=((ShortVideoCutActivity) act).getHandler();
            }
        }

        return playbackHandler;
    }


	public static CutVidFra newInstance(ShortVideoCutActivity.Info info) {
		CutVidFra cutFragment = new CutVidFra();
		Bundle args = new Bundle();
        // Stored under the same "info" key that onCreate reads.
        args.putSerializable("info", info);
		cutFragment.setArguments(args);
		return cutFragment;
	}
	
	public final void updateCutTimeText(){
		// Start ms comes from the left edge pixel. Example: with a 1080 px screen, pxPerMs is
		// about 27.78, so 36 px gives 1000 ms.
		long startTime = (long) ((scrollOffset+baseOffset)*pxPerMs);
		
		// Example: a 400 px container gives 400 * 27.78 ≈ 11111, plus 20, so 11131 ms.
		long endTime = (long) (containerParams.width*pxPerMs)+20+startTime;
		
		float duration = endTime -startTime;
		
		if(duration<6000){
			duration = 6000;
		}
		
		if(duration>17000){
			duration = 17000;
		}
		
		// Rounds to one decimal: 11131 becomes 111.31, rounds to 111, and is shown as 11.1.
		String shownTime =	act.getString(R.string.cut_cut_time, ""+Math.round(duration/1000f*10)/10f);
        cutTimeText.setText(""+shownTime);
	}
	
	public final void dragHandle(float distance,boolean isRight){
		if(containerParams==null || dragHandleParams==null){
			return;
		}
		
		// Same pixel-to-time conversion as updateCutTimeText, but it subtracts 20 ms instead of
		// adding it.
		long startTime = (long) ((scrollOffset+baseOffset)*pxPerMs);
		
		long endTime = (long) (containerParams.width*pxPerMs)-20+startTime;
		
		float duration = endTime -startTime;
		
		// The two touch handlers sign distance so that a positive value narrows the window and a
		// negative value widens it, for either handle.
		if(isRight){
			//宽度调节,是否在6-17之间
			if((distance<0&&duration<17000)||(distance>0&&duration>6000)){
				// Stops the window from growing wider than the whole video in pixels, plus 100 px
				// of slack.
				if((containerWidthAtDown-(int)distance>durationMs/pxPerMs+100&&distance<0)){
					//不能拉大超过视频长度
					return;
				}else if(durationMs<=17000&&distance<0&&endTime>=durationMs){
					//视频没有17s以上，向左拉不能超过视频长度
					return;
				}else if(distance<0&&leftMarginAtDown+containerParams.width>maxContainerWidth+60){
					//不能拉出缩列图
					return;
				}else if(handleWidthAtDown+(int)distance<0&&distance<0){
					//不能把手柄拉到缩列图边缘之外
					return;
				}else{
					// The container loses distance while its end margin and the right handle gain
					// it, so the right edge moves as one piece.
					containerParams.width = containerWidthAtDown-(int)distance;
					containerParams.setMarginEnd(marginAtDown+(int)distance);
					
					dragHandleParams.width = handleWidthAtDown+(int)distance;
					containerLayout.setLayoutParams(containerParams);
					rightHandle.setLayoutParams(dragHandleParams);
					
				}
			}
		} else{
			//左侧手柄拖动
			if((distance>0&&duration>6000)||(distance<0&&duration<17000)){
				//向左滑动时，起始点不能小于0
				if((distance<0&&startTime<=0)){
					return;
				}else if(marginAtDown+(int)distance<0&&distance<0){
					//不能把手柄拉到缩列图边缘之外
					return;
				}else{
					// Same as the right side, but it uses the start margin and the left handle.
					containerParams.width = containerWidthAtDown-(int)distance;
					containerParams.setMarginStart(marginAtDown+(int)distance);
					
					dragHandleParams.width = handleWidthAtDown+(int)distance;
					containerLayout.setLayoutParams(containerParams);
					leftHandle.setLayoutParams(dragHandleParams);
					// Keeps the start time tied to the new left edge.
					baseOffset = dragHandleParams.width;
				}
			}
		}
		//更新时间显示
		updateCutTimeText();
	}
	
	public final void setPlaybackState(boolean isPlaying,boolean isDraged) {
		// isDraged true resumes from the current position; false seeks to the window start.
		if (isPlaying) {
			if(this.player!=null){
				if(!isExporting){
					stopImage.setVisibility(View.GONE);
				}
				String start= "start::"+(int) ((scrollOffset+baseOffset)*pxPerMs)+"-----endTime::"+durationMs;
				startTimeMs = (long) ((scrollOffset+baseOffset)*pxPerMs);
				// Example: an offset of 50 px gives a start of 1388 ms; a 612 px window (17000 ms)
				// plus 500 gives an end of 18888 ms.
				endTimeMs = startTimeMs+(long) (containerParams.width*pxPerMs)+500;
				
				String end= "start::"+startTimeMs+"-----endTime::"+endTimeMs;
				
				if(isDraged){
					this.player.goOnPlay(false);
				}else{
					// A negative start is clamped to 0 before seeking.
					this.player.seek(startTimeMs<0?0:startTimeMs, endTimeMs, false);//快速预览
				}
				this.isPlaying = true;
			}
		} else {
			if(this.player!=null){
				this.player.pause();
				if(!isExporting){
					stopImage.setVisibility(View.VISIBLE);
				}
				this.isPlaying = false;
			}
		}
	}
	
	public final void initData() {
		// Example: a 1080 px screen gives about 27.78 ms per px.
		pxPerMs = ((float)30000)/DensityUtil.getScreenWidth();
		//计算预览区域宽度
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        thumbnailList.measure(widthMeasureSpec, heightMeasureSpec);
        float measuredWidth = thumbnailList.getMeasuredWidth();
        maxContainerWidth = measuredWidth+80;
        
        // endTimeMs becomes min(duration, 30000).
        if(durationMs<30000){
        	endTimeMs = durationMs;
        }else{
        	endTimeMs = 30000;
        }
        
        float containerWidth = measuredWidth;
        // Videos longer than 17 s start with a 17 s window instead of the whole strip.
        if(durationMs>17000){
        	containerWidth = (float)17000/pxPerMs;
        }
        
        int containerWidthInt = (int) containerWidth;
        // Example: a 25 s video on a 1080 px screen gives a container of 612 px, a right handle of
        // 1080 − 612 − 80 = 388 px, and container params of 692 px.
        int toMargin = DensityUtil.getScreenWidth()-containerWidthInt-80;
        RelativeLayout.LayoutParams rightParamsLayout = (RelativeLayout.LayoutParams) rightHandle.getLayoutParams();
        rightParamsLayout.width = toMargin;
        rightHandle.setLayoutParams(rightParamsLayout);
		
		containerParams = (RelativeLayout.LayoutParams)containerLayout.getLayoutParams();
		containerParams.width = containerWidthInt + 80;
		containerLayout.setLayoutParams(containerParams);
        
		// The label shows the duration clamped to 6–17 s; a 4 s video reads 6.0.
		long shownDuration = durationMs;
    	if(shownDuration>17000){
			shownDuration = 17000;
		}
    	
    	if(shownDuration<6000){
			shownDuration = 6000;
		}
		
		String shownTime =	act.getString(R.string.cut_cut_time, ""+Math.round(shownDuration/1000f*10)/10f);
        cutTimeText.setText(""+shownTime);
	}

	/**
	 * Needs rootView inflated and clipInfo set, because the adapter uses clipInfo and durationMs.
	 */
	public final void initView() {
        previewSurface = (SurfaceView) rootView.findViewById(R.id.surface_preview);
        cutTimeText = (TextView) rootView.findViewById(R.id.cut_time);
        thumbnailList =(MyRecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);
        stopImage =(LowMemImageView) rootView.findViewById(R.id.stop_image);
        stopImage.setVisibility(View.GONE);
        cutBackView=(LowMemImageView) rootView.findViewById(R.id.cut_back);
        cutOkView=(LowMemImageView) rootView.findViewById(R.id.cut_ok);
        containerLayout=(RelativeLayout) rootView.findViewById(R.id.video_new_cut_relative1);
        leftTextButton=(Button) rootView.findViewById(R.id.video_new_cut_txt_left);
        rightTextButton=(Button) rootView.findViewById(R.id.video_new_cut_txt_right);
        leftHandle=(LowMemImageView) rootView.findViewById(R.id.video_new_cut_img_left);
        rightHandle=(LowMemImageView) rootView.findViewById(R.id.video_new_cut_img_right);
        //初始化缩略图片
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向滑动
		thumbnailList.setLayoutManager(layoutManager);
		thumbnailAdapter = new VideoNewCutAdapter(this.clipInfo.getSor(),durationMs);
		thumbnailList.setAdapter(thumbnailAdapter);
		
		// Sets a temporary square size; initData later replaces the width but not the height.
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)containerLayout.getLayoutParams();
		containerParams.width = DensityUtil.getScreenWidth();
		containerParams.height = DensityUtil.getScreenWidth();
		containerLayout.setLayoutParams(containerParams);
		
		//初始化视频预览窗口
		previewSurface.getHolder().addCallback(this);
		//根据视频的尺寸，重新设置预览的尺寸
		prepareVideoSize();
		
		leftTextButton.setOnTouchListener(this);
        rightTextButton.setOnTouchListener(this);
		cutBackView.setOnClickListener(this);
		cutOkView.setOnClickListener(this);
		
		// A tap anywhere toggles playback; resuming here continues from the current position
		// instead of seeking.
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPlaybackState(!isPlaying,true);
			}
		});
		
		thumbnailList.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
			@Override
			public void onChangeState(int state) {
				// For videos of 30 s or less, scroll events are ignored and scrollOffset stays 0.
				if(durationMs<=30000){
					return;
				}
				// When scrolling stops, playback restarts with a seek to the new start.
				if(state== RecyclerView.SCROLL_STATE_IDLE){
					setPlaybackState(true,false);
				}
			}
			@Override
			public void onChange(View view, int pos) {
				if(durationMs<=30000){
					return;
				}
				// Example: position 3, item width 100 and item left −40 give 3*100+40 = 340 px.
				scrollOffset = pos*view.getWidth() - view.getLeft();
				if(scrollOffset<=0){
					scrollOffset = 0;
				}
				setPlaybackState(false,false);
				updateCutTimeText();
			}
		});
	}

	public final void prepareVideoSize() {
		//改变预览控件大小
		videoWidth = this.clipInfo.getWidth();
		videoHeight = this.clipInfo.getHigh();
		MediaInfoParser infoParser = new MediaInfoParser();
		try {
			infoParser.initDataSource(this.videoUri);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if(infoParser.hasVideo()){
			int[] videoSize = infoParser.getVideoSize(infoParser.getVideoFormat());
			
			videoWidth = videoSize[0];
			videoHeight = videoSize[1];
			// Without a video track, videoRotation keeps its previous value.
			videoRotation = infoParser.getVideoRotation();
		}		
		if(videoWidth>=videoHeight){//宽>=高时 
			isLandscape= true;
			float realWidth = DensityUtil.getScreenWidth();
			// Example: a 1920x1080 video on a 1080 px screen gives a height of 607.5, which
			// becomes 607.
			float realHeight = (float)videoHeight/videoWidth*realWidth;
			{
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)realHeight, Gravity.CENTER);
				previewSurface.setLayoutParams(layoutParams);
			}
		}else{//竖向
			isLandscape= false;
            // Portrait video fills the frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			previewSurface.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.cut_back: {
            playbackHandler=getHandler();
            // Sends message 1 to the activity's handler.
            playbackHandler.sendEmptyMessage(1);
            break;
        }

        case R.id.cut_ok: {
            {
                // The flag is set before the processors stop, so a later startPlayback parks at
                // the start instead of previewing.
                isExporting = true;
                cutTask = new ShortCutVideoManager(mBaseHandler);
                setPlaybackState(false, false);
                stopImage.setVisibility(View.GONE);

                BaseProcessor suf = renderer;
                if (null != suf) {
                    suf.stop();
                }

                if (null != player) {
                    player.stop();
                }

                try {
                    Thread.sleep(100);
                    // Caps the export at 17 s; for example, 2000–20500 becomes 2000–19000.
                    if(endTimeMs-startTimeMs>17000){
                    	endTimeMs = startTimeMs + 17000;
                    }
                    cutTask.startRecording(
                            getContext(),
                            videoUri,
                            videoWidth,
                            videoHeight,
                            videoRotation,
                            this.isLandscape,
                            startTimeMs,
                            endTimeMs,
                            new ShortCutVideoManager.Callback2() {//copy完成回调
                                @Override
                                public void onLoaded(Object result) {
                                    BaseMediaHelper.EditVideoInfo mediaInfo = (BaseMediaHelper.EditVideoInfo) result;
                                    // A result counts as success only if it has non-empty video
                                    // and audio paths; anything else goes through
                                    // onFinished(false).
                                    if (null != mediaInfo && !StringUtils.isEmpty(mediaInfo.mVideoPath) && !StringUtils.isEmpty(mediaInfo.mAudioPath)) {
                                        hideLoading();
                                        // Integer division, so 17.9 s counts as 17 and reports
                                        // action 1, while 18 s reports 3.
                                        boolean fitDuration = durationMs / 1000 <= 17 && durationMs / 1000 >= 6;
                                        EventBuilder event = new ClientEvent("kewl_video_upload");
                                        event.putLong("duration", durationMs / 1000);
                                        event.putInt("action", fitDuration ? 1 : 3);
                                        event.report();
                                        if (isActivityAlive()) {
                                            ((ShortVideoCutActivity) act).onVideoSelected(result);
                                        }
                                        // Not reset if the activity is gone, because this line
                                        // runs regardless; only the hand-off to the activity is
                                        // skipped.
                                        isExporting = false;
                                    } else {
                                        onFinished(false);
                                    }
                                }

                                @Override
                                public void onFinished(boolean success) {
                                    // Releases and clears the task so onDestroy does not release
                                    // it again.
                                    ShortCutVideoManager t = cutTask;
                                    if (null != t) {
                                        t.release();
                                        cutTask = null;
                                    }

                                    if (isActivityAlive()) {
                                        ToastUtils.showToastFromRes(act, R.string.cut_video_clip_err, Toast.LENGTH_SHORT);
                                        hideLoading();
                                        isExporting = false;
                                        stopImage.setVisibility(View.VISIBLE);
                                    }

                                    // Rebuilds the preview. If the activity was not alive,
                                    // isExporting stays true, so startPlayback parks at the start.
                                    startPlayback();
                                }
                            });
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    ShortCutVideoManager t = cutTask;
                    if (null != t) {
                        t.release();
                        cutTask = null;
                    }

                    if (isActivityAlive()) {
                        ToastUtils.showToastFromRes(act, R.string.cut_video_clip_err, Toast.LENGTH_SHORT);
                        hideLoading();
                        isExporting = false;
                        stopImage.setVisibility(View.VISIBLE);
                    }
                    startPlayback();
                }

                // Runs after startRecording has been called; both callbacks call hideLoading.
                showLoading(R.string.cut_video_clip);
            }
            break;
        }

        default:
            break;
        }

    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (null != args) {
            // Fills clipInfo, videoUri and durationMs, which initView and initData use later.
            this.clipInfo = (ShortVideoCutActivity.Info) args.getSerializable("info");
            this.videoUri = this.clipInfo.getUri();
            this.durationMs = this.clipInfo.getTime();
        }
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent.
		rootView = inflater.inflate(R.layout.fra_cut_video, null);
		initView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops and drops both processors and releases any export task.
		if (player != null) {
			player.stop();
			player = null;
		}
		if (renderer != null) {
			renderer.stop();
			renderer = null;
		}
		
		if (null != cutTask) {
			cutTask.release();
		}
		
		hideLoading();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(previewSurface!=null){
			// Hiding stops playback and removes the surface; showing only makes the surface
			// visible again.
			if(hidden){
				stopPlayback();
				previewSurface.setVisibility(View.GONE);
			}else{
				previewSurface.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Reapplies the stored state: a play request seeks to the window start, otherwise it
		// pauses.
		setPlaybackState(isPlaying, false);
	}
	@Override
	public void onStop() {
		super.onStop();
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {
		case R.id.video_new_cut_txt_left:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getRawX();
				setPlaybackState(false, false);
				// Snapshots the layout at the down point for dragHandle; the margin used for the
				// left handle is leftMargin.
				containerParams = (RelativeLayout.LayoutParams)containerLayout.getLayoutParams();
				dragHandleParams = (RelativeLayout.LayoutParams)leftHandle.getLayoutParams();
				containerWidthAtDown = containerParams.width;
				marginAtDown = containerParams.leftMargin;
				handleWidthAtDown = dragHandleParams.width;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves right, which narrows the window from the left.
				float distance = event.getRawX() - touchStartX;
				dragHandle(distance, false);
				break;
			case MotionEvent.ACTION_UP:
				setPlaybackState(true, false);
				// Cleared so later MOVE events hit dragHandle's null check and do nothing.
				dragHandleParams = null;
				break;
			}
			break;
		case R.id.video_new_cut_txt_right:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPlaybackState(false, false);
				touchStartX = event.getRawX();
				containerParams = (RelativeLayout.LayoutParams)containerLayout.getLayoutParams();
				dragHandleParams = (RelativeLayout.LayoutParams)rightHandle.getLayoutParams();
				containerWidthAtDown = containerParams.width;
				marginAtDown = containerParams.rightMargin;
				handleWidthAtDown = dragHandleParams.width;
				// The right handle also needs the left margin for its strip-edge limit.
				leftMarginAtDown = containerParams.leftMargin;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves left, which narrows the window from the right.
				float move = touchStartX - event.getRawX();
				dragHandle(move, true);
				break;
			case MotionEvent.ACTION_UP:
				setPlaybackState(true, false);
				dragHandleParams = null;
				break;
			}
			break;
		default:
			break;
		}
		// Returns false, so the event is not marked as consumed.
		return false;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	public final void startPlayback() {
		// Old processors are stopped first; new ones replace them.
		stopPlayback();
		player = new Mp4InputProcessor();
		player.setDataSource(videoUri, "");
		player.setLoop(true);
		player.setPlayMode(2);

		// The renderer draws into surfaceWrapper, and the player feeds decoded frames to the
		// renderer.
		renderer = new GLRenderer(videoWidth, videoHeight, videoRotation);

		renderer.addFrameListener(surfaceWrapper);
		renderer.start();
		player.setSurfaceProcessor(renderer);

		player.setInfoListener(new Processor.InfoListener() {
			@Override
			public void onProgress(long pts, long total) {}
			@Override
            public void onProcessorQosStats(Processor.QosStats qosStats) { }
			@Override
			public void onProcessorReady() {}
			@Override
			public void onProcessorError(int what, String msg) {}
			@Override
			public void onProcessorDestroyed() {}
		});
		player.start();
		// While exporting, the player pauses after 600 ms on mBaseHandler and dragSeeks to
		// startTimeMs, but only if it is still working.
		if(isExporting){
			mBaseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(player!=null){
	                    if(player.isWorking()) {
							player.pause();
							player.dragSeek(startTimeMs, Integer.MAX_VALUE, true);
						}
					}
				}
			}, 600);
		}else if (isPlaying) {
			stopImage.setVisibility(View.GONE);
			
			String start= "start::"+(int) ((scrollOffset+baseOffset)*pxPerMs)+"-----endTime::"+durationMs;
			startTimeMs = (long) ((scrollOffset+baseOffset)*pxPerMs);
			// Same window formula as setPlaybackState.
			endTimeMs = startTimeMs+(long) (containerParams.width*pxPerMs)+500;
			
			String end= "start::"+startTimeMs+"-----endTime::"+endTimeMs;
			
			this.player.seek(startTimeMs<0?0:startTimeMs, endTimeMs, false);//快速预览
			this.isPlaying = true;
		}else{
			// For a paused state, the player is parked at startTimeMs after 600 ms and the stop
			// icon shows immediately.
			mBaseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(player!=null){
						player.pause();
						player.dragSeek(startTimeMs, Integer.MAX_VALUE, true);
					}
				}
			}, 600);
			stopImage.setVisibility(View.VISIBLE);
			isPlaying = false;
		}
	}

	public final void stopPlayback() {
		// Stops both processors but keeps the references; startPlayback replaces them.
		BaseProcessor suf = player;
		if (null != suf) {
			suf.stop();
		}
		suf = renderer;
		if (null != suf) {
			suf.stop();
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Every size or format change restarts playback on the new surface.
		surfaceWrapper.surfaceReady(holder.getSurface(), width, height);
		//如果重新启动了,需要重新播放
		startPlayback();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The processors are stopped before the wrapper is told the surface is gone.
		stopPlayback();
		surfaceWrapper.surfaceDestroyed(holder.getSurface());
	}

}
