/*
 * A custom view that draws a prize wheel of equal sectors, one per gift, and rotates it to report
 * a prize. Each sector shows an inner slice background with the gift icon, and a coin plus gold
 * amount (empty for type "2"), under an outer background. Drawing builds two full-size cached
 * layers: slices with icons, then text. A layer is rebuilt only when its cache is null. If a
 * remote image is still missing, a default is drawn and needsReload makes run() redraw 400 ms
 * later with the caches cleared. A spin animates the view's own rotation property; its end updates
 * currentAngle and position and reports the gift at the pointer.
 */
package com.app.game.luckyturnplate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

import app.config.ThrowableHolder;
import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheelView extends View implements Runnable {

    /**
     * One sector per gift, in list order; the list is cleared on detach.
     */
    public final List<LuckyFentetraGiftInfo> gifts = new ArrayList<>();

    /**
     * 奖品占用的扇形区域
     */
    public float sectorAngle;

    /**
     * The three rectangles are built in layoutWheel around the center (radius, radius).
     */
    public RectF wheelRect = new RectF();

    public RectF innerRect = new RectF();

    public RectF outerRect = new RectF();

    /**
     * Total rotation in degrees from completed spins, and the start value of the next animation.
     */
    public float currentAngle = 0;

    public float iconSize = DensityUtil.dpToPx(20f);

    /**
     * Raw pixel size: 21 on screens up to 720 px wide, otherwise 36.
     */
    public float textSize = DensityUtil.getScreenWidth() <= 720 ? 21 : 36;

    public int textGap = DensityUtil.dpToPx(3f);

    public int coinSize = DensityUtil.dpToPx(10f);

    /**
     * Half the smaller measured side; the wheel's center is (radius, radius).
     */
    public int radius;

    /**
     * Set in onDraw and used by the draw helpers, so it is only valid during a draw pass.
     */
    public Canvas canvas;

    public TextPaint textPaint;

    /**
     * An empty URL means the bundled default is drawn. A non-empty URL with a null bitmap means
     * the image is still loading. A failed load empties the URL.
     */
    public String outerUrl = "";
    public Bitmap outerBackgroundBitmap;

    public String innerUrl = "";
    public Bitmap innerBackgroundBitmap;

    /**
     * Cached composite layers; null forces a rebuild on the next draw.
     */
    public Bitmap innerBitmap;
    public Bitmap middleBitmap;

    public ObjectAnimator spinAnimator;
    public int sectorCount;
    /**
     * Index of the gift under the pointer after the last spin, starting at 0.
     */
    public int position = 0;

    /**
     * Set when a default stood in for a missing image during this draw.
     */
    public boolean needsReload = false;

    public boolean spinning = false;
    /**
     * True once setEnd(true) runs or the view is detached; cleared on attach and at each spin
     * start.
     */
    public boolean ended = false;

    public interface SpinListener {

        void onSpinFinished();

        void onGiftResult(LuckyFentetraGiftInfo gift);
    }

    public SpinListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPos() {
        return position;
    }

    public void setOnLuckyFentetraListener(SpinListener listener) {
        this.listener = listener;
    }

    /**
     * 设置转盘礼物及内外层背景图
     *
     * @param giftInfo 礼物信息
     */
    public void setGifts(List<LuckyFentetraGiftInfo> giftInfo,
                         String outerUrl, String innerUrl) {
        // The gifts are copied into this view's own list, and loadImage is called on each one.
        // Drawing keeps redrawing while a gift's getImage is null.
        gifts.clear();
        gifts.addAll(giftInfo);

        for (int i = 0; i < gifts.size(); i++) {
            gifts.get(i).loadImage();
        }

        // A bitmap is discarded only when its URL changes; an unchanged URL keeps the cached
        // bitmap.
        if (!this.outerUrl.equals(outerUrl)) {
            this.outerUrl = outerUrl;
            outerBackgroundBitmap = null;
        }
        if (!this.innerUrl.equals(innerUrl)) {
            this.innerUrl = innerUrl;
            innerBackgroundBitmap = null;
        }

        loadImages();

        // Both layers are dropped so the new gifts are drawn on the next pass.
        this.innerBitmap = null;
        this.middleBitmap = null;

        // 每个扇形区域需要旋转的角度
        sectorCount = gifts.size();
        // For example, 8 gifts give 45 degrees per sector.
        sectorAngle = 360 / (float) sectorCount;

        invalidateWheel();
    }

    /**
     * The callbacks only store the bitmap or empty the URL and never redraw; the redraw comes from
     * the needsReload loop in drawWheel.
     */
    public final void loadImages() {
        if (!TextUtils.isEmpty(innerUrl)) {
            CommonsSDK.loadImage(innerUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    innerBackgroundBitmap = bitmap;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder holder) {
                    innerUrl = "";
                }
            });
        }

        if (!TextUtils.isEmpty(outerUrl)) {
            CommonsSDK.loadImage(outerUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    outerBackgroundBitmap = bitmap;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder holder) {
                    outerUrl = "";
                }
            });
        }
    }

    public final void invalidateWheel() {
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ended = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // ended is set before cancelSpin, so the result delivered by the forced animation end is
        // ignored by the wrapping view.
        ended = true;
        cancelSpin();
        recycleBitmaps();
        gifts.clear();
    }

    /**
     * end() jumps to the final rotation and runs onAnimationEnd, which updates currentAngle and
     * position, before the listener is cleared. removeCallbacks drops any pending delayed redraw.
     */
    public final void cancelSpin() {
        if (spinAnimator != null && spinAnimator.isStarted()) {
            spinAnimator.end();
        }
        setOnLuckyFentetraListener(null);
        clearAnimation();
        removeCallbacks(this);
    }

    /**
     * Clearing a URL together with its bitmap makes the next draw use the bundled default instead
     * of waiting for a reload.
     */
    public final void recycleBitmaps() {
        if (outerBackgroundBitmap != null) {
            outerBackgroundBitmap = null;
            outerUrl = "";
        }
        if (innerBackgroundBitmap != null) {
            innerBackgroundBitmap = null;
            innerUrl = "";
        }
        if (middleBitmap != null) {
            middleBitmap = null;
        }
        if (innerBitmap != null) {
            innerBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        drawWheel();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view is forced square: a 1080x900 measure becomes 900x900 with radius 450.
        int l = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radius = (l / 2);
        setMeasuredDimension(l, l);

        // Runs after radius is set, because the rectangles are centered on it.
        layoutWheel();
    }

    public final void drawWheel() {
        if (gifts == null || gifts.size() == 0) {
            return;
        }

        // Order matters: the slice layer goes first, the outer background over it, and the text
        // layer on top.
        drawInnerLayer(); // 内层提供背景
        drawOuterBackground();
        drawMiddleLayer();
        // Both caches are cleared and run() is posted 400 ms later to invalidate, so the layers
        // are rebuilt until every image is present.
        if (needsReload) {
            middleBitmap = null;
            innerBitmap = null;
            postDelayed(this, 400);
            needsReload = false;
        }
    }

    public final void layoutWheel() {
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        // For a width of 900 px at density 3, 72 dp is 216 px, so the inner and wheel ovals are
        // 684 px wide and span 108 to 792.
        float outOvalSize = getMeasuredWidth();
        float insideOvalSize = getMeasuredWidth() - DensityUtil.dpToPx(72f);
        float ovalSize = getMeasuredWidth() - DensityUtil.dpToPx(72f);

        wheelRect = new RectF(radius - ovalSize / 2, radius - ovalSize / 2,
                radius + ovalSize / 2, radius + ovalSize / 2);
        innerRect = new RectF(radius - insideOvalSize / 2, radius - insideOvalSize / 2,
                radius + insideOvalSize / 2, radius + insideOvalSize / 2);
        outerRect = new RectF(radius - outOvalSize / 2, radius - outOvalSize / 2,
                radius + outOvalSize / 2, radius + outOvalSize / 2);
    }

    /**
     * Draws one sector onto a transparent full-size bitmap rotated by angle about the center. If
     * the allocation runs out of memory, it returns null and the caller skips that sector.
     */
    public final Bitmap createGiftFrame(float angle, float sweepAngle, int index) {
        if (gifts.isEmpty()) {
            return null;
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            LogHelper.d("LuckyWheelView", Log.getStackTraceString(error));
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(angle, radius, radius);

        drawInnerBackground(canvas, sweepAngle);
        drawGiftIcon(index, canvas);

        return bitmap;
    }

    /**
     * Draws the text for one sector onto a full-size bitmap rotated the same way as the slice
     * frames.
     */
    public final Bitmap createTextFrame(float angle, float sweepAngle, int index) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            LogHelper.d("LuckyWheelView", Log.getStackTraceString(error));
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(angle, radius, radius);

        drawGiftText(index, canvas);

        return bitmap;
    }

    public final void drawInnerBackground(Canvas canvas, float sweepAngle) {
        // The slice box is as wide as the wedge's chord and reaches from the wheel's top edge down
        // to the center. With a 45 degree sweep and r = 342, the half-width is 342 * sin(22.5
        // degrees), about 131 px.
        float r = wheelRect.width() / 2;
        float chord = (float) (Math.sin((float) Math.toRadians(sweepAngle) / 2) * r);
        RectF rect = new RectF(radius - chord, radius - r, radius + chord, radius);
        // Three cases: no URL draws the default, a loaded bitmap draws that bitmap, and a pending
        // load draws the default and requests a reload.
        if (TextUtils.isEmpty(innerUrl)) {
            Bitmap inner = BitmapFactory.decodeResource(getResources(), R.drawable.lucky_fentetra_inner_background);
            canvas.drawBitmap(inner, null, rect, null);
        } else if (innerBackgroundBitmap != null) {
            canvas.drawBitmap(innerBackgroundBitmap, null, rect, null);
        } else {
            needsReload = true;
            Bitmap inner = BitmapFactory.decodeResource(getResources(), R.drawable.lucky_fentetra_inner_background);
            canvas.drawBitmap(inner, null, rect, null);
        }
    }

    public final void drawOuterBackground() {
        Bitmap outer;
        // Uses the same three-way choice as the inner background, drawn across the full outer
        // rectangle.
        if (TextUtils.isEmpty(outerUrl)) {
            outer = BitmapFactory.decodeResource(getResources(), R.drawable.lucky_fentetra_outer_background);
        } else if (outerBackgroundBitmap != null) {
            outer = outerBackgroundBitmap;
        } else {
            needsReload = true;
            outer = BitmapFactory.decodeResource(getResources(), R.drawable.lucky_fentetra_outer_background);
        }
        canvas.drawBitmap(outer, null, outerRect, null);
    }

    public final void drawInnerLayer() {
        if (innerBitmap == null) {
            innerBitmap = getInnerBitmap();
        }
        if (innerBitmap != null) {
            canvas.drawBitmap(innerBitmap, 0, 0, null);
        }
    }

    public final void drawMiddleLayer() {
        if (middleBitmap == null) {
            middleBitmap = getMiddleBitmap();
        }
        if (middleBitmap != null) {
            canvas.drawBitmap(middleBitmap, 0, 0, null);
        }
    }

    private Bitmap getInnerBitmap() {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            LogHelper.d("LuckyWheelView", Log.getStackTraceString(error));
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        // The layer is rotated by +currentAngle and each frame starts at -currentAngle, so sector
        // k ends up at k sector angles clockwise from the top whatever the current rotation. The
        // spin itself comes only from the view's rotation property.
        canvas.rotate(currentAngle, radius, radius); // 旋转画布,在新的角度绘制扇形

        float eachSectorAngle = 360f / sectorCount;
        float angle = -currentAngle;
        for (int index = 0; index < sectorCount; index++) {
            Bitmap frame = createGiftFrame(angle, eachSectorAngle, index);
            if (frame != null) {
                canvas.drawBitmap(frame, 0, 0, null);
                angle += eachSectorAngle;
                // A gift whose image has not arrived yet keeps the reload loop going.
                if (gifts.get(index).getImage() == null) {
                    needsReload = true;
                }
            }
        }
        return bitmap;
    }

    private Bitmap getMiddleBitmap() {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            LogHelper.d("LuckyWheelView", Log.getStackTraceString(error));
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(currentAngle, radius, radius); // 旋转画布,在新的角度绘制扇形

        float eachSectorAngle = 360f / sectorCount;
        float angle = -currentAngle;
        for (int index = 0; index < sectorCount; index++) {
            Bitmap frame = createTextFrame(angle, eachSectorAngle, index);
            if (frame != null) {
                canvas.drawBitmap(frame, 0, 0, null);
                angle += eachSectorAngle;
            }
        }
        return bitmap;
    }

    public final void drawGiftIcon(int index, Canvas canvas) {
        // 缩放比例
        float ratio = iconSize / wheelRect.width();

        int w = (int) (wheelRect.width());
        int h = (int) (wheelRect.width());

        int top = radius - (h / 4);

        int rw = (int) (w * ratio) / 2;
        int rh = (int) (h * ratio) / 2;

        Rect iconRect = new Rect(radius - rw, top - rh, radius + rw, top + rh);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        if (gifts.get(index).getImage() != null) {
            canvas.drawBitmap(gifts.get(index).getImage(), null, iconRect, bitmapPaint);
        }
    }

    public final void drawGiftText(int index, Canvas canvas) {
        LuckyFentetraGiftInfo giftInfo = gifts.get(index);

        // Type "2" shows no amount; every other type shows the gold value.
        String points = "2".equals(giftInfo.getType()) ? "" : giftInfo.getGold();

        Rect rect = new Rect();
        measureText(points, textSize, rect);

        int width = rect.width();
        int height = rect.height();

        // The text line sits 12 dp below the top of the inner oval.
        final int top = (int) innerRect.top + DensityUtil.dpToPx(12f);
        final int centerX = radius;
        if ("2".equals(giftInfo.getType())) {
            StaticLayout layout = new StaticLayout(points, textPaint,
                    width * 2, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            // The translation is undone right after drawing, so later drawing on this canvas is
            // not shifted.
            canvas.translate(centerX, top - height / 2);
            layout.draw(canvas);
            canvas.translate(-centerX, -top + height / 2);
        } else {
            // The coin, gap and text are centered as one group. With a 30 px coin, 9 px gap and 60
            // px text, the group is 99 px wide and starts at radius - 49.
            int dw = textGap + width;

            int iconHeight = Math.max(coinSize, height);

            int startWidth = dw + coinSize;
            int startX = centerX - startWidth / 2;
            int startY = top - iconHeight / 2;
            int endX = startX + coinSize;
            int endY = startY + coinSize;

            Rect iconRect = new Rect(startX, startY, endX, endY);
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.com_coin);
            canvas.drawBitmap(b, null, iconRect, null);

            // The paint is center-aligned, so x is the text's midpoint just right of the coin.
            canvas.drawText(points,
                    iconRect.right + textGap + width / 2,
                    top + height / 2,
                    textPaint);
        }

    }

    /**
     * Uses a fresh Paint with only the text size set, and writes the text's bounds into rect.
     */
    public final void measureText(String txt, float textSize, Rect rect) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(textSize);
        p.getTextBounds(txt, 0, txt.length(), rect);
    }

    public boolean isSpinning() {
        return spinning;
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * Clears spinning and sets ended before cancelSpin, so the result fired by the forced
     * animation end is seen as ended.
     */
    public void setEnd(boolean end) {
        spinning = false;
        ended = end;
        cancelSpin();
    }

    /**
     * Ignored while a spin is running. Otherwise the view's rotation turns clockwise by index
     * sectors: with 8 sectors, index 3 adds 135 degrees.
     */
    public void animateToIndex(int index, boolean fast) {
        if (spinning) {
            return;
        }

        spinAnimator = ObjectAnimator.ofFloat(this, "rotation", currentAngle, currentAngle + sectorAngle * index);
        spinAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                spinning = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                spinning = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                spinning = false;
                currentAngle += sectorAngle * index;
                // After turning clockwise by index sectors, the sector index steps back from the
                // old position lands under the pointer. Adding 9000 keeps the value non-negative:
                // from position 0, index 3 with 8 sectors gives 8997 % 8 = 5.
                position = (position - index + 9000) % sectorCount;

                if (listener != null && gifts.size() > 0) {
                    listener.onGiftResult(gifts.get(position % sectorCount));
                }
            }
        });
        // 700 ms in fast mode, otherwise 2000 ms.
        spinAnimator.setDuration(fast ? 700 : 2000);
        spinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        spinAnimator.start();
        ended = false;
    }

    @Override
    public void run() {
        invalidateWheel();
    }
}
