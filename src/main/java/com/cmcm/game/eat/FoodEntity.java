/*
 * A falling food item in the eating game, driven by repeated update calls from the renderer. Each
 * update moves it down the screen by the round's speed, fades it in and out at the round's y
 * thresholds, and returns 2 when its time or position runs out (1 otherwise). Frames come from an
 * animated WebP that loadImage fetches through Fresco, one path of the bean at a time.
 * renderNextFrame draws one frame per pass into a scaled bitmap; for type 2 beans it composites
 * the frame with the sender's avatar. When scoreShown is set, the current animation ends and then
 * the score image and a sound message replace it.
 */
package com.cmcm.game.eat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.show.pages.photo.camera.KeepBase;
import com.cmcm.download.Mp3DownloadMgr;
import com.cmcm.game.animation.AlphaAnimation;
import com.cmcm.game.animation.renderer.BaseRenderBean;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.facebook.animated.webp.WebPFrame;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodEntity extends BaseRenderBean implements EatGameManager.EventCallback {

	public final static String TAG = FoodEntity.class.getName();

	/**
	 * Compared by identity in renderNextFrame to decide whether blended frames may be drawn.
	 * releaseStatic clears it together with the lazily decoded default avatar.
	 */
	public static AnimatedImage lastRenderedImage;
	public static Bitmap defaultAvatar;

	public FoodBean bean;
	public RoundEnv round;
	/**
	 * Next frame to draw in animatedImage; it wraps to 0 after the last frame.
	 */
	public int frameIndex;
	/**
	 * Countdown before the next draw. After every draw pass it is reset to 1, so each later call
	 * renders.
	 */
	public int frameDelay;
	public EatGameManager.EventCallback listener;
	public boolean active;
	public boolean fadingIn;
	public boolean fadingOut;

	// Use WEBP image to render the food
	public AnimatedImage animatedImage;
	public boolean scoreShown;
	/**
	 * -1 until the first load succeeds. loadImage fetches path imageIndex + 1 and increments it on
	 * success, so successive loads step through mImagePath.
	 */
	public int imageIndex = -1;
	public boolean imageLoading;
	public boolean usingDefaultAvatar;

	/**
	 * Time of the previous movement step in update's clock; 0 means no step has happened yet.
	 */
	public long lastTime;

	/**
	 * Starts invisible.
	 */
	public FoodEntity(EatGameManager.EventCallback listener) {
		super();
		this.listener = listener;
		visible = false;
	}

	/**
	 * After this call, the next composeFoodBitmap decodes the default avatar again.
	 */
	public static void releaseStatic() {
		lastRenderedImage = null;
		defaultAvatar = null;
	}

	public FoodBean getBean() {
		return bean;
	}

	public int getImageIndex() {
		return imageIndex;
	}

	/**
	 * deltaMills is compared with startOffset + duration, which is 43000 ms with RoundEnv
	 * defaults.
	 */
	@Override
	public int update(long deltaMills) {
		int result = 1;

		// die out if time is up
		if (deltaMills > round.getStartOffset() + round.getDuration()) {
			result = 2;
		} else {
			setSpeed(round.getSpeed());

			if (!isPaused()) {
				// move
				if (lastTime == 0) {
					// Seeds the first step as if 25 ms had passed, so the first move is not zero.
					lastTime = deltaMills - 25L;
				}

				int d = -1;
				// With round speeds negative (RoundEnv defaults to -150), d = -1 makes y grow.
				// Example: speed -150 over 25 ms gives -1 * -150 * 25 / 1000 = 3.75.
				float deltaDistance = d * getSpeed() * (deltaMills - lastTime) / 1000;

				setY(getY() + deltaDistance);
				lastTime = deltaMills;
			}

			// die out if below bottom y
			if (getY() > round.getBottomY() - getHeight()) {
				// Steering and fades run only while not paused, but the frame below still renders
				// when paused.
				result = 2;
			} else {
				if (!isPaused()) {
					// Fires once, when the item's bottom edge passes minY. Example: minY 100, midY
					// 300 and speed -50 give a duration of (100 - 300) / -50 = 4.
					if (!fadingIn && getY() > this.round.getMinY() - getHeight()) {
						fadingIn = true;
						// fade in the first time
						float fadeInDuration = (round.getMinY() - round.getMidY()) / getSpeed();

						setAlphaAnimation((AlphaAnimation) new AlphaAnimation()
								.setValues(new float[] {
										0.0f,
										1.0f
								})
								.setDuration(fadeInDuration)
								.start((long) (deltaMills - getStartTime())));
					}

					// Fires once, when the bottom edge passes hitY. Its duration uses the same
					// formula with hitY and bottomY.
					if (!fadingOut && getY() > round.getHitY() - getHeight()) {
						fadingOut = true;
						// fade out
						float fadeOutDuration = (round.getHitY() - round.getBottomY()) / getSpeed();

						setAlphaAnimation((AlphaAnimation) new AlphaAnimation()
								.setValues(new float[] {
										1.0f,
										0.0f
								})
								.setDuration(fadeOutDuration)
								.start((long) (deltaMills - getStartTime())));
					}

					// Between midY and hitY the item is forced fully opaque, whatever the fade
					// animations would set.
					if (getY() > round.getMidY() - getHeight() && getY() < round.getHitY() - getHeight()) {
						setAlpha(1.0f);
					}
				}

				// RENDERING START
				renderNextFrame();
				// RENDERING END
			}
		}
		return result;
	}

	/**
	 * Draws at most one frame per call. Once showScore succeeds, animatedImage is null, so later
	 * calls return at the first check.
	 */
	public void renderNextFrame() {

		// If WEBP image has not been loaded, just return
		if (animatedImage == null) {
			return;
		}

		frameDelay--;

		if (frameDelay > 0) {
			return;
		}

		frameDelay = 1;
		final int totalFrameCount = animatedImage.getFrameCount();

		if (frameIndex < totalFrameCount) {
			// If it has not reached the last frame, render it
		} else {
			// At the end of the animation playback loops. With scoreShown set, showScore runs
			// instead. If the score bitmap fails to load, the animation simply restarts.
			frameIndex = 0;
			// Render the score if requested
			if (scoreShown) {
				Log.e("WEBP", toString() + ", show score");
				showScore();
				return;
			}
		}

		// A new ARGB bitmap, scaled by EatGameUtil.screenScale, is allocated on every draw pass.
		int bitmapWidth = (int) (animatedImage.getWidth() * EatGameUtil.screenScale);
		int bitmapHeight = (int) (animatedImage.getHeight() * EatGameUtil.screenScale);
		Bitmap bitmap = Bitmap.createBitmap(
				bitmapWidth,
				bitmapHeight,
				Bitmap.Config.ARGB_8888);

		try {
			AnimatedDrawableFrameInfo info = animatedImage.getFrameInfo(frameIndex);
			if (info != null) {
				Log.d("WEBP", info.toString());
			}
			AnimatedImageFrame frame = animatedImage.getFrame(frameIndex);

			// Only a WEBP frame that is not blended with a previous frame of another image can be rendered
			if (frame == null || !(frame instanceof WebPFrame)
					|| ((WebPFrame) frame).isBlendWithPreviousFrame() && animatedImage != lastRenderedImage) {
				// A frame that is null, is not a WebP frame, or blends with a previous frame of an
				// image other than lastRenderedImage is skipped. Only the index advances.
				Log.e("WEBP", toString() + ", isBlendWithPreviousFrame, bitmapIndex : " + frameIndex);

				frameIndex++;
				return;
			}

			// Draw into the Bitmap
			frame.renderFrame(bitmapWidth, bitmapHeight, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			// With mainThreadCheckEnabled the exception is rethrown; otherwise the frame is
			// skipped.
			if (CommonConflict.mainThreadCheckEnabled) {
				throw e;
			}
			frameIndex++;
			return;
		}

		setFirstFrame(false);

		// The bitmap name identifies the content. For type 2 it also carries the sender uid and a
		// marker for the default avatar, so a later switch to the real avatar gives a different
		// name. For other bean types no bitmap is set, but notifyBitmapChanged still runs.
		if (scoreShown) {
			setScoreMode(true);
			setBitmap(bitmap);
			setBitmapName("smoke" + frameIndex);
		} else {
			if (bean.type == 1) {
				setBitmap(bitmap);
				// imageIndex is at least 0 here, since it is incremented in the same step that
				// sets animatedImage.
				setBitmapName(bean.mImagePath.get(imageIndex) + frameIndex);
			} else if (bean.type == 2) {
				setBitmap(composeFoodBitmap(bitmap, bean));
				setBitmapName(bean.mImagePath.get(imageIndex) + frameIndex + bean.senderUid + (usingDefaultAvatar ? "default avatar" : ""));
			}
		}

		notifyBitmapChanged();

		frameIndex++;

		Log.e("WEBP", toString() + ", WEBP index : " + frameIndex + ", bitmap name : " + bitmapName);
	}

	/**
	 * Does nothing if the score bitmap is null. Otherwise it drops the animation and sends one of
	 * two sounds, chosen 50/50. This needs getEatGameSounds to hold at least three entries.
	 */
	public void showScore() {

		Bitmap bitmap = EatGameUtil.loadScoreBitmap(bean.score);
		if (bitmap != null) {
			scoreShown = true;
			animatedImage = null;

			setScoreMode(true);
			setFirstFrame(false);
			setBitmap(bitmap);
			setBitmapName("food bean score : " + bean.score);
			notifyBitmapChanged();

			String[] sounds = Mp3DownloadMgr.INSTANCE.getEatGameSounds();

			onMessage(Math.random() > 0.5 ? sounds[1] : sounds[2]);
		}
	}

	public void setBean(FoodBean bean) {
		this.bean = bean;
	}

	@Override
	public void onMessage(String message) {
		EatGameManager.EventCallback callback = listener;
		if (callback != null) {
			callback.onMessage(message);
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Returns without a callback when the bean has no paths, or while a load is running. The
	 * result callbacks run on the thread that delivers Fresco's result, and the listener is then
	 * invoked through handler.
	 */
	public void loadImage(final OnImageLoadListener imageLoadListener, final Handler handler) {

		if (bean == null || bean.mImagePath == null || bean.mImagePath.size() == 0) {
			return;
		}

		// get throws IndexOutOfBoundsException once imageIndex + 1 reaches the list size, so the
		// caller must stop after the last path.
		final String uri = "file://" + bean.mImagePath.get(imageIndex + 1);

		if (imageLoading) {
			return;
		}

		imageLoading = true;

		fetchImage(uri, new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

			@Override
			protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				CloseableReference<CloseableImage> reference = dataSource.getResult();
				CloseableImage image = reference != null ? reference.get() : null;

				// Only animated results count. A static image or a null result is closed and
				// treated as failure.
				if (image instanceof CloseableAnimatedImage) {
					animatedImage = ((CloseableAnimatedImage) image).getImage();
					imageIndex++;
					imageLoading = false;

					handler.post(new Runnable() {
						@Override
						public void run() {
							if (imageLoadListener != null) {
								imageLoadListener.onImageLoaded();
							}
						}
					});

					CloseableReference.closeSafely(reference);
					return;
				}

				CloseableReference.closeSafely(reference);
				onFailureImpl(dataSource);
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				imageLoading = false;

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (imageLoadListener != null) {
							imageLoadListener.onImageFailed();
						}
					}
				});
			}
		});
	}

	public void setRound(RoundEnv round) {
		this.round = round;
	}

	/**
	 * Subscribes with CallerThreadExecutor, so the subscriber runs on whichever thread delivers
	 * the result.
	 */
	public final void fetchImage(final String uri, final DataSubscriber<CloseableReference<CloseableImage>> subscriber) {
		Uri imageUri = Uri.parse(uri);
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(
				ImageRequestBuilder.newBuilderWithSource(imageUri).build(),
				ApplicationDelegate.getApplication());
		dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
	}

	/**
	 * Both callbacks are posted through the handler given to loadImage.
	 */
	public interface OnImageLoadListener {
		void onImageLoaded();
		void onImageFailed();
	}

	/**
	 * Inflates the received-food layout at exactly the frame's size, puts in the frame and the
	 * avatar, and renders the view through its drawing cache. Returns null if no cache bitmap was
	 * produced.
	 */
	public Bitmap composeFoodBitmap(Bitmap bitmap, FoodBean bean) {
		View view = LayoutInflater.from(ApplicationDelegate.getApplication())
				.inflate(R.layout.item_received_food, null);
		ImageView ivFood = (ImageView) view.findViewById(R.id.iv_food);
		ivFood.setImageBitmap(bitmap);

		RoundImageView ivAvatar = (RoundImageView) view.findViewById(R.id.iv_avatar);
		// Uses the avatar only if it is already available synchronously; otherwise the shared
		// default avatar is used and usingDefaultAvatar records that for the bitmap name.
		Bitmap cachedBitmap = EatGameUtil.loadCachedUrlBitmap(bean.senderAvatar);
		if (cachedBitmap != null) {
			usingDefaultAvatar = false;
			ivAvatar.setImageBitmap(cachedBitmap);
		} else {
			// use default
			usingDefaultAvatar = true;
			if (defaultAvatar == null) {
				defaultAvatar = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.default_icon);
			}
			ivAvatar.setImageBitmap(defaultAvatar);
		}

		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();

		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		view.buildDrawingCache();

		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}

		// The cache is copied before it is destroyed, so the returned bitmap outlives the view's
		// drawing cache.
		Bitmap forwardBitmap = Bitmap.createBitmap(cacheBitmap);
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);

		return forwardBitmap;
	}

	public static class FoodBean implements Serializable, KeepBase {
		public int type;
		public String id = "";
		public String name = "";
		public String score = "";
		public String chance = "";
		public String img = "";
		public String senderUid = "";
		public String senderName = "";
		public String senderAvatar = "";
		public List<String> mImagePath = new ArrayList<>();
	}
}
