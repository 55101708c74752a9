/*
 * An image view that records where its content came from (nothing, a resource, or a URL) in
 * mFromFlag so it can free and restore that content with visibility. displayImage starts a network
 * load through LoadRunnable, which shows the placeholder, records mUrl and calls
 * ImageUtils.loadImage; the result comes back on the main thread through the success and failure
 * runnables. When the view turns invisible or gone, mRelSrcRunnable is posted to run ten seconds
 * later and swaps the image for the placeholder or nothing. When the view is visible again,
 * showImageAndBg cancels that release and reloads from mSrcResId or mUrl. Content set through
 * setImageBitmap, setImageDrawable or setImageURI is marked FROM_DEFAULT, so it is left alone.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.live.utils.ImageUtils;
import com.app.view.utils.OnVisibleChangeListener;

import app.config.ThrowableHolder;
import app.common.thread.MainThreadExecutor;

import java.io.FileNotFoundException;

/**
 * 低内存占用的ImageView
 */
public class LowMemImageView extends AppCompatImageView implements OnVisibleChangeListener
{
	private static final String ATTR_SRC = "src";
	
	/**
	 * FROM_DEFAULT also serves as the "no placeholder" value 0 for mDefSrcResId in the
	 * constructor.
	 */
	public static final int FROM_DEFAULT = 0;
	public static final int FROM_RESOURCE = 1;
	public static final int FROM_NETWORK = 2;
	public static final int NONE_DEFAULT_BG = 0;
	
	private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
	private static final String TAG = LowMemImageView.class.getCanonicalName();
	
	public String mUrl;
	public int mFromFlag;
	public int mDefSrcResId;
	
	/**
	 * Set before the network request and cleared by both result runnables; showImageAndBg checks
	 * it so it does not start a second load of the same URL.
	 */
	public boolean isLoading;
	/**
	 * True while a placeholder (or nothing) stands in for the network image; displayImage and
	 * showImageAndBg then allow a reload of the same URL.
	 */
	public boolean isShowDefRrs;
	
	public int mSrcResId;
	
	private PicStatus mPicStatus = null;
	
	/**
	 * Only the latest request is kept, and showImageAndBg runs it once if it was deferred until
	 * the view had a size or a window.
	 */
	public LoadRunnable loadRunnable;
	
	public class LoadRunnable implements Runnable
	{
		
		/**
		 * Set when the view had no size and no window at request time; the load then waits for the
		 * next visible event.
		 */
		public boolean waitForAttachToWindow = false;
		public String url = "";
		public int defResId; //出错或无数据时显示的默认资源图
		public ImageUtils.ImageLoadListener listener;
		
		public LoadRunnable(String url, int defResId, ImageUtils.ImageLoadListener listener)
		{
			this.url = url;
			this.defResId = defResId;
			this.listener = listener;
		}
		
		@Override
		public void run()
		{
			// A negative placeholder id is treated as 0, meaning no placeholder.
			if (defResId < 0)
			{
				defResId = 0;
			}
			
			// An empty url shows only the placeholder. mUrl is cleared and nothing is
			// loaded.
			if (TextUtils.isEmpty(url))
			{
				mUrl = "";
				if (defResId != 0)
				{
					LowMemImageView.super.setImageResource(defResId);
					mDefSrcResId = defResId;
					isShowDefRrs = true;
				} else
				{
					LowMemImageView.super.setImageDrawable(null);
				}
				return;
			}
			
			// The placeholder appears only when the URL changed or nothing is shown, so reloading
			// the same URL does not flash the placeholder over the current image.
			if (!TextUtils.equals(url, mUrl) ||
					(getDrawable() == null))
			{
				if (defResId != 0)
				{
					// Calling the superclass method directly skips this class's setImageResource,
					// which would change mSrcResId and mark the view as FROM_RESOURCE.
					LowMemImageView.super.setImageResource(defResId);
					setFlag(FROM_NETWORK);
					isShowDefRrs = true;
				}
			}
			
			// The requested URL is captured so the success callback can compare it with mUrl even
			// when the loader reports a different final URI.
			final String backupOriginUrl = url;
			mUrl = backupOriginUrl;
			if (defResId != 0)
			{
				mDefSrcResId = defResId;
			}
			isLoading = true;
			
			// The view's current width and height are passed as the target size for the decoded
			// bitmap.
			ImageUtils.loadImage(backupOriginUrl, ImageUtils.getViewWidth(LowMemImageView.this),
					ImageUtils.getViewHeight(LowMemImageView.this), new ImageUtils.ImageLoadListener()
					{
						
						@Override
						public void onLoadingFailed(String uriStr, View displayView, ThrowableHolder failStrHolder)
						{
							// Results can arrive off the main thread, so each one is wrapped and
							// run on the main-thread handler, inline when already on it.
							DealFailedImageCallBackRunnable task = getOuter().new DealFailedImageCallBackRunnable(uriStr, getOuter(), failStrHolder, listener);
							runOnUiThread(MainThreadExecutor.getHandler(), task);
						}
						
						@Override
						public void onLoadingComplete(String uriStr, View displayView, Bitmap displayBitmap)
						{
							DealSuccessImageCallBackRunnable task =
									getOuter().new DealSuccessImageCallBackRunnable(backupOriginUrl, uriStr, getOuter(), displayBitmap, listener);
							runOnUiThread(MainThreadExecutor.getHandler(), task);
						}
						
					});
		}
		
		final LowMemImageView getOuter()
		{
			return LowMemImageView.this;
		}
	}
	
	public class DealSuccessImageCallBackRunnable implements Runnable
	{
		private String uriStr;
		private View displayView;
		private Bitmap displayBitmap;
		private ImageUtils.ImageLoadListener listener;
		private String originUriStr;
		
		public DealSuccessImageCallBackRunnable(String originUriStr, String uriStr, View displayView, Bitmap displayBitmap,
												ImageUtils.ImageLoadListener listener)
		{
			this.listener = listener;
			this.originUriStr = originUriStr;
			this.uriStr = uriStr;
			this.displayView = displayView;
			this.displayBitmap = displayBitmap;
		}
		
		@Override
		public void run()
		{
			isLoading = false;
			if (listener != null)
			{
				listener.onLoadingComplete(uriStr, displayView, displayBitmap);
			}
			
			// The listener is told first. The bitmap is applied only when the result matches the
			// current mUrl (as given, in its ImageUtils.toUri form, or as the original request),
			// so a slow earlier load cannot replace the image of a newer URL.
			String filterUri = ImageUtils.toUri(mUrl).toString();
			boolean isSamePic = TextUtils.equals(mUrl, uriStr) || TextUtils.equals(filterUri, uriStr);
			//最终的URL可能与原来的URL不符，故增加使用原URL比较
			isSamePic = isSamePic
					|| TextUtils.equals(mUrl, originUriStr);
			if (isSamePic)
			{
				// The superclass call avoids the override that would mark the content
				// FROM_DEFAULT; the flag is set to FROM_NETWORK instead so the image can later be
				// released and reloaded.
				LowMemImageView.super.setImageBitmap(displayBitmap);
				setFlag(FROM_NETWORK);
				isShowDefRrs = false;
			}
		}
		
	}
	
	public class DealFailedImageCallBackRunnable implements Runnable
	{
		private String uriStr;
		private ThrowableHolder failReason;
		private View displayView;
		private ImageUtils.ImageLoadListener listener;
		
		public DealFailedImageCallBackRunnable(String uriStr, View displayView, ThrowableHolder failReason,
											   ImageUtils.ImageLoadListener listener)
		{
			this.listener = listener;
			this.uriStr = uriStr;
			this.displayView = displayView;
			this.failReason = failReason;
		}
		
		@Override
		public void run()
		{
			isLoading = false;
			// onPicNotFound fires only when a PicStatus is set and the load failed with
			// FileNotFoundException; any other failure reaches only the listener.
			if (mPicStatus != null && failReason != null && (failReason.getThrowable() instanceof FileNotFoundException))
			{
				mPicStatus.onPicNotFound();
			}
			if (listener != null)
			{
				listener.onLoadingFailed(uriStr, displayView, failReason);
			}
		}
		
	}
	
	public LowMemImageView(Context context)
	{
		this(context, null);
	}
	
	/**
	 * Releases the image after a delay: resource content is cleared, and network content is
	 * swapped for the placeholder (or nothing) with isShowDefRrs set so the next visible event
	 * reloads the URL. FROM_DEFAULT content is untouched.
	 */
	private Runnable mRelSrcRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			int flag = mFromFlag;
			switch (flag)
			{
				default:
					break;
				
				case FROM_RESOURCE:
					LowMemImageView.super.setImageDrawable(null);
					break;
				case FROM_NETWORK:
					if (mDefSrcResId != 0)
					{
						LowMemImageView.super.setImageResource(mDefSrcResId);
					} else
					{
						LowMemImageView.super.setImageDrawable(null);
					}
					isShowDefRrs = true;
					break;
			}
			//恢复释放前的flag，以便重新显示时能够重新加载
			setFlag(flag);
		}
	};
	/**
	 * Height-to-width ratio used by onMeasure; 0 turns it off.
	 */
	private float mRatio = 0;
	
	public LowMemImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public LowMemImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mUrl = "";
		mFromFlag = FROM_DEFAULT;
		mDefSrcResId = FROM_DEFAULT;
		
		if (attrs != null)
		{
			// The android:src resource id is kept so a released resource image can be set again in
			// showImageAndBg.
			mSrcResId = attrs.getAttributeResourceValue(NAMESPACE, ATTR_SRC, 0);
			if (isInEditMode())
			{
				mSrcResId = android.R.drawable.btn_default;
			}
			// Marking the view FROM_RESOURCE lets a src image from XML be released and restored
			// like one set in code.
			if (mSrcResId != 0)
			{
				setFlag(FROM_RESOURCE);
			}
		}
	}
	
	private void debugLog(String dmsg)
	{
		String tagMsg = TAG + hashCode();
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Removing the pending release keeps it from running after the view has left its window.
		MainThreadExecutor.remove(mRelSrcRunnable);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (mRatio != 0)
		{
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (width > 0)
			{
				// The height follows the width, e.g. width 300 with ratio 0.5 gives 150; with
				// width 0 the spec height is used as it is.
				height = (int) (width * mRatio);
			}
			setMeasuredDimension(width, height);
		} else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		// Content that this class did not load is never released or reloaded.
		if (mFromFlag == FROM_DEFAULT)
		{
			return;
		}
		
		handleVisibilityChanged(visibility);
	}
	
	/**
	 * Notifications from OnVisibleChangeListener skip the FROM_DEFAULT check here; showImageAndBg
	 * and hideImageAndBg repeat it themselves.
	 */
	@Override
	public void onVisibilityOfViewChanged(int visibility)
	{
		handleVisibilityChanged(visibility);
	}
	
	private void handleVisibilityChanged(int visibility)
	{
		if (visibility == View.VISIBLE)
		{
			showImageAndBg();
		} else if (visibility == View.INVISIBLE || visibility == View.GONE)
		{
			hideImageAndBg();
		}
	}
	
	private void hideImageAndBg()
	{
		if (mFromFlag == FROM_DEFAULT)
		{
			return;
		}
		
		// Removing before posting restarts the timer on each hide, so the release happens ten
		// seconds after the last one, and only when there is an image to free.
		if (getDrawable() != null)
		{
			MainThreadExecutor.remove(mRelSrcRunnable);
			MainThreadExecutor.postDelayed(mRelSrcRunnable, getLatency() * 1000);
		}
	}
	
	private int getLatency()
	{
		// Seconds; hideImageAndBg multiplies this by 1000, giving a 10000 ms delay.
		return 10;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		// Content set from outside is marked FROM_DEFAULT so the visibility logic never clears it.
		setFlag(FROM_DEFAULT);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		setFlag(FROM_DEFAULT);
	}
	
	@Override
	public void setImageResource(int resId)
	{
		// Sends resource images through displayImage so they are marked FROM_RESOURCE and can be
		// released and restored.
		displayImage(resId);
	}
	
	@Override
	public void setImageURI(Uri uri)
	{
		super.setImageURI(uri);
		setFlag(FROM_DEFAULT);
	}
	
	public static void runOnUiThread(Handler handler, Runnable run)
	{
		// Runs the task at once on the handler's own thread, otherwise posts it there; the handler
		// must not be null.
		if (handler.getLooper() == Looper.myLooper())
		{
			run.run();
		} else
		{
			handler.post(run);
		}
	}
	
	private void setFlag(int flag)
	{
		this.mFromFlag = flag;
	}
	
	private void showImageAndBg()
	{
		if (mFromFlag == FROM_DEFAULT) //如果前面没有设置过，就无需处理
		{
			return;
		}
		
		// Becoming visible cancels any release still waiting from an earlier hide.
		MainThreadExecutor.remove(mRelSrcRunnable);
		
		switch (mFromFlag)
		{
			default:
				break;
			
			case FROM_NETWORK:
			{
				// A request deferred in displayImageInternal because the view had no size or
				// window is run now.
				if (loadRunnable != null && loadRunnable.waitForAttachToWindow)
				{ //如果有未准备好的loadRunnable
					loadRunnable.waitForAttachToWindow = false;
					loadRunnable.run();
				}
				
				// When only the placeholder or nothing is showing, the recorded URL is loaded
				// again without a listener, unless a load is already running.
				if (getDrawable() == null || isShowDefRrs)
				{
					if (!TextUtils.isEmpty(mUrl) && !isLoading)
					{
						displayImageInternal(mUrl, mDefSrcResId, null);
					}
				}
			}
			break;
			
			case FROM_RESOURCE:
			{
				// Only a released resource image (now null) is set again, using the superclass so
				// mSrcResId is kept.
				Drawable d = getDrawable();
				if (d == null)
				{
					super.setImageResource(mSrcResId);
					setFlag(FROM_RESOURCE);
				}
			}
			break;
		}
	}
	
	private void displayImageInternal(String url, int defResid, ImageUtils.ImageLoadListener listener)
	{
		setFlag(FROM_NETWORK);
		// A new request replaces any earlier one, including a deferred one that has not run.
		loadRunnable = new LoadRunnable(url, defResid, listener);
		
		int w = ImageUtils.getViewWidth(this);
		int h = ImageUtils.getViewHeight(this);
		// The load starts now if the view has a size or a window; otherwise it is deferred to
		// showImageAndBg.
		if ((w > 0 && h > 0) || isAttachedToWindow())
		{
			loadRunnable.waitForAttachToWindow = false;
			loadRunnable.run();
		} else
		{ //添加对没有绑定到window的处理
			loadRunnable.waitForAttachToWindow = true;
		}
	}
	
	public void setPicStatus(PicStatus picStatus)
	{
		mPicStatus = picStatus;
	}
	
	public interface PicStatus
	{
		public void onPicNotFound();
		
		public void onPicStatus(String response);
		
	}
	
	/**
	 * @param defResId 默认的ResId
	 */
	public void displayImage(String url, int defResId)
	{
		displayImage(url, defResId, null);
	}
	
	/**
	 * @param url               图片的url
	 * @param defResId          默认的ResId
	 * @param imageLoadListener 加载完成的callback
	 */
	public void displayImage(String url, int defResId, ImageUtils.ImageLoadListener imageLoadListener)
	{
		// The reload is skipped only when all of these hold: the same non-empty URL is already the
		// network source, its real image is showing and no listener is passed.
		if (mFromFlag == FROM_NETWORK && !TextUtils.isEmpty(url)
				&& TextUtils.equals(url, mUrl) && imageLoadListener == null && !isShowDefRrs)
		{ //url完全相同并且非等待显示，不再重新加载
			return;
		}
		
		displayImageInternal(url, defResId, imageLoadListener);
	}
	
	/**
	 * Shows a resource image at once and records it in mSrcResId so it can be restored after a
	 * release.
	 */
	public void displayImage(int resId)
	{
		mSrcResId = resId;
		super.setImageResource(resId);
		setFlag(FROM_RESOURCE);
	}
	
	/**
	 * 显示网络图片
	 *
	 * @param url                imageUrl
	 * @param defResId           默认图片的ResID 0为无默认图
	 * @param fixWidth           auto-calculate
	 */
	public void displayImageWithFixW(String url, int defResId, final int fixWidth)
	{
		// With fixWidth 0 or less, no listener is passed and this acts like displayImage; with a
		// listener, the same-URL skip in displayImage never applies.
		displayImage(url, defResId, fixWidth <= 0 ? null : new ImageUtils.ImageLoadListener()
		{
			@Override
			public void onLoadingFailed(String uriStr, View displayView, ThrowableHolder failStrHolder)
			{
			}
			
			@Override
			public void onLoadingComplete(String uriStr, View displayView, Bitmap displayBitmap)
			{
				if (displayBitmap == null || displayView == null)
				{
					return;
				}
				
				int width = displayBitmap.getWidth();
				// The height keeps the bitmap's aspect ratio at fixWidth, e.g. a 400x300 bitmap
				// with fixWidth 200 gives 300*0.5 = 150; requestLayout runs only when the height
				// actually changes.
				int fixHeight = (int) (displayBitmap.getHeight() * ((float) fixWidth / width));
				ViewGroup.LayoutParams lp = displayView.getLayoutParams();
				if (lp.height != fixHeight)
				{
					lp.height = fixHeight;
					displayView.requestLayout();
				}
			}
		});
	}
	
	/**
	 * Takes effect at the next measure pass; this does not call requestLayout.
	 */
	public void setRatio(float ratio)
	{
		this.mRatio = ratio;
	}
	
	public int getmSrcResId()
	{
		return mSrcResId;
	}
}
