/*
 * Loads the newest videos from MediaStore on background threads and hands the results back on the
 * handler's thread. It also transcodes a video range through ShortVideoGenerateClient and
 * generates thumbnail screenshots. Each operation reports through Callback2: onLoaded carries a
 * payload whose type depends on the operation, and onFinished carries a flag. The cancelled flag
 * silences only the two load methods. release stops the current generate client and the screenshot
 * generator.
 */
package app.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.app.live.activity.fragment.ViewNewSelectBean;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import app.common.thread.AppExecutors;
import app.config2.RecorderConfig;
import app.context.AppState;
import app.net.callback.BaseUtils;
import app.net.callback.ImageDetail;

import java.util.ArrayList;

/**
 * 最近视频管理
 */
public class ShortCutVideoManager {
	
	/**
	 * Set by cancel() and never reset, so after cancelling, neither load method delivers results
	 * again.
	 */
	public boolean cancelled = false;
	public Handler handler;
	/**
	 * Created by each startRecording call. It is cleared when the file is finished or when release
	 * runs.
	 */
	public ShortVideoGenerateClient generateClient;
	/**
	 * Created lazily on first use and then reused by later calls.
	 */
	public GenerateScreenShots screenShotGenerator;

	public ShortCutVideoManager(Handler handler){
		this.handler = handler;
	}

	/**
	 * onLoaded receives a ViewNewSelectBean, a list of beans, the edit video info or a list of
	 * screenshot paths, depending on the caller. onFinished(false) signals failure, and
	 * loadVideoPage uses its flag to say whether more pages may exist.
	 */
	public interface Callback2 {
			void onLoaded(Object object);
			void onFinished(boolean b);
	}

	/**
	 * Looks only at the three newest videos by DATE_ADDED and takes the first one in range. If
	 * none qualifies, an empty bean is still delivered.
	 */
	public void loadFirstVideo(final Activity activity,final Callback2 callback) {
			AppExecutors.startNamedThreadWithPriority(new Runnable() {
					@Override
					public void run() {
							ArrayList<ImageDetail> videoList = BaseUtils.queryVideoUriList(MediaStore.Video.Media.DATE_ADDED + " DESC ", 0, 3);
							final ViewNewSelectBean bean = new ViewNewSelectBean();
							if (!videoList.isEmpty()) {
									for (int i = 0; i < videoList.size(); i++) {
											ImageDetail image = videoList.get(i);
											long duration = image.dateTaken;
											// only videos between 6 s and 10 min
											if (duration >= 6000L && duration <= 600000L) {
													bean.setUri(image.uri);
													bean.setThumbPath(image.displayName);
													bean.setThumbUri(image.thumbUri);
													bean.setBitmap(image.thumbnail);
													break;
											}
									}
							}
							// Posting makes the callback run on the handler's thread. cancelled is
							// checked at delivery time, not when the query is made.
							if (ShortCutVideoManager.this.handler != null) {
									ShortCutVideoManager.this.handler.post(new Runnable() {
											@Override
											public void run() {
													if (ShortCutVideoManager.this.cancelled) {
															return;
													}
													callback.onLoaded(bean);
											}
									});
							}
					}
			}, "ShortCutVideoManager_getSDCardFirstVideoHum", 0);
	}

	public void loadVideoPage(Activity activity, final int page,final Callback2 callback) {
			AppExecutors.runOnPool(new Runnable() {
					@Override
					public void run() {
							final  ArrayList<ViewNewSelectBean> resultList = new ArrayList<>();
							// Pages start at 1: page 3 reads rows 36 to 53. Filtering can leave
							// fewer than 18 results on a page.
							int pageSize = 18, start = (page - 1) * pageSize;
							ArrayList<ImageDetail> videoList = BaseUtils.queryVideoUriList(MediaStore.Video.Media.DATE_ADDED + " DESC", start, pageSize);
							// hasNext is false only when the query returned no rows. A full page
							// whose entries all fail the filter still reports onFinished(true).
							boolean hasNext = true;
							if (!videoList.isEmpty()) {
									for (int i = 0; i < videoList.size(); i++) {
											ImageDetail image = videoList.get(i);
											ViewNewSelectBean bean = new ViewNewSelectBean();
											bean.setUri(image.uri);
											bean.setDuration(image.dateTaken);
											bean.setWidth(image.width);
											bean.setHeight(image.height);
											bean.setThumbUri(image.thumbUri);
											bean.setThumbPath(image.displayName);
											bean.setBitmap(image.thumbnail);
											if (bean.getDuration() >= 6000L && bean.getDuration() <= 600000L &&
															bean.getUri() != null) {
													resultList.add(bean);
											}
									}
							}else{
									hasNext = false;
							}

							if (ShortCutVideoManager.this.handler != null) {
									final boolean hasNextFinal = hasNext;
									ShortCutVideoManager.this.handler.post(new Runnable() {
											@Override
											public void run() {
													if (ShortCutVideoManager.this.cancelled) {
															return;
													}
													// resultList is never null here. onFinished runs
													// only when no entry passed the duration and uri
													// checks.
													if (resultList != null && resultList.size() > 0) {
															callback.onLoaded(resultList);
													} else {
															callback.onFinished(hasNextFinal);
													}
											}
									});
							}
					}
			});
	}
	public void startRecording(Context context, Uri videoUri, int targetWidth, int targetHeight, int rotationDegree,
													boolean isScale, long startPos, long endPos,
													Callback2 listener) {
			if (isScale) {
					// Example: 1920x1080 gives a ratio of 0.375 and a height of 405, which rounds
					// down to the multiple of 16 at 400, so the output is 720x400.
					if (targetWidth > 720) {  //只压缩大于720p的
							float ratio = 720 / (targetWidth * 1.0f);
							targetHeight = (int) (ratio * targetHeight);
							targetWidth = 720;

							if (targetHeight % 16 != 0) {
									targetHeight = (targetHeight / 16) * 16;
							}
					}
			}

			KsyRecordClientConfig.Builder recordConfig = new KsyRecordClientConfig.Builder();
			recordConfig.setMode(2);
			recordConfig.setVideoProfile(BaseMediaHelper.getQuality(RecorderConfig.getShortRecLevel()));
			// Without isScale, the encoder size comes from the short-recording level, while the
			// client below still receives the unscaled target size.
			recordConfig.setVideoWidth(isScale ? targetWidth : BaseMediaHelper.getVidWidthConfig(RecorderConfig.getShortRecLevel()));
			recordConfig.setVideoHeigh(isScale ? targetHeight : BaseMediaHelper.getVidHeightConfig(RecorderConfig.getShortRecLevel()));
			recordConfig.setVideoBitRate(RecorderConfig.getShortRecVbr());
			recordConfig.setVideoFrameRate(RecorderConfig.getShortRecVfr());
			recordConfig.setVideoKeyframeInterval(RecorderConfig.getShortRecVki());
			recordConfig.setAudioBitRate(RecorderConfig.getShortRecAbr());
			recordConfig.setMediaCodecEnabled(true);
			recordConfig.setRotateByCodec(false);

			KsyRecordClientConfig config = null;
			// A build exception or a null config is reported at once through onFinished(false), on
			// the caller's thread.
			try {
					config = recordConfig.build();
			} catch (Exception e) {
					if (listener != null) {
							listener.onFinished(false);
					}
					e.printStackTrace();
					return;
			}
			if (config == null && listener != null) {
					listener.onFinished(false);
					return;
			}

			generateClient = new ShortVideoGenerateClient(context, targetWidth, targetHeight,rotationDegree, 36, 0, 1, handler);

			// RecorderListener relays encoder results to the listener through the handler. The
			// listener and config are attached before the input path and encoder are set up.
			generateClient.getShortVideoRecorder().setOnVideoListener(new RecorderListener(listener));
			generateClient.setConfig(config);
			generateClient.setInPath(videoUri, "");
			generateClient.setUpEncoder(startPos, endPos, null, null);
	}

	public void generateScreenShots(Context context, Uri videoUri, int durationMs, final Callback2 listener) {
			final ArrayList<String> filePaths = new ArrayList<String>();
			/**初始化生成缩略图**/
			if (screenShotGenerator == null) {
					MediaEditHelper mediaEditHelper = new MediaEditHelper(AppState.getApplication());
					screenShotGenerator = new GenerateScreenShots(mediaEditHelper);
			}
			// The generator fills filePaths, and the same list is delivered to the listener when
			// generation succeeds.
			screenShotGenerator.generateScreenShotsPicture(context, -1, 0,
							videoUri, 80, 80, filePaths,
							new GenerateScreenShots.GenerateScreenShotsProgressCallback() {

									@Override
									public void onOneShortCutGen(String path) {
									}

									@Override
									public void onProgress(long duration, long currentPos) {

									}

									@Override
									public void generateShortCutOver(final boolean isSuccess) {
											// This result is dropped when there is no handler, and
											// it is not silenced by cancel().
											if(handler != null){
													handler.post(new Runnable() {
															@Override
															public void run() {
																	if (isSuccess) {
																			listener.onLoaded(filePaths);
																	}else{
																			listener.onFinished(false);
																	}
													}
											  });
											}
									}
							}, 12);
	}


	/**
	 * Affects only loadFirstVideo and loadVideoPage, whose deliveries check this flag.
	 */
	public void cancel() {
			cancelled = true;
	}

	/**
	 * Stops a running generate client and drops the reference, so a later release does not stop it
	 * twice.
	 */
	public void release() {
			if (generateClient != null) {
					generateClient.stopVideoClient(false);
					generateClient = null;
			}
			if (screenShotGenerator != null) {
					screenShotGenerator.release();
			}
	}



	/**
	 * Forwards encoder and file errors as onFinished(false) and the finished file as onLoaded with
	 * the edit video info, posting each through the handler. Other events are ignored.
	 */
	private class RecorderListener implements ShortVideoRecorder.OnVideoListener {

			private final Callback2 callback;

			public RecorderListener(Callback2 callback) {
					this.callback = callback;
			}

			@Override
			public void onEncoderStarted(int taskHandler) {

			}

			@Override
			public void onEncoderSuspended(int taskHandler) {

			}

			@Override
			public void onEncoderFinished() {

			}

			@Override
			public void onEncoderError(ShortVideoRecorder.RecorderError recorderError, String msg) {
					if (handler != null) {
							handler.post(new Runnable() {
									@Override
									public void run() {
											if (callback != null) {
													callback.onFinished(false);
											}
									}
							});
					}
			}

			@Override
			public void onFileGenStarted() {

			}

			@Override
			public void onFileGenFinished() {
					String debugTxt = "onFileGenFinished generate waste time  ===  "	+ (System.currentTimeMillis() - ShortVideoGenerateClient.startTime);
					if (handler != null) {
							handler.post(new Runnable() {
									@Override
									public void run() {
											// The null check covers release having cleared the
											// client first. Clearing it afterwards means a later
											// release does not stop a finished client.
											if(callback != null && generateClient != null){
													callback.onLoaded(generateClient.getMediaRecHelper().getEditVideoInfo());
											}
											generateClient = null;
									}
							});
					}
			}

			@Override
			public void onFileGenError(ShortVideoRecorder.RecorderError recorderError, String msg) {
					if (handler != null) {
							handler.post(new Runnable() {
									@Override
									public void run() {
											if (callback != null) {
													callback.onFinished(false);
											}
									}
							});
					}
			}
	}
}
