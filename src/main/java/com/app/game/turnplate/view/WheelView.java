/*
 * Draws a prize wheel as a square custom View with three layers: an outer ring, a middle ring of
 * labelled sectors and an inner ring of colored wedges with item icons. Items come from setData.
 * Each onDraw rebuilds full-size bitmaps for the middle and inner layers. When a needed image has
 * not loaded yet, needsRedraw posts this Runnable 400 ms later, and run() invalidates again. Spins
 * animate the View's own "rotation" property in whole-sector steps, and RotateEndListener gets
 * each animation's status, steps and position. onMeasure and setPlateType both call init to
 * rebuild the paints and rects.
 */
package com.app.game.turnplate.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.fentetra.data.BitWheelInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.util.UIUtil;

import com.app.game.turnplate.listener.MiddleImageLoadListener;
import com.app.game.turnplate.listener.LargeImageLoadListener;
import com.app.game.turnplate.listener.RotateEndListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View implements Runnable {
    /**
     * Indexed by item type minus 1, so only types 1 to 4 have a color.
     */
    public static final int[] ARC_COLORS = new int[]{0xfffec0ff, 0xffffecb2, 0xffc4e8ff, 0xffffffff};
    /**
     * This and the next two palettes have two entries each, picked by plateType 0 or 1 in
     * setPlateType.
     */
    public static final int[] RING_COLORS = new int[]{0xffffcf3d, 0xffddac58};
    public static final int[] SECTOR_COLORS = new int[]{0xffffa129, 0xff1f1e1e};
    public static final int[] TEXT_COLORS = new int[]{0xffffffff, 0x99ffffff};
    public int sectorColor;
    public int ringColor;
    public int mTextColor;
    public ObjectAnimator rotateAnimator;
    /**
     * The canvas of the current onDraw; createSectorBitmap draws the middle image onto it
     * directly.
     */
    public Canvas canvas;
    public int plateType = 0;
    public RectF innerRect = new RectF();
    public RectF middleRect = new RectF();
    public RectF outerRect = new RectF();
    /**
     * Each layer rotates its canvas by this angle and starts item 0 at its negative, so the two
     * cancel and sector i always sits i sectors clockwise from the top.
     */
    public volatile float rotationAngle = 0;//当前的旋转角度
    public int mItemCount;//扇形的数量
    public float outerDiameter = DimenUtils.dp2px(240.0F);//最外层大圆的直径
    public float middleDiameter = DimenUtils.dp2px(220.0F);//中间扇形所在的圆的直径
    public float innerDiameter = DimenUtils.dp2px(180.0F);//最里层圆的直径
    public float iconSize = DimenUtils.dp2px(30.0F);
    /**
     * A pixel size chosen by window width: 21 at 720 or less, otherwise 36.
     */
    public float mTextSize = DimenUtils.getWindowWidth() <= 720 ? 21 : 36;//记录文字的size
    public int pos = 0;//记录抽中的位置
    /**
     * 360 divided by the item count, used as the rotation step per sector.
     */
    public float sectorAngle;//记录每个扇区的角度
    public int space = DimenUtils.dp2px(3.0F);
    public int iconPadding = DimenUtils.dp2px(10.0F);
    public List<BitWheelInfo> items = new ArrayList<BitWheelInfo>();
    public int mCenter;//中心点
    /**
     * Set when rotateTo starts an animation; rotateTo and spinWithItems refuse new spins while it
     * is true.
     */
    public boolean isAnimating = false;
    public boolean isStop = false;
    /**
     * Empty means a plain color is drawn. A non-empty URL is loaded remotely, and setData resets
     * the cached bitmap only when the URL changes.
     */
    public String mLargeBack = "";//最外层图片
    public String mMiddleBack = "";//中间圆盘的背景图片
    public Bitmap largeBitmap;//最外层回执image
    public Bitmap middleBitmap;//中间扇区的背景image
    /**
     * Shared output of getMiddleBitmap and getInnerBitmap; each call replaces it with a new
     * full-view bitmap.
     */
    public Bitmap innerBitmap;//绘制中间层和内层时使用的bitmap
    public OnGiftCatchListener giftCatchListener;
    public boolean needsRedraw = false;
    public Paint mArcPaint;
    public Paint ringPaint;
    public Paint sectorPaint;
    public TextPaint mTextPaint;
    public Object lock = new Object();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGiftCatchListener(OnGiftCatchListener onGiftCatchListener) {
        this.giftCatchListener = onGiftCatchListener;
    }

    /**
     * Stacks one wedge bitmap per item. With 8 items each wedge spans 45° and item 2 lands
     * centered at 3 o'clock. Any item whose icon is still null schedules another draw.
     */
    private Bitmap getInnerBitmap() {
        innerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(innerBitmap);
        canvas.rotate(rotationAngle, mCenter, mCenter);
        float startAngle = -rotationAngle;
        // Float division: 8 items give 45°, and 7 give about 51.43°, so the sectors close the circle.
        float sweepAngle = 360f / mItemCount;
        for (int i = 0; i < mItemCount; i++) {
            Bitmap bm = createArcBitmap(startAngle, sweepAngle, i);
            canvas.drawBitmap(bm, 0, 0, null);
            startAngle += sweepAngle;
            if (items.get(i).bitmap == null) {
                needsRedraw = true;
            }
        }
        return innerBitmap;
    }

    /**
     * Builds the middle layer the same way, as one labelled sector per item.
     */
    private Bitmap getMiddleBitmap() {
        innerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(innerBitmap);
        canvas.rotate(rotationAngle, mCenter, mCenter);
        float startAngle = -rotationAngle;
        float sweepAngle = 360f / mItemCount;
        for (int i = 0; i < mItemCount; i++) {
            Bitmap bm = createSectorBitmap(startAngle, sweepAngle, i);
            canvas.drawBitmap(bm, 0, 0, null);
            startAngle += sweepAngle;
        }
        return innerBitmap;
    }

    /**
     * One eased 2-second spin by the given number of sectors, with no step list.
     */
    public void spinTo(int position) {
        rotateTo(position, null, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isStop = true;
        setOnGiftCatchListener(null);
        clearAnimation();
        this.removeCallbacks(this);
        items.clear();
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
        // Forces a square of the smaller side; for example, a 600x500 measure becomes 500x500 with
        // mCenter 250. init then recenters the rects.
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mCenter = width / 2;
        setMeasuredDimension(width, width);
        init();
    }

    public void run() {
        refresh();
    }

    /**
     * Draws the outer ring, then the middle layer, then the inner layer on top. Without items it
     * draws nothing.
     */
    public final void drawWheel() {
        if (items == null || items.size() == 0) {
            return;
        }

        //绘制背景
        if (TextUtils.isEmpty(mLargeBack)) {
            // With no remote outer image, plate type 1 uses the bundled outer image cropped to a
            // circle; other types use a ring-colored disc.
            if (plateType == 1) {
                Bitmap bmp = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(),
                        R.drawable.icon_plate_outer, null);
                canvas.drawBitmap(UIUtil.getCircleBitmap(bmp), null, outerRect, null);
            } else {
                canvas.drawCircle(mCenter, mCenter, outerDiameter / 2, ringPaint);
            }
        } else if (largeBitmap != null) {
            Bitmap lBM = UIUtil.getCircleBitmap(largeBitmap);
            if (lBM == null) {
                canvas.drawCircle(mCenter, mCenter, outerDiameter / 2, ringPaint);
            } else {
                canvas.drawBitmap(lBM, null, outerRect, null);
            }
        } else {
            needsRedraw = true;
            canvas.drawCircle(mCenter, mCenter, outerDiameter / 2, ringPaint);
        }

        //绘制中间的圆弧
        canvas.drawBitmap(getMiddleBitmap(), 0, 0, null);
        //绘制图标
        canvas.drawBitmap(getInnerBitmap(), 0, 0, null);
        // At most one delayed retry is posted per draw, and the flag is reset for the next pass.
        if (needsRedraw) {
            postDelayed(this, 400);
            needsRedraw = false;
        }
    }

    /**
     * Requests each non-empty background URL through CommonsSDK, with a listener bound to this
     * view.
     */
    public final void loadImages() {
        if (!TextUtils.isEmpty(mMiddleBack)) {
            CommonsSDK.loadImage(mMiddleBack, new MiddleImageLoadListener(this));
        }

        if (!TextUtils.isEmpty(mLargeBack)) {
            CommonsSDK.loadImage(mLargeBack, new LargeImageLoadListener(this));
        }
    }

    public final void refresh() {
        synchronized (lock) {
            invalidate();
        }
    }

    public void end() {
        this.isStop = true;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Paints take the current color fields, which is why setPlateType sets them first. Rects are
     * centered on mCenter; for example, mCenter 250 and an inner diameter of 180 px give innerRect
     * (160,160,340,340).
     */
    public final void init() {
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        sectorPaint = new Paint();
        sectorPaint.setAntiAlias(true);
        sectorPaint.setDither(true);
        sectorPaint.setColor(sectorColor);

        innerRect = new RectF(mCenter - innerDiameter / 2, mCenter - innerDiameter / 2, mCenter + innerDiameter / 2,
                mCenter + innerDiameter / 2);
        middleRect = new RectF(mCenter - middleDiameter / 2, mCenter - middleDiameter / 2, mCenter + middleDiameter / 2,
                mCenter + middleDiameter / 2);
        outerRect = new RectF(mCenter - outerDiameter / 2, mCenter - outerDiameter / 2, mCenter + outerDiameter / 2,
                mCenter + outerDiameter / 2);
    }

    /**
     * Type must be 0 or 1; other values overflow the two-entry palettes.
     */
    public void setPlateType(int type) {
        plateType = type;
        sectorColor = SECTOR_COLORS[type];
        ringColor = RING_COLORS[type];
        mTextColor = TEXT_COLORS[type];
        init();
    }

    /**
     * Copies the items and starts each icon load. A cached background is kept when its URL is
     * unchanged.
     */
    public void setData(List<BitWheelInfo> items, String largeIcon, String middleIcon) {
        this.items.clear();
        this.items.addAll(items);
        for (int index = 0; index < this.items.size(); index++) {
            this.items.get(index).loadBitmap();
        }
        if (!mLargeBack.equals(largeIcon)) {
            mLargeBack = largeIcon;
            largeBitmap = null;
        }
        if (!mMiddleBack.equals(middleIcon)) {
            mMiddleBack = middleIcon;
            middleBitmap = null;
        }
        loadImages();
        // items must be non-empty: with zero, the sector angle is not finite.
        mItemCount = this.items.size();
        sectorAngle = 360f / mItemCount;
        refresh();
    }

    /**
     * Needs at least two entries. The first is the sector count for the first turn, and the whole
     * array and index 0 are passed to rotateTo, which hands both to RotateEndListener.
     */
    public void spinWithItems(int[] gaStepArr) {
        if (isAnimating) {
            return;
        }
        if (gaStepArr.length <= 1) {
            return;
        }
        rotateTo(gaStepArr[0], gaStepArr, 0);
    }

    /**
     * Draws a wedge centered at 12 o'clock, then turns it by startAngle, and stores the result in
     * the item's itemBitmap.
     */
    public final Bitmap createArcBitmap(float startAngle, float sweepAngle, int index) {
        mArcPaint.setColor(ARC_COLORS[items.get(index).type - 1]);
        items.get(index).itemBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(items.get(index).itemBitmap);
        canvas.rotate(startAngle, mCenter, mCenter);
        canvas.drawArc(innerRect, -sweepAngle / 2 - 90, sweepAngle, true, mArcPaint);
        drawIcon(index, canvas);
        return items.get(index).itemBitmap;
    }

    /**
     * Writes the same itemBitmap field as createArcBitmap. drawWheel runs the arc pass afterwards,
     * so after a draw that field holds the arc bitmap.
     */
    public final Bitmap createSectorBitmap(float startAngle, float sweepAngle, int index) {
        sectorPaint.setColor(sectorColor);
        items.get(index).itemBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(items.get(index).itemBitmap);
        canvas.rotate(startAngle, mCenter, mCenter);
        if (TextUtils.isEmpty(mMiddleBack)) {
            canvas.drawArc(middleRect, -sweepAngle / 2 - 90, sweepAngle, true, sectorPaint);
        } else if (middleBitmap != null) {
            Bitmap midBM = UIUtil.getCircleBitmap(middleBitmap);
            if (midBM == null) {
                canvas.drawArc(middleRect, -sweepAngle / 2 - 90, sweepAngle, true, sectorPaint);
            } else {
                // The whole middle image goes onto the onDraw canvas, scaled into middleRect, once
                // for each item.
                this.canvas.drawBitmap(midBM, null, middleRect, null);
            }
        } else {
            needsRedraw = true;
            canvas.drawArc(middleRect, -sweepAngle / 2 - 90, sweepAngle, true, sectorPaint);
        }
        drawLabel(index, canvas);
        return items.get(index).itemBitmap;
    }

    /**
     * Shows the gold amount, or the pity string for giftId "-3". It is centered vertically halfway
     * between the middle and inner tops; for example, tops of 30 and 50 give 40.
     */
    public final void drawLabel(int index, Canvas canvas) {
        BitWheelInfo info = items.get(index);
        String text = info.giftId.equals("-3") ? ApplicationDelegate.getApplication().getString(R.string.pity_fentetra)
                : info.gold;
        Rect rect = new Rect();
        measureText(text, mTextSize, rect);
        int w = rect.width();
        int h = rect.height();
        int top = (int) ((middleRect.top + innerRect.top) / 2);
        //绘制文字
        int iconLeft = mCenter;
        if (!info.giftId.equals("-3")) {
            // Coin plus text are centered together. For example, text width 40, space 3 and
            // iconPadding 10 give a width of 53, so the coin starts at mCenter - 26.
            int length = iconPadding > h ? iconPadding : h;
            int width = w + space + iconPadding;
            iconLeft = mCenter - width / 2;
            Rect iconRect = new Rect(iconLeft, top - length / 2, iconLeft + iconPadding, top - length / 2 + iconPadding);
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.com_coin), null, iconRect, null);
            // Center-aligned paint, so x is the text's midpoint just right of the coin, and the
            // baseline sits at top + h/2.
            canvas.drawText(text, space + iconRect.right + w / 2, top + h / 2, mTextPaint);
        } else {
            // giftId "-3" shows the R.string.pity_fentetra text wrapped at 2w. The translate is
            // undone afterwards so later drawing is unaffected.
            StaticLayout layout = new StaticLayout(text, mTextPaint, w * 2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
                    false);
            canvas.translate(iconLeft, top - h / 2);
            layout.draw(canvas);
            canvas.translate(-iconLeft, -(top - h / 2));
        }
    }

    /**
     * Animates rotation forward by status sectors; for example, 8 items at 45° each and status 3
     * give +135°. A step list gets 700 ms with the animator's default interpolator.
     */
    public final void rotateTo(int status, int[] steps, int posInSteps) {
        if (isAnimating) {
            return;
        }
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", rotationAngle, rotationAngle + status * sectorAngle);
        rotateAnimator.addListener(new RotateEndListener(this, status, steps, posInSteps));
        rotateAnimator.setDuration(steps == null ? 2000 : 700);
        if (steps == null) {
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        rotateAnimator.start();
        isAnimating = true;
    }

    /**
     * iconHalfSize holds the inner ring's full width D, and the icon center sits D/8 below that
     * ring's top, shifted down 10 dp. For example, mCenter 250, D 180 and iconSize 30 give
     * centerValueT 182 and a box from x 235 to 265.
     */
    public final void drawIcon(int index, Canvas canvas) {
        float scale = iconSize / innerDiameter;
        int iconHalfSize = (int) (innerRect.right - innerRect.left);
        int centerValueT = (int) (mCenter - iconHalfSize / 2 + 1.0f * iconHalfSize / 2 * 1 / 4);
        int halfIconSize = (int) (scale * iconHalfSize) / 2;
        int top = centerValueT - halfIconSize + DimenUtils.dp2px(10.0F);
        int bottom = centerValueT + halfIconSize + DimenUtils.dp2px(10.0F);
        Rect rect = new Rect(mCenter - halfIconSize, top, mCenter + halfIconSize, bottom);

        Log.i("WheelView","drawIcon" + index + String.valueOf(items.get(index).bitmap != null));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // An icon that has not loaded is skipped here; getInnerBitmap has already flagged a redraw
        // for it.
        if (items.get(index).bitmap != null) {
            canvas.drawBitmap(items.get(index).bitmap, null, rect, paint);
        }
    }

    /**
     * Fills rect with the text's pixel bounds at the given size, using a new Paint rather than
     * mTextPaint.
     */
    public static void measureText(String text, float textSize, Rect rect) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), rect);
    }

    public interface OnGiftCatchListener {
        void onCatch(BitWheelInfo prizeInfo);

        void onEnd();
    }
}
