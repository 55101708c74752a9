/*
 * Draws a prize wheel and spins it. setWheelData copies the prize list, starts the image loads and
 * sets the sector count. Each onDraw paints the plate, then a middle ring of label sectors, then
 * inner sectors with icons, each layer built on a full-size offscreen bitmap. When an expected
 * image is not yet available, drawing sets needRetry, which posts this view as a Runnable to
 * redraw 400 ms later. setPlateType or onMeasure must run init before drawing, because init
 * creates the paints and the three bounds.
 */
package com.cmcm.game.fentetra.view;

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

import app.live.fentetra.wheel.callback.CenterImageCallback;
import app.live.fentetra.wheel.callback.MiddleImageCallback;
import app.live.fentetra.wheel.callback.RotateAnimatorListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.game.fentetra.data.BitWheelInfo;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View implements Runnable {

    /**
     * 扇形颜色，按奖品类型取值
     */
    public static final int[] arcColors = {-81665, -4942, -3872513, -1};
    /**
     * circleColors, middleColors and textColors are indexed by plateType, so plateType must be 0
     * or 1.
     */
    public static final int[] circleColors ={-12483, -2249640};
    public static final int[] middleColors = {-24279, -14737890};
    public static final int[] textColors = {-1,-1711276033};
    /**
     * 绘制扇形的画笔
     */
    public Paint mArcPaint;
    /**
     * 绘制文本的画笔
     */
    public TextPaint mTextPaint;
    /**
     * 绘制转盘区域的画笔
     */
    public Paint circlePaint;
    /**
     * 绘制中间扇形的画笔
     */
    public Paint middlePaint;


    /**
     * 盘块的个数
     */
    public int mItemCount;

    /**
     * 每个扇形区域的角度
     */
    public float sweepAngle;

    /**
     * Square of side sectorSize centred on mCenter, rebuilt by init; holds the inner sectors and
     * icons.
     */
    public RectF sectorBounds = new RectF();

    /**
     * 转盘的尺寸
     */
    public float plateSize;

    /**
     * 中间花边的尺寸
     */
    public float middleSize;

    /**
     * Square of side middleSize around the same centre; it is larger than sectorBounds, so only a
     * ring of each middle sector stays visible around the inner sectors.
     */
    public RectF middleBounds = new RectF();

    /**
     * 扇形区域的尺寸
     */
    public float sectorSize;
    /**
     * 文本的颜色
     */
    public int mTextColor;
    /**
     * 圆盘背景
     */
    public int circleColor;

    /**
     * Copied from middleColors[plateType] in setPlateType.
     */
    public int middleColor;

    /**
     * Divided by sectorSize in drawIcon to scale the icon; 30 dp over 180 dp gives one sixth of
     * the sector width.
     */
    public float iconSize;

    /**
     * 文本的大小
     */
    public float mTextSize;

    /**
     * view的中心点
     */
    public int mCenter;

    public RectF plateBounds = new RectF();


    /**
     * Horizontal gap in drawLabel between the coin icon and the gold text.
     */
    public int space;

    /**
     * drawLabel uses this as the coin icon's width and height, and as the minimum row height.
     */
    public int iconPadding;

    public String centerImageUrl = "";

    /**
     * Set back to null by setWheelData when the URL changes; while it is null and the URL is
     * non-empty, drawWheel paints the plain circle and asks for a retry.
     */
    public Bitmap centerBitmap;

    public String middleImageUrl = "";

    public Bitmap middleBitmap;

    /**
     * Overwritten by both getMiddleBitmap and getInnerBitmap; each caller draws the returned
     * bitmap at once, before the next overwrite.
     */
    public Bitmap wheelBitmap;

    public int pos = 0;

    /**
     * Set by the drawing helpers when an image is still missing; drawWheel reads it last, posts
     * the delayed redraw and clears it.
     */
    public boolean needRetry = false;

    /**
     * Holds the canvas passed to the latest onDraw, so it is only meaningful while a draw is
     * running.
     */
    public Canvas drawCanvas;

    /**
     * startRotate sets this true, and both spinTo and startRotate do nothing until setAnimating
     * clears it.
     */
    public boolean animating = false;

    public boolean isStop = false;

    public int plateType = 0;

    /**
     * These static accessors let code outside the view read and write its fields through an
     * instance.
     */
    public static float getCurrentAngle(WheelView view) {
        return view.currentAngle;
    }

    public static float getSweepAngle(WheelView view) {
        return view.sweepAngle;
    }

    public static boolean setAnimating(WheelView view, boolean animating) {
        return view.animating = animating;
    }

    public static int readPos(WheelView view) {
        return view.pos;
    }

    public static int setPos(WheelView view, int pos) {
        return view.pos = pos;
    }

    public static int readItemCount(WheelView view) {
        return view.mItemCount;
    }

    public static List readWheelInfos(WheelView view) {
        return view.wheelInfos;
    }
    public static void startRotate(WheelView mRotatePlate, int time, int[] pos
            , int miniRotateAndFillerAngle) {
        mRotatePlate.startRotate(time, pos, miniRotateAndFillerAngle);
    }

    public static boolean readIsStop(WheelView mRotatePlate) {
        return mRotatePlate.isStop;
    }

    public static float setCurrentAngle(WheelView view, float currentAngle) {
        return view.currentAngle = currentAngle;
    }

    public static boolean setStop(WheelView view, boolean stop) {
        return view.isStop = stop;
    }

    /**
     * Lock object used only by invalidateSafely.
     */
    public Object obj = new Object();

    // 转盘奖品信息
    public List<BitWheelInfo> wheelInfos = new ArrayList<>();

    // 触发动画
    public ObjectAnimator animator;

    // 接口回调监听
    public OnGiftCatchListener giftCatchListener;

    // 转盘当前角度
    public volatile float currentAngle = 0;

    /**
     * Listener for gift results and the end of a spin; onDetachedFromWindow sets it to null.
     */
    public interface OnGiftCatchListener {
        void onGiftCatch(BitWheelInfo info);

        void onEnd();
    }


    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Sizes are converted from dp to pixels once; the text size is a raw pixel value, 21 on
     * screens up to 720 px wide and 36 otherwise. Paints stay null until init runs.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        plateSize = DimenUtils.dp2px(240);
        middleSize = DimenUtils.dp2px(220);
        sectorSize = DimenUtils.dp2px(180);
        iconSize = DimenUtils.dp2px(30);
        mTextSize = DimenUtils.getScreenWidth() <= 720 ? 21 : 36;
        space = DimenUtils.dp2px(3);
        iconPadding = DimenUtils.dp2px(10);
    }

    /**
     * Picks this plate type's colours, then calls init so the paints are rebuilt with them.
     */
    public void setPlateType(int plateType) {
        this.plateType = plateType;
        middleColor = middleColors[plateType];
        circleColor = circleColors[plateType];
        mTextColor = textColors[plateType];
        init();
    }

    public void end() {
        isStop = true;
    }

    /**
     * All three bounds depend on mCenter; before onMeasure they are centred on 0. Example: with
     * mCenter 360 and sectorSize 540 px, sectorBounds runs from 90 to 630 on both axes.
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

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);

        middlePaint = new Paint();
        middlePaint.setAntiAlias(true);
        middlePaint.setDither(true);
        middlePaint.setColor(middleColor);

        sectorBounds = new RectF(mCenter - sectorSize / 2, mCenter - sectorSize / 2
                , mCenter + sectorSize / 2, mCenter + sectorSize / 2);

        middleBounds = new RectF(mCenter - middleSize / 2, mCenter - middleSize / 2
                , mCenter + middleSize / 2, mCenter + middleSize / 2);

        plateBounds = new RectF(mCenter - plateSize / 2, mCenter - plateSize / 2
                , mCenter + plateSize / 2, mCenter + plateSize / 2);
    }

    /**
     * view被回收时调用
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing wheelInfos makes any later drawWheel return at once, and removeCallbacks
        // cancels a pending retry redraw.
        isStop = true;
        setOnGiftCatchListener(null);
        clearAnimation();
        removeCallbacks(this);
        wheelInfos.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCanvas = canvas;
        drawWheel();
    }

    /**
     * The layer order matters: plate first, then the middle ring, then the inner sectors, so each
     * later layer covers the earlier ones.
     */
    public final void drawWheel() {
        if (wheelInfos == null || wheelInfos.size() == 0) {
            return;
        }

        // Three plate cases: no URL uses the plate-type default, a loaded bitmap is scaled into
        // plateBounds, and a URL whose image has not arrived falls back to the circle and
        // schedules a retry.
        if (TextUtils.isEmpty(centerImageUrl)) {
            if (plateType == 1) {
                // The outer drawable is decoded again on every draw of plate type 1.
                Bitmap outerBitmap = BitmapFactory.decodeResource(ApplicationDelegate
                                .getApplication().getResources()
                        , R.drawable.icon_plate_outer, null);
                drawCanvas.drawBitmap(UIUtil.getValidBitmap(outerBitmap), null, plateBounds, null);
            } else {
                drawCanvas.drawCircle(mCenter, mCenter, plateSize / 2, circlePaint);
            }
        } else if (centerBitmap != null) {
            Bitmap temp = UIUtil.getValidBitmap(centerBitmap);
            if (temp == null) {
                drawCanvas.drawCircle(mCenter, mCenter, plateSize / 2, circlePaint);
            } else {
                drawCanvas.drawBitmap(temp, null, plateBounds, null);
            }
        } else {
            needRetry = true;
            drawCanvas.drawCircle(mCenter, mCenter, plateSize / 2, circlePaint);
        }
        // The middle layer is drawn before the inner one, so the smaller inner sectors sit on top
        // and leave the label ring showing.
        drawCanvas.drawBitmap(getMiddleBitmap(), 0, 0, null);
        drawCanvas.drawBitmap(getInnerBitmap(), 0, 0, null);

        // The retry loop runs postDelayed, then run, invalidateSafely and onDraw; it repeats every
        // 400 ms for as long as an image is still missing.
        if (needRetry) {
            postDelayed(this, 400);
            needRetry = false;
        }
    }

    private Bitmap getInnerBitmap() {
        wheelBitmap = Bitmap.createBitmap(
                getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas wheelCanvas = new Canvas(wheelBitmap);
        // This canvas rotation and the per-sector rotation by startAngle cancel each other, so
        // sector i lands at i × sweepAngle clockwise from the top; the spin itself comes from the
        // view rotation animated in startRotate.
        wheelCanvas.rotate(currentAngle, mCenter, mCenter);
        float startAngle = -currentAngle;
        // Float division: with 7 items each sector spans about 51.43 degrees.
        float sweepAngle = 360f / mItemCount;
        for (int i = 0; i < mItemCount; i++) {
            wheelCanvas.drawBitmap(createSector(startAngle, sweepAngle, i), 0, 0, null);
            startAngle += sweepAngle;
            // A prize icon that has not loaded yet triggers another redraw.
            if (wheelInfos.get(i).bitmap == null) {
                needRetry = true;
            }
        }
        return wheelBitmap;
    }

    /**
     * Builds the middle layer with the same angle layout as getInnerBitmap, using
     * createMiddleSector for each sector.
     */
    private Bitmap getMiddleBitmap() {
        wheelBitmap = Bitmap.createBitmap(
                getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas wheelCanvas = new Canvas(wheelBitmap);
        wheelCanvas.rotate(currentAngle, mCenter, mCenter);
        float startAngle = -currentAngle;
        float sweepAngle = 360f / mItemCount;
        for (int i = 0; i < mItemCount; i++) {
            wheelCanvas.drawBitmap(createMiddleSector(startAngle, sweepAngle, i), 0, 0, null);
            startAngle += sweepAngle;
        }
        return wheelBitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square of the smaller measured side; for example, 720×900 becomes 720×720 with
        // mCenter 360. init then rebuilds the bounds around the new centre.
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mCenter = width / 2;
        setMeasuredDimension(width, width);
        init();
    }

    /**
     * The caller's list is copied, not kept, and loadBitmap is started on each item. A cached
     * centre or middle bitmap is dropped only when its URL actually changes.
     */
    public void setWheelData(List<BitWheelInfo> wheelInfos
            , String centerImageUrl, String middleImageUrl) {
        this.wheelInfos.clear();
        this.wheelInfos.addAll(wheelInfos);
        for (int i = 0; i < this.wheelInfos.size(); i++) {
            this.wheelInfos.get(i).loadBitmap();
        }
        if (!this.centerImageUrl.equals(centerImageUrl)) {
            this.centerImageUrl = centerImageUrl;
            this.centerBitmap = null;
        }
        if (!this.middleImageUrl.equals(middleImageUrl)) {
            this.middleImageUrl = middleImageUrl;
            this.middleBitmap = null;
        }
        loadImages();
        // Sector count and angle are set after the loads start; the invalidate that follows draws
        // with the new count.
        mItemCount = this.wheelInfos.size();
        // An empty list makes this division by zero, and the sector angle is not finite.
        sweepAngle = 360f / mItemCount;
        invalidateSafely();
    }

    /**
     * Each image with a non-empty URL is requested, and a callback holding this view is passed
     * along.
     */
    public final void loadImages() {
        if (!TextUtils.isEmpty(middleImageUrl)) {
            CommonsSDK.loadImageSimple(middleImageUrl, new MiddleImageCallback(this));
        }

        if (!TextUtils.isEmpty(centerImageUrl)) {
            CommonsSDK.loadImageSimple(centerImageUrl, new CenterImageCallback(this));
        }
    }

    @Override
    public void run() {
        invalidateSafely();
    }

    public final void invalidateSafely() {
        synchronized (obj) {
            invalidate();
        }
    }

    /**
     * 转动到某个位置
     */
    public void spinTo(int []pos) {
        if (animating) {
            return;
        }
        if (pos.length <= 1) {
            return;
        }
        startRotate(pos[0], pos, 0);
    }

    /**
     * 转动到某个位置停下
     */
    public void rotateToItem(int pos) {
        startRotate(pos, null, 0);
    }

    /**
     * 开始转动
     *
     * @param time                       转动经过的扇形个数
     * @param pos                        转到的 位置
     */
    public final void startRotate(int time, int[] pos, int miniRotateAndFillerAngle) {
        // The view's rotation property is animated from currentAngle to currentAngle + sweepAngle
        // × time. Example: 8 items give a sweepAngle of 45, so time 10 from angle 0 turns the view
        // 450 degrees. A non-null pos shortens the spin to 700 ms.
        if (animating) {
            return;
        }
        animator = ObjectAnimator.ofFloat(this,
                "rotation", currentAngle, currentAngle + sweepAngle * time);
        animator.addListener(new RotateAnimatorListener(this,time, pos, miniRotateAndFillerAngle));
        animator.setDuration(pos == null ? 2000 : 700);
        if (pos == null) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        animator.start();
        animating = true;
    }

    /**
     * 设置接口回调
     */
    public void setOnGiftCatchListener(OnGiftCatchListener listener) {
        this.giftCatchListener = listener;
    }

    /**
     * arcColors is indexed with type − 1, so each item's type must be from 1 to 4. The arc spans
     * sweepAngle centred on the top, so a 60-degree sector covers −120 to −60. Each call replaces
     * the item's overlayBitmap with a new full-size bitmap.
     */
    public final Bitmap createSector(float startAngle, float sweepAngle, int i) {

        mArcPaint.setColor(arcColors[wheelInfos.get(i).type - 1]);
        wheelInfos.get(i).overlayBitmap = Bitmap.createBitmap(
                getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mTempCanvas = new Canvas(wheelInfos.get(i).overlayBitmap);
        mTempCanvas.rotate(startAngle, mCenter, mCenter);
        mTempCanvas.drawArc(sectorBounds, -sweepAngle / 2 - 90, sweepAngle, true, mArcPaint);
        drawIcon(i, mTempCanvas);
        return wheelInfos.get(i).overlayBitmap;
    }

    /**
     * Uses middleBounds and middlePaint, and draws the label inside the visible ring.
     */
    public final Bitmap createMiddleSector(float startAngle, float sweepAngle, int i) {
        middlePaint.setColor(middleColor);
        wheelInfos.get(i).overlayBitmap = Bitmap.createBitmap(
                getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mTempCanvas = new Canvas(wheelInfos.get(i).overlayBitmap);
        mTempCanvas.rotate(startAngle, mCenter, mCenter);
        if (TextUtils.isEmpty(middleImageUrl)) {
            mTempCanvas.drawArc(middleBounds, -sweepAngle / 2 - 90, sweepAngle, true, middlePaint);
        } else if (middleBitmap != null) {
            Bitmap temp = UIUtil.getValidBitmap(middleBitmap);
            if (temp == null) {
                mTempCanvas.drawArc(middleBounds, -sweepAngle / 2 - 90, sweepAngle, true, middlePaint);
            } else {
                drawCanvas.drawBitmap(temp,null,middleBounds,null);
            }
        } else {
            needRetry = true;
            mTempCanvas.drawArc(middleBounds, -sweepAngle / 2 - 90, sweepAngle, true, middlePaint);
        }
        drawLabel(i, mTempCanvas);
        return wheelInfos.get(i).overlayBitmap;
    }

    /**
     * 绘制文字
     */
    public final void drawLabel(int i, Canvas mTempCanvas) {
        String labelText = wheelInfos.get(i).gold;
        BitWheelInfo info = wheelInfos.get(i);
        if (info.giftId.equals("-3")) {
            labelText = ApplicationDelegate.getApplication().getString(R.string.pity_fentetra);
        }
        Rect labelBounds = new Rect();
        measureText(labelText, mTextSize, labelBounds);
        int textWidth = labelBounds.width();
        int textHeight = labelBounds.height();
        int textStart = (int) ((sectorBounds.top + middleBounds.top) / 2);
        int centerX = mCenter;
        if (!info.giftId.equals("-3")) {
            // Coin, gap and text together are centred on centerX. Example: text 60 px wide, icon
            // 30 px and gap 9 px give totalWidth 99, so the icon starts 49 px left of centre and
            // the text is centred 39 px past the icon's right edge.
            int totalWidth = textWidth + iconPadding + space;
            int spaceHeight = iconPadding > textHeight ? iconPadding : textHeight;

            Rect iconRect = new Rect(centerX - totalWidth / 2, textStart - spaceHeight / 2
                    , centerX - totalWidth / 2 + iconPadding
                    , textStart - spaceHeight / 2 + iconPadding);

            Bitmap coin = BitmapFactory.decodeResource(getResources(), R.drawable.com_coin);
            mTempCanvas.drawBitmap(coin, null, iconRect, null);
            mTempCanvas.drawText(labelText, iconRect.right + space + textWidth / 2
                    , textStart + textHeight / 2, mTextPaint);
        } else {
            // The layout width is twice the measured text width. The canvas is translated back
            // after drawing so later draws on it keep the original origin.
            StaticLayout sl = new StaticLayout(
                    labelText, mTextPaint
                    , textWidth * 2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            mTempCanvas.translate(centerX, textStart - textHeight/2);
            sl.draw(mTempCanvas);
            mTempCanvas.translate(-centerX, -(textStart - textHeight/2));
        }
    }

    /**
     * 绘制扇形区域的图标
     */
    public final void drawIcon(int i, Canvas mTempCanvas) {
        float multiple = iconSize / sectorSize;
        int sectorWidth = (int) (sectorBounds.right - sectorBounds.left);
        int iconCenterXY =  (int) (mCenter - sectorWidth / 2 + sectorWidth / 2.0F / 4.0F) ;
        int iconWidth =  (int) (multiple * sectorWidth) / 2;
        int resTop = iconCenterXY - iconWidth + DimenUtils.dp2px(10);
        int resBottom = iconCenterXY + iconWidth + DimenUtils.dp2px(10);
        int resLeft = mCenter - iconWidth;
        int resRight = mCenter + iconWidth;
        Rect rect = new Rect(resLeft, resTop, resRight, resBottom);
        Log.i("WheelView", "drawIcon" + i + (wheelInfos.get(i).bitmap != null));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (wheelInfos.get(i).bitmap != null) {
            mTempCanvas.drawBitmap(wheelInfos.get(i).bitmap, null, rect, paint);
        }

    }

    public int getPos() {
        return pos;
    }

    /**
     * 根据字符串，返回区域
     */
    public static void measureText(String text, float size, Rect bound) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(size);
        p.getTextBounds(text, 0, text.length(), bound);
    }

}
