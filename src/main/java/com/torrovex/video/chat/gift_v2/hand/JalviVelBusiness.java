/*
 * Runs a hand-painted gift panel. It binds a drawing view and its buttons from a root view, and it
 * reacts to editor and playback callbacks by updating the point count, the button states and the
 * coin-cost text. It also downloads stroke templates, parses them and lists them as tappable
 * items. Template parsing runs on the IO handler thread, and image loads finish on uiHandler, so
 * results reach the views on the main thread. Per-gift-key pending maps let late image results for
 * a gift the user has left be dropped. The constructor needs a root view holding the expected ids,
 * because initEditor uses the view that initViews finds.
 */
package com.torrovex.video.chat.gift_v2.hand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;
import com.app.view.ServerImageView;
import com.torrovex.video.chat.gift_v2.fragment.IGiftPanelCallback;
import com.torrovex.video.chat.hand.LMJalviVelView;

import app.context.AppState;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.live.config.HandlerPool;
import app.live.config.ToastUtils;
import app.config.DrawableImageSpan;
import app.config.ThrowableHolder;
import app.sticker.StickerManager;
import app.gift.draw.JalviVelController;
import app.gift.draw.JalviVelData;
import app.gift.draw.JalviVelPlayer;
import app.gift.handpainted.GiftInfo;
import app.gift.handpainted.GiftPlayerListener;
import app.gift.handpainted.HandPaintedGiftConfig;
import gift.model.Gift;
import gift.model.GiftBundle;
import jalvivel.animation.JalviVelLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手绘礼物业务 负责view、编辑器、请求、加载等
 */
public class JalviVelBusiness implements JalviVelController.JalviVelListener, IGiftPanelCallback, LifecycleObserver
{
	/**
	 * Both values come from HandPaintedGiftConfig once, when the class is initialised, so later
	 * config changes are not seen here; coinPerUnit is the config's maximum point number and is
	 * only used as the second format value of the coin text.
	 */
	public static final int coinPerUnit = HandPaintedGiftConfig.getMaxNum();
	public static final int minCount = HandPaintedGiftConfig.getMinNum();

	/**
	 * The drawing view found in initViews; nearly every method dereferences it without a check.
	 */
	public LMJalviVelView jalviVelView;

	public Context appContext = AppState.getAppContext();

	public ServerFrescoImage tipAnimationImage;
	public View closeButton;
	public View revertButton;
	public View deleteButton;
	public TextView contentText;
	public View templateTipView;
	public View tipAnimationText;
	public View minCountTipView;

	public LinearLayout scrollChildLayout;

	/**
	 * Stays null until showTemplates gets a non-empty list; loadTemplates then re-shows it instead
	 * of downloading again.
	 */
	public List<GiftInfo> templateList = null;

	public GiftPlayerListener templateCallback;

	/**
	 * Set before a download starts and cleared only when a download fails, so after one successful
	 * download this instance starts no other.
	 */
	public boolean isDownloading = false;

	public View rootView;

	/**
	 * Static, so it is shared by all instances. It starts true, which makes the first
	 * loadTemplates call in the process download even when a cached copy exists.
	 */
	public static boolean needUpdateResource = true;

	/**
	 * Main-looper handler that receives every background result. Message code 101 with a
	 * GiftBitmapMessage shows a still gift frame, and code 102 with a GiftRenderMessage plays
	 * stroke data. A message whose code and payload type do not match is ignored.
	 */
	public Handler uiHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(@NonNull Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 101 && msg.obj instanceof GiftBitmapMessage) {
				GiftBitmapMessage giftBitmapMessage = (GiftBitmapMessage) msg.obj;
				showGiftFrame(giftBitmapMessage.gift, giftBitmapMessage.bitmap);
			} else if (msg.what == 102 && msg.obj instanceof GiftRenderMessage) {
				GiftRenderMessage giftRenderMessage = (GiftRenderMessage) msg.obj;
				JalviVelData jalviVelData = giftRenderMessage.giftData;
				// The icon is taken from the gift before playback, so the played data carries that
				// gift's draw picture.
				jalviVelData.setIcon(giftRenderMessage.gift.getDrawPic());
				showGiftWithFrames(giftRenderMessage.giftData, giftRenderMessage.bitmap);
			}
		}
	};

	/**
	 * Tip texts shown in the last two seconds, each mapped to true; showTipText reads it to drop
	 * repeats.
	 */
	public Map<String, Boolean> shownTips = new HashMap<>();

	public static class GiftRenderMessage {
		public JalviVelData giftData;
		public Bitmap bitmap;
		public Gift gift;
	}

	public static class GiftBitmapMessage {
		public Gift gift;
		public Bitmap bitmap;
	}

	/**
	 * The last gift passed to onSwitchToJalviVelTab; its key decides whether a switch resets the
	 * editor, and its price and draw picture feed the coin text and the JSON output.
	 */
	public Gift currentGift;

	/**
	 * The last count given to updateCount; checkMinCount compares it, not the view's live point
	 * count.
	 */
	public int currentCount;

	public JalviVelBusiness(View rootView)
	{
		this.rootView = rootView;
		// initViews must come first, because initEditor calls methods on the view that initViews
		// looks up.
		initViews();
		initEditor();
	}

	public final void initEditor()
	{
		// Starts from empty data capped at the configured maximum, and registers this object so
		// the editor's size and point callbacks arrive here.
		jalviVelView.setGiftData(new JalviVelData(HandPaintedGiftConfig.getMaxNum()), false);
		jalviVelView.setMode(2);
		jalviVelView.setEditorListener(this);
	}

	public final void initViews()
	{
		if(this.rootView == null)
			return;
		this.jalviVelView = this.rootView.findViewById(R.id.jalviVel);
		tipAnimationImage = rootView.findViewById(R.id.jalviVelTipAnimation);
		templateTipView = rootView.findViewById(R.id.jalviVelTemplateTip);
		tipAnimationText = rootView.findViewById(R.id.jalviVelTipAnimationText);
		minCountTipView = rootView.findViewById(R.id.jalviVelMinCountTip);
		closeButton = rootView.findViewById(R.id.jalviVelClose);
		contentText = rootView.findViewById(R.id.jalviVelContent);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				cancelTemplateSelect();
			}
		});

		revertButton = rootView.findViewById(R.id.jalviVelRevert);
		// Both buttons stay disabled until updateCount sees a count above zero.
		revertButton.setEnabled(false);
		revertButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				revertOrClearGift();
			}
		});

		deleteButton = rootView.findViewById(R.id.jalviVelDelete);
		deleteButton.setEnabled(false);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				clearGiftFromDelete();
			}
		});
		scrollChildLayout = rootView.findViewById(R.id.jalviVelScrollChildView);
	}

	public final void clearGiftFromDelete() {
		clearGiftData(false);
	}

	public final void revertOrClearGift() {
		// While a gesture is not ready the pending touch is committed; only when it is ready does
		// the button wipe the drawing.
		if (!jalviVelView.isGestureReady()) {
			jalviVelView.commitTouch();
		} else {
			clearGiftData(false);
		}
	}

	/**
	 * Always swaps in fresh empty data; the gift bitmap is removed only when isClearBitmap is
	 * true, which callers pass when the selected gift changes.
	 */
	public final void clearGiftData(boolean isClearBitmap) {
		JalviVelLogger.logDebug("JalviVelBusiness", "deleteJalviVelData");
		jalviVelView.setGiftData(new JalviVelData(HandPaintedGiftConfig.getMaxNum()), false);
		if (isClearBitmap) {
			jalviVelView.setGiftBitmap(null, HandPaintedGiftConfig.getIconWidth(), true);
		}
		jalviVelView.finishGesture();
		JalviVelLogger.logDebug("JalviVelBusiness", "deleteJalviVelData");
	}

	@Override
	public void onSizeChanged(final int nodeCount, int size)
	{
		// Posted to uiHandler so the view changes run on the main thread. Hiding the guide first
		// lets updateCount show it again only when the count is zero; nodeCount 0 ends with the
		// guide visible.
		uiHandler.post(new Runnable() {
			@Override
			public void run()
			{
				JalviVelLogger.logDebug("JalviVelBusiness", "onLMJalviVelEditorDataChanged  nodeCount = " + nodeCount);
				setButtonsVisibility(View.GONE);
				updateCount(nodeCount, false);
			}
		});
	}

	public final void updateCount(int count, boolean isChecked) {
		// The guide shows only for a zero count outside playback; a playback frame passes
		// isChecked true, so even count 0 keeps it hidden.
		setButtonsVisibility((isChecked || count != 0) ? View.GONE : View.VISIBLE);
		revertButton.setEnabled(count > 0);
		deleteButton.setEnabled(count > 0);
		updateCoinText(count, coinPerUnit);
		// Progress is reported against minCount, e.g. 3 of 5, only once a callback is set.
		if (templateCallback != null) templateCallback.onProgress(count, minCount);
		currentCount = count;
	}

	@Override
	public void onPointsChanged(int count)
	{
		// The max-count tip is shown whatever count is passed.
		showTip(R.string.hand_gift_max_count_limit);
	}

	/**
	 * Checks in order: an empty URL is ignored, a list already in memory is re-shown, and a cached
	 * archive with no forced update is parsed from disk. Otherwise the archive is downloaded once,
	 * parsed on the IO thread and shown on the main thread.
	 */
	public void loadTemplates(final String url) {
		JalviVelLogger.logDebug("downloadTemplate", "url = " + url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if(templateList != null && !templateList.isEmpty()) {
			reloadTemplates();
			return;
		}
		boolean isExist = isTemplateCached(url);
		JalviVelLogger.logDebug("downloadTemplate", "isExist = " + isExist + " isNeedUpdateResource = " + needUpdateResource);
		if (!isExist || needUpdateResource) {
			// Cleared before the download starts, so after a failure a later call downloads again
			// only if no cached copy exists.
			needUpdateResource = false;
			JalviVelLogger.logDebug("downloadTemplate", "hasStartDownload = " + isDownloading);
			if (!isDownloading) {
				isDownloading = true;
				StickerManager.getInstance().preloadFrame(url, new DownloadListener()
				{
					@Override
					public void onRequestUpdated(DownloadRequest request)
					{
						if(request.isDownloadSuccess()) {
							JalviVelLogger.logDebug("onDownloadStateChanged", "success");
							HandlerPool.getIoHandler().post(new Runnable() {
								@Override
								public void run()
								{
									final List<GiftInfo> giftList = parseTemplateZip(url);
									uiHandler.post(new Runnable() {
										@Override
										public void run()
										{
											showTemplates(giftList);
										}
									});
								}
							});
						} else {
							JalviVelLogger.logDebug("onDownloadStateChanged", "fail");
							// Only a failed download resets the flag, so a later loadTemplates
							// call can try again.
							isDownloading = false;
						}
					}
				});
			}
		} else {
			loadTemplatesAsync(url);
		}
	}

	public final void reloadTemplates() {
		if(templateList == null || templateList.isEmpty()) {
			return;
		}
		showTemplates(templateList);
	}

	public final void loadTemplatesAsync(final String url) {
		// 后台线程解析已缓存的模板，再回到主线程展示
		HandlerPool.getIoHandler().post(new Runnable() {
			@Override
			public void run()
			{
				final List<GiftInfo> list = parseTemplateZip(url);
				uiHandler.post(new Runnable() {
					@Override
					public void run()
					{
						showTemplates(list);
					}
				});
			}
		});
	}

	@Override
	public void onPanelVisibleChanged(boolean isVisible)
	{
		if (isVisible) {
			clearGiftData(false);
		}
	}

	@Override
	public void onCleared()
	{
		// Shows the load-fail tip each time the editor reports it was cleared.
		showTip(R.string.hand_gift_load_image_fail);
	}

	/**
	 * Four cases. An empty draw picture cancels template loads and wipes the drawing and image. A
	 * gift with the current key does nothing. A new key cancels both pending maps and wipes
	 * everything. The image is then shown from the cache, or loaded while the key is marked
	 * pending.
	 */
	public void onSwitchToJalviVelTab(final Gift gift)
	{
		String imageUrl = gift.getDrawPic();
		if (TextUtils.isEmpty(imageUrl)) {
			clearPendingTemplate();
			clearGiftData(true);
			currentGift = gift;
			JalviVelLogger.logError("JalviVelBusiness", new Exception("onSwitchToJalviVelTab drawImage is empty"));
			return ;
		}
		if (currentGift != null && TextUtils.equals(currentGift.getGiftKey(), gift.getGiftKey())) {
			return ;
		}
		if ((currentGift != null && !TextUtils.equals(currentGift.getGiftKey(), gift.getGiftKey()))) {
			clearPendingGift();
			clearPendingTemplate();
			clearGiftData(true);
		}
		currentGift = gift;
		Bitmap bitmap = bitmapCache.get(imageUrl);
		if (bitmap != null) {
			showGiftFrame(gift, bitmap);
		} else {
			// The mark is checked in the callback; if clearPendingTemplate has set it to false by
			// then, the loaded image is not shown.
			pendingTemplateLoads.put(gift.getGiftKey(), true);
			loadBitmap(imageUrl, new Consumer<Bitmap>() {
				@Override
				public void accept(Bitmap loadBitmap)
				{
					if (isTemplatePending(gift.getGiftKey())) {
						if (loadBitmap != null) {
							showGiftFrameFromPending(gift, loadBitmap);
						} else {
							JalviVelLogger.logError("JalviVelBusiness", new Exception("onSwitchToJalviVelTab bitmap is empty"));
						}
					}
					// Removed on every result, shown or not, so the map holds only loads still in
					// flight.
					pendingTemplateLoads.remove(gift.getGiftKey());
				}
			});
		}
	}

	/**
	 * A key maps to true while its load is still wanted. The clear methods set it to false rather
	 * than removing it, so the running callback sees the cancellation and removes the key itself.
	 */
	public final Map<String, Boolean> pendingGiftLoads = new HashMap<>();
	public final Map<String, Boolean> pendingTemplateLoads = new HashMap<>();
	/**
	 * Keyed by image URL and filled on the main thread by loadBitmap; a later request for the same
	 * URL skips loading.
	 */
	public final Map<String, Bitmap> bitmapCache = new HashMap<>();

	public final void showGiftFrame(@NonNull Gift gift, @NonNull Bitmap bitmap)
	{
		// Fresh empty data is set before the bitmap, so any earlier strokes are gone when the
		// image appears.
		JalviVelData jalviVelData = new JalviVelData(HandPaintedGiftConfig.getMaxNum());
		jalviVelData.setIcon(gift.getDrawPic());
		jalviVelView.setGiftData(jalviVelData, true);
		jalviVelView.setGiftBitmap(bitmap, HandPaintedGiftConfig.getIconWidth(), false);
	}

	public final void clearPendingTemplate()
	{
		// Putting a new value for a key that already exists is not a structural change to a
		// HashMap, so the key set can be iterated while doing it.
		Set<String> keys = pendingTemplateLoads.keySet();
		for (String key : keys) {
			pendingTemplateLoads.put(key, false);
		}
	}


	public final void showTemplates(List<GiftInfo> list)
	{
		// Builds the list only once. When the layout already has children, later calls, including
		// reloadTemplates, change nothing.
		if(scrollChildLayout == null || scrollChildLayout.getChildCount() > 0) {
			return;
		}
		if(templateTipView == null)
			return;
		if(list == null || list.isEmpty()) {
			templateTipView.setVisibility(View.GONE);
			return;
		}
		templateList = list;
		int count = list.size();
		templateTipView.setVisibility(View.VISIBLE);
		scrollChildLayout.removeAllViews();
		for(int index = 0;index < count;index++) {
			final GiftInfo giftInfo = list.get(index);
			final View itemView = LayoutInflater.from(scrollChildLayout.getContext()).inflate(R.layout.hand_gift_template_item, scrollChildLayout, false);
			// The tag carries the template, and the click handler reads it back from the clicked
			// view.
			itemView.setTag(giftInfo);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view.getTag() instanceof GiftInfo) {
						GiftInfo giftInfo = (GiftInfo) view.getTag();
						applyTemplate(giftInfo);
					} else {
						JalviVelLogger.logDebug("JalviVelBusiness", "hand gift template is empty");
					}
				}
			});
			ServerImageView image = itemView.findViewById(R.id.image);
			image.displayImage(giftInfo.getName(), 0);
			scrollChildLayout.addView(itemView);
		}
	}

	public static List<GiftInfo> parseTemplateZip(String url) {
		List<GiftInfo> list = new ArrayList<>();
		try {
			if(TextUtils.isEmpty(url)) {
				return list;
			}
			String filePath = DownloadUtil.getInstance().getFilePath(url, "frameSrc", false);
			if (!TextUtils.isEmpty(filePath) && DownloadUtil.getInstance().isFileNonEmpty(filePath)) {
				File pathFile = new File(filePath);
				if (pathFile.isDirectory()) {
					File[] fileList = pathFile.listFiles();
					if(fileList != null && fileList.length > 0) {
						JalviVelLogger.logDebug("handleTemplateZip", fileList.toString());
						int count = fileList.length;
						Map<String, String> nameToImage = new HashMap<>(count);
						List<JalviVelData> jalviVelDataList = null;
						for (int index = 0; index < count; index++) {
							File currentFile = fileList[index];
							if(currentFile != null && currentFile.isFile()) {
								String name = currentFile.getName();
								// .json文件
								if(name.endsWith(".json")) {
									// With several .json files, the list from the last one in
									// listing order wins.
									jalviVelDataList = parseTemplateJson(currentFile);
								}
								// 读取.png图片文件
								if(name.endsWith(".png")) {
									// The dot is escaped because split takes a regex; "a.b.png"
									// gives "a".
									String imageCacheName = name.split("\\.")[0];
									String image = "file://" + currentFile.getPath();
									nameToImage.put(imageCacheName, image);
								}
							}
						}
						if(jalviVelDataList != null && !jalviVelDataList.isEmpty()) {
							for(int index = 0;index < jalviVelDataList.size();index++) {
								JalviVelData giftData = jalviVelDataList.get(index);
								String nameStr = giftData.getIcon().split("\\.")[0];
								String image = nameToImage.get(nameStr);
								if(TextUtils.isEmpty(image)) {
									continue;
								}
								// The cap is reset to the config value whatever the JSON held.
								giftData.setMaxPoints(HandPaintedGiftConfig.getMaxNum());
								GiftInfo giftInfo = new GiftInfo(giftData, image, nameStr);
								list.add(giftInfo);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			JalviVelLogger.logError("handleTemplateZip", e);
		}
		return list;
	}

	/**
	 * Returns null only for a null file; read or parse errors give an empty list. The text is
	 * decoded with the platform default charset, which is UTF-8 on Android. A top-level object
	 * with a "templates" array is expected. Entries that fail fromJson or have no strokes are
	 * dropped.
	 */
	public static List<JalviVelData> parseTemplateJson(File currentFile) {
		if (currentFile == null) {
			return null;
		}
		List<JalviVelData> list = new ArrayList<>();
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(currentFile);
			int streamSize = fileInputStream.available();
			byte buffer[] = new byte[streamSize];
			// Parsing happens only when one read returns as many bytes as available() reported.
			if (fileInputStream.read(buffer) == streamSize) {
				String strLen = new String(buffer);
				JalviVelLogger.logDebug("parseSingleTemplate", " jsonStr = " + strLen);
				JSONObject jsonObject = new JSONObject(strLen);
				JSONArray jsonArray = jsonObject.optJSONArray("templates");
				if (jsonArray != null) {
					for (int index = 0; index < jsonArray.length(); index++) {
						JSONObject dataObject = jsonArray.optJSONObject(index);
						if (dataObject != null) {
							JalviVelData giftData = new JalviVelData();
							if (giftData.fromJson(dataObject)) {
								if (giftData.getStrokes().size() > 0) {
									list.add(giftData);
								}
							}
						}
					}
				}
			}
		} catch (IOException | JSONException e) {
			JalviVelLogger.logError("parseSingleTemplate", e);
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (Exception e) {
					JalviVelLogger.logError("parseSingleTemplate", e);
				}
			}
		}
		return list;
	}


	public final void showGiftFrameFromPending(Gift gift, Bitmap loadBitmap)
	{
		showGiftFrame(gift, loadBitmap);
	}

	public final boolean isTemplatePending(String temp)
	{
		// A key with no entry counts as not pending.
		Boolean pending = pendingTemplateLoads.get(temp);
		if (pending != null) {
			return pending;
		}
		return false;
	}

	/**
	 * Does nothing without a callback, while the renderer is busy, or when the preview gift or
	 * template data is missing. The template is marked complete and named by its icon URL, which
	 * getGiftImageUrl later returns. With the gift image cached it plays at once; otherwise it
	 * plays after loading only if no newer request cancelled it.
	 */
	public final void applyTemplate(@NonNull final GiftInfo info)
	{
		if(templateCallback == null)
			return;

		if(jalviVelView != null && jalviVelView.isRendererBusy()) {
			return;
		}

		final JalviVelData giftData = info.getGift();

		final Gift gift = templateCallback.getPreviewView();
		if(gift == null || giftData == null) {
			return;
		}
		giftData.setComplete(true);
		giftData.setName(info.getIconUrl());
		clearPendingGift();
		Bitmap bitmap = bitmapCache.get(gift.getDrawPic());
		if (bitmap != null) {
			// UI线程，本地优先
			giftData.setIcon(gift.getDrawPic());
			// A clone is handed to the view, so the object kept in templateList is not the one the
			// view holds.
			showGiftWithFrames(giftData.clone(), bitmap);
		} else {
			// 清空之前的礼物
			clearPendingGift();
			pendingGiftLoads.put(gift.getGiftKey(), true);
			loadBitmap(gift.getDrawPic(), new Consumer<Bitmap>() {
				@Override
				public void accept(Bitmap bitmap)
				{
					if (isGiftPending(gift.getGiftKey())) {
						if (bitmap != null) {
							showGiftWithFrames(giftData.clone(), bitmap, gift);
						} else {
							JalviVelLogger.logError("JalviVelBusiness", new Exception("onSwitchToJalviVelTab bitmap is empty"));
							showTip(R.string.hand_gift_load_image_fail);
						}
					}
					pendingGiftLoads.remove(gift.getGiftKey());
				}
			});
		}
	}

	public final void showGiftWithFrames(@NonNull final JalviVelData giftData, Bitmap bitmap, final Gift gift)
	{
		giftData.setIcon(gift.getDrawPic());
		showGiftWithFrames(giftData, bitmap);
	}

	public final void showGiftWithFrames(@NonNull final JalviVelData giftData, Bitmap bitmap)
	{
		// The bitmap is set before the data and playback. Frame duration and max points are
		// overwritten from the config before the data is set.
		jalviVelView.setGiftBitmap(bitmap, HandPaintedGiftConfig.getIconWidth(), false);
		giftData.setFrameDuration(HandPaintedGiftConfig.getFrameDuration());
		giftData.setMaxPoints(HandPaintedGiftConfig.getMaxNum());
		jalviVelView.setGiftData(giftData, true);
		jalviVelView.startGesture(giftData.getFrameDuration() , 0, new JalviVelPlayer.PlaybackListener() {
			@Override
			public void onProgress(JalviVelPlayer player, int currentFrame, final int frameCount)
			{
				// The zero-based frame index becomes a count capped at frameCount; frame 9 of 10
				// gives 10, and so does frame 10 of 10.
				final int count = currentFrame + 1 <= frameCount ? currentFrame + 1 : frameCount;
				uiHandler.post(new Runnable() {
					@Override
					public void run()
					{
						JalviVelLogger.logDebug("JalviVelBusiness", "onLMJalviVelFrame");
						updateCount(count, true);
					}
				});
			}

			@Override
			public void onStart(JalviVelPlayer player)
			{
				uiHandler.post(new Runnable() {
					@Override
					public void run()
					{
						setButtonsVisibility(View.GONE);
					}
				});
				JalviVelLogger.logDebug("JalviVelBusiness", "onLMJalviVelPlay");
			}

			@Override
			public void onEnd(JalviVelPlayer player)
			{
				uiHandler.post(new Runnable() {
					@Override
					public void run()
					{
						// After playback the count is read back from the view's data with
						// isChecked false, so the guide can reappear when nothing was drawn.
						updateCount(getGiftCount(), false);
					}
				});
				JalviVelLogger.logDebug("JalviVelBusiness", "onLMJalviVelStop");
			}
		});
	}

	public final boolean isGiftPending(String giftKey)
	{
		Boolean pending = pendingGiftLoads.get(giftKey);
		if (pending != null) {
			return pending;
		}
		return false;
	}

	public final void clearPendingGift()
	{
		Set<String> keys = pendingGiftLoads.keySet();
		for (String key : keys) {
			pendingGiftLoads.put(key, false);
		}
	}

	/**
	 * Both outcomes are posted to uiHandler, so the cache and the callback change only on the main
	 * thread. A failure passes null and leaves the cache untouched.
	 */
	public final void loadBitmap(final String url, @NonNull final Consumer<Bitmap> callback)
	{
		CommonsSDK.loadImage(url, new ImageUtils.ImageLoadListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage)
			{
				uiHandler.post(new Runnable() {
					@Override
					public void run()
					{
						bitmapCache.put(url, loadedImage);
						if (callback != null) {
							callback.accept(loadedImage);
						}
					}
				});

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, ThrowableHolder error)
			{
				uiHandler.post(new Runnable() {
					@Override
					public void run()
					{
						if (callback != null) {
							callback.accept(null);
						}
					}
				});
			}
		});
	}

	public final void cancelTemplateSelect() {
		if (templateCallback != null) {
			templateCallback.onFinish();
		}
	}

	/**
	 * The total is the gift's gold string parsed as a number times the count, e.g. "10" × 25
	 * points = 250; an empty string counts as 0. The span offsets assume the formatted resource
	 * starts with the count, ends one character after the total, and contains the literal "coin",
	 * which is drawn as the coin icon.
	 */
	public final void updateCoinText(int cointNum, int coinPrice)
	{
		if (contentText == null) {
			return;
		}

		String coinNumTotal;
		if(currentGift != null) {
			String gold = currentGift.getGoldString();
			double price = TextUtils.isEmpty(gold) ? 0 : Double.parseDouble(gold);
			// BigDecimal keeps decimal prices exact: "0.5" × 3 gives "1.5". toPlainString prints
			// 250 rather than the 2.5E+2 that stripTrailingZeros alone would give. A gold string
			// that is not a number makes parseDouble throw NumberFormatException, which is not
			// caught here.
			coinNumTotal = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(cointNum)).stripTrailingZeros().toPlainString();
		} else {
			coinNumTotal = "0";
		}
		String num = "" + cointNum;
		String coin = "" + coinPrice;
		String content = appContext.getString(R.string.hand_gift_coin_text, num, coin, coinNumTotal);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
		ForegroundColorSpan newtoneSpan = new ForegroundColorSpan(Color.parseColor("#FFC53CFF"));
		spannableStringBuilder.setSpan(newtoneSpan, 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.hand_gift_coin_icon);
		DrawableImageSpan imageSpan = new DrawableImageSpan(appContext, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
		ForegroundColorSpan advancedSpan = new ForegroundColorSpan(Color.parseColor("#FF9C9C9C"));
		// With a 20-character content and total "250", the grey span covers indexes 16 to 19.
		int startCoinIndex = content.length() - 1 - coinNumTotal.length();
		int endCoinIndex = content.length() - 1;
		spannableStringBuilder.setSpan(advancedSpan, startCoinIndex, endCoinIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		int startDraw = content.indexOf("coin");
		spannableStringBuilder.setSpan(imageSpan, startDraw, startDraw + "coin".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		contentText.setText(spannableStringBuilder);
	}

	public final void setButtonsVisibility(int visibility)
	{
		tipAnimationImage.setVisibility(visibility);
		tipAnimationText.setVisibility(visibility);
		// The guide image is requested again each time the guide is made visible.
		if(visibility == View.VISIBLE) {
			tipAnimationImage.displayImage("https://static.example/cloudres/android/painted_gift_guide.webp", -1);
		}
	}

	public int getGiftCount() {
		JalviVelData jalviVelData = jalviVelView.getGiftData();
		if(jalviVelData != null) {
			// Returns the view's live point count, while currentCount is the last value shown.
			return jalviVelData.getPointCount();
		}
		return 0;
	}

	public int getMinCount()
	{
		return minCount;
	}

	public boolean checkMinCount()
	{
		// A true result means the count is too low; with minCount 5 and currentCount 3 the tip
		// shows and true is returned.
		if (currentCount < minCount) {
			showMinCountTip();
			return true;
		}
		return false;
	}

	public void clearGiftIfReady()
	{
		if (this.jalviVelView == null) {
			return;
		}
		clearGiftData(false);
	}

	/**
	 * Uses the price of the gift passed in, not currentGift, and plain double arithmetic; "2" × 30
	 * points gives 60.0, and no data gives 0.
	 */
	public double calculateGiftPrice(@NonNull Gift gift) {
		JalviVelData jalviVelData = jalviVelView.getGiftData();
		if(jalviVelData != null) {
			int count = jalviVelData.getPointCount();
			double price = TextUtils.isEmpty(gift.getGoldString()) ? 0 : Double.parseDouble(gift.getGoldString());
			return price * count;
		}
		return 0;
	}

	public void onGiftReset(GiftBundle giftBundle)
	{
		// The bundle is not read; the guide is shown and both buttons are disabled.
		setButtonsVisibility(View.VISIBLE);
		revertButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}

	public boolean isGiftEditing()
	{
		return jalviVelView.isGestureReady();
	}

	public void clearGift() {
		clearGiftData(false);
	}

	public final boolean isTemplateCached(String url) {
		// An empty URL counts as not cached without asking DownloadUtil.
		boolean isExist = !TextUtils.isEmpty(url);
		if(isExist) {
			String filePath = DownloadUtil.getInstance().getFilePath(url, "frameSrc", false);
			isExist = !TextUtils.isEmpty(filePath) && DownloadUtil.getInstance().isFileNonEmpty(filePath);
		}
		return isExist;
	}

	public String getGiftImageUrl() {
		JalviVelData jalviVelData = jalviVelView.getGiftData();
		// Only completed data carries a name, which applyTemplate sets; otherwise an empty string
		// is returned.
		if(jalviVelData != null && jalviVelData.isComplete() && !TextUtils.isEmpty(jalviVelData.getName())) {
			return jalviVelData.getName();
		}
		return "";
	}

	public final void showMinCountTip()
	{
		showTipText(AppState.getAppContext().getString(R.string.hand_gift_min_count_tip, minCount));
	}

	public final void showTip(int tipResId) {
		showTipText(appContext.getString(tipResId));
	}

	public final void showTipText(final String tipText) {
		if(TextUtils.isEmpty(tipText))
			return;
		// The first call for a text records it as true and shows it. A repeat within two seconds
		// returns early, and the delayed removal below allows it again.
		Boolean pending = shownTips.get(tipText);
		if (pending != null) {
			if (pending) {
				return;
			}
		} else {
			shownTips.put(tipText, true);
		}

		Context context = AppState.getAppContext();
		// A custom layout is inflated for each tip and handed to the toast as its view.
		final View view = LayoutInflater.from(appContext).inflate(R.layout.layout_hand_gift_tip, null);
		TextView tipTextView = view.findViewById(R.id.jalviVelMinCountTip);
		tipTextView.setText(tipText);
		ToastUtils.showCustomToast(context, tipText, Toast.LENGTH_SHORT, Gravity.CENTER, view);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				shownTips.remove(tipText);
			}
		}, 2000);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void destroy()
	{
		// Drops every runnable and message queued so far on the main handler, including pending
		// tip expiries and load results.
		uiHandler.removeCallbacksAndMessages(null);
		if(jalviVelView != null) {
			jalviVelView.prepareGesture();
		}
	}

	public JalviVelData getGiftData()
	{
		return jalviVelView.getGiftData();
	}

	public JSONObject getGiftDataJson()
	{
		JalviVelData mOutputGift = getGiftData();
		if(mOutputGift != null) {
			try {
				// currentGift must be set, since its draw picture is stamped on the data before it
				// is serialised; a JSON error yields null.
				mOutputGift.setIcon(currentGift.getDrawPic());
				JSONObject jsonObject = mOutputGift.toJson();
				JalviVelLogger.logDebug("JalviVelBusiness",
						"getJalviVelDataForJSON  str = " + jsonObject.toString());
				return jsonObject;
			} catch (JSONException e) {
				JalviVelLogger.logError("JalviVelBusiness", e);
			}
		}
		return null;
	}

	public void setTemplateCallback(GiftPlayerListener callback)
    {
        // Until this is set, applyTemplate returns early and updateCount reports no progress.
        this.templateCallback = callback;
    }
}
