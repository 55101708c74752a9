/*
 * Draws a radar chart of at least three items around the view centre: concentric regular-polygon
 * rings with spokes, a title and a subtitle label with an arrow bitmap at each vertex, and a
 * filled polygon whose vertices sit at each item's ratio of the radius. updateData stores the list
 * and the animation flags, and onDraw draws the grid and labels and then either the full polygon
 * or an 800 ms reveal when no reveal is running yet. When the reveal ends, the labels of the
 * largest item pulse five times and the end listener is called. computeLabelPosition also records
 * each label's box on its item, and onTouchEvent uses that box through findRegionIndex to report
 * clicks by item id.
 */
package com.app.live.activity.uplivend.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

import java.util.List;

/**
 * 雷达图控件
 */
public class RadarView extends View {

    /**
     * Receives item ids from getItemId: onClick when a touch goes down and up inside the same
     * label box, and onTextShown for each label on every drawLabels pass.
     */
    public interface OnRadarTextClickListener {
        void onClick(int textId);
        void onTextShown(int textId);
    }

    /**
     * Called from finishPulse, either after the highlight pulse or straight after the reveal when
     * there is no single largest item.
     */
    public interface OnRadarAnimationEndListener {
        void onRadarAnimationEnd();
    }

    /**
     * Label anchor returned by computeLabelPosition, relative to the view centre. x and y are the
     * title baseline origin and textX and textY the subtitle origin. The block fields hold the
     * subtitle width (arrow included) and height that drawTextWithArrow uses.
     */
    public static class TextPoint extends PointF {
        public float textX;
        public float textY;
        public float blockWidth;
        public float blockHeight;

        public TextPoint() {
            super();
        }

        public static float getTextX(TextPoint point) {
            return point.textX;
        }

        public static float getTextY(TextPoint point) {
            return point.textY;
        }

        public static float getBlockWidth(TextPoint point) {
            return point.blockWidth;
        }

        public static float getBlockHeight(TextPoint point) {
            return point.blockHeight;
        }

        public TextPoint(float x, float y, float textX, float textY, float blockWidth, float blockHeight) {
            super(x, y);
            this.textX = textX;
            this.textY = textY;
            this.blockWidth = blockWidth;
            this.blockHeight = blockHeight;
        }
    }

    /******全局变量********/
    public int width, height;//控件宽高

    public float radius;//雷达图半径

    /**
     * updateData overwrites this with the list size; drawGrid, drawLabels and drawDataPolygon loop
     * this many times and index dataList with it.
     */
    public int pointCount = 6;// 雷达图边数

    public float startAngle = 0;//起始角度

    /**
     * Stays 0 until updateData runs, so before that every vertex lies along the startAngle
     * direction.
     */
    public float angleStep = 0;//相邻顶点之间的弧度

    public int axisColor = 0xFF888888;//网格线颜色

    public int fillColor = 0xB300F0FF;//数据多边形填充颜色

    public float strokeWidth = 0.5f;// 网格线宽度

    /********画笔**********************/
    public Paint axisPaint;//网格线画笔

    public Paint polygonPaint;//数据多边形画笔

    public Paint titlePaint, subtitlePaint;//文字画笔

    public Paint arrowPaint; //箭头图片画笔

    /**
     * Supplies the ratio, texts, colours, sizes and ids for each vertex; index i in the list is
     * vertex i.
     */
    public List<RadarItem> dataList;

    /**
     * Index of the label box under the finger during a gesture; it is -1 when there is none and
     * after up or cancel.
     */
    public int pressedIndex = -1;
    /**
     * Label box index at ACTION_DOWN; a click needs ACTION_UP inside this same box.
     */
    public int downIndex = -1;

    /**
     * Becomes true on the first reveal tick and stays true afterwards, so later frames draw at
     * animationValue instead of starting another reveal.
     */
    public boolean animating = false;
    /**
     * The polygon is drawn only while this is true; updateData sets it from doEntrance.
     */
    public boolean animateIn = false;
    /**
     * When true, the polygon enters through the reveal and the pulse; when false, it is drawn at
     * full size at once. updateData sets it from doHighlight.
     */
    public boolean entranceAnimated = false;
    /**
     * True while the pulse runs; computeLabelPosition then scales the text of item maxIndex by
     * pulseScale.
     */
    public boolean highlighting = false;
    public float animationValue = 0;
    public float pulseScale = 0;

    /**
     * Index of the single largest ratio. It is -1 when the top ratio is shared and -2 for a null
     * list; -1 skips the pulse.
     */
    public int maxIndex = -1;

    public Bitmap arrowBitmap;

    public OnRadarTextClickListener textClickListener;
    public OnRadarAnimationEndListener animationEndListener;

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Decoded once. Its width is added to every subtitle width, and a null result makes the
        // labels draw without arrows.
        arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.new_uplive_end_arrow);

        initPaints();
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 0.5 dp at density 3 gives
        // 1.5 + 0.5, cast to 2 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * The radius is 60% of half the shorter side, and the halving is integer division: w 1080 and
     * h 901 give 450 * 0.6 = 270. width and height are kept for the centre translation in onDraw
     * and for the offsets passed to setClipRect.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        //计算雷达图半径
        radius = (Math.min(h, w) / 2) * 0.6f;
        width = w;
        height = h;
        //重绘
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {

        //根据总宽高移动画布
        canvas.translate(width / 2, height / 2);

        // All later drawing is relative to the view centre. The grid and labels need at least
        // three items; the polygon branch below does not check this.
        if (hasEnoughData()) {
            //绘制网格
            drawGrid(canvas);
            drawLabels(canvas);
        }

        //绘制多边形数据
        if (animateIn) {
            // With entranceAnimated, a frame with no reveal running starts the reveal and draws no
            // polygon. Later frames draw at animationValue, which ends at 1.
            if (entranceAnimated) {
                if (animating) {
                    drawDataPolygon(canvas, animationValue);
                } else {
                    startRevealAnimation();
                }
            } else {
                // Without the entrance animation the polygon is drawn at its full ratio right
                // away, and no pulse or end callback happens.
                drawDataPolygon(canvas, 1.0f);
            }
        }
    }

    /**
     * Three is the fewest vertices that form a polygon; updateData enforces the same bound.
     */
    public final boolean hasEnoughData() {
        return dataList != null && dataList.size() >= 3;
    }

    /**
     * Only colour and style are set here. Text sizes and colours are set per item in
     * computeLabelPosition, and the stroke width is set in drawGrid.
     */
    public final void initPaints() {
        //网格线画笔
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);

        //数据多边形画笔
        polygonPaint = new Paint();
        polygonPaint.setAntiAlias(true);
        polygonPaint.setColor(fillColor);
        polygonPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //文字画笔
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);

        //文字画笔
        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setStyle(Paint.Style.FILL);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制网格
     */
    public final void drawGrid(Canvas canvas) {
        //设置网格线画笔宽度
        axisPaint.setStrokeWidth(dp2px(getContext(), strokeWidth));

        // One path is reused for each ring and one for each spoke. Ring spacing divides the radius
        // into pointCount - 1 steps, so ring 0 is a single point at the centre and the last ring
        // has the full radius: with six items and radius 270 the rings are 0, 54, 108, 162, 216
        // and 270.
        Path path = new Path();
        Path axisPath = new Path();
        //平均长度
        float average = radius / (pointCount - 1);

        //循环绘制每一层多边形(正多边形)
        for (int i = 0; i < pointCount; i++) {
            //设置每一环多边形的半径 = 单位长度 * (环数 - 1)
            float r = i * average;
            //起始位置
            path.reset();
            //循环绘制多边形的边
            for (int j = 0; j < pointCount; j++) {
                float x, y;
                //获取每一组对边对应的坐标x，y值
                x = (float) (r * Math.sin(startAngle + angleStep * j));//弧度对应X坐标
                // Using sin for x and cos for y makes angle 0 point straight down, because canvas
                // y grows downward. Vertices then advance counter-clockwise on screen.
                y = (float) (r * Math.cos(startAngle + angleStep * j));//弧度对应Y坐标
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                //绘制中心到顶点的轴线
                if (i == pointCount - 1) {
                    // Spokes are drawn only while walking the outermost ring, one from the centre
                    // to each outer vertex.
                    axisPath.reset();
                    axisPath.moveTo(0, 0);
                    axisPath.lineTo(x, y);
                    canvas.drawPath(axisPath, axisPaint);
                }
            }
            //结束调用，完成线条
            path.close();
            //绘制当前环
            canvas.drawPath(path, axisPaint);
        }
    }

    /**
     * originX is used as the start angle and originY as the radius. As a side effect the call sets
     * the colour and size of titlePaint and subtitlePaint for this item, so drawLabels must call
     * it before drawing the texts.
     */
    public final TextPoint computeLabelPosition(float originX, float originY, int i, RadarItem textLabel) {
        TextPoint pointF = new TextPoint();
        if (titlePaint == null || subtitlePaint == null) {
            return pointF;
        }
        titlePaint.setColor(textLabel.getValueColor());
        subtitlePaint.setColor(textLabel.getLabelColor());
        // While highlighting, the largest item's text size follows pulseScale between 0.8 and 1.2:
        // a value size of 14 sp at scale 1.2 is sized as 16.8 sp.
        if (i == maxIndex && highlighting) {
            titlePaint.setTextSize(sp2px(getContext(), textLabel.getValueSize() * pulseScale));
            subtitlePaint.setTextSize(sp2px(getContext(), textLabel.getLabelSize() * pulseScale));
        } else {
            titlePaint.setTextSize(sp2px(getContext(), (float) textLabel.getValueSize()));
            subtitlePaint.setTextSize(sp2px(getContext(), (float) textLabel.getLabelSize()));
        }

        // Each line height runs from the ascent to the descent of its paint's font metrics.
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        float titleHeight = fontMetrics.descent - fontMetrics.ascent;

        fontMetrics = subtitlePaint.getFontMetrics();
        float subTitleHeight = fontMetrics.descent - fontMetrics.ascent;

        float titleWidth = titlePaint.measureText(textLabel.getValueText());
        // The subtitle width includes the arrow bitmap, which drawTextWithArrow places at the
        // subtitle's right end.
        float subTitleWidth = subtitlePaint.measureText(textLabel.getLabel()) + (arrowBitmap == null ? 0 : arrowBitmap.getWidth());
        float textOffset = DensityUtil.dpToPx(3.0f);

        // These maxima of the two lines only size the hit box; the returned TextPoint carries the
        // subtitle width and height instead.
        float blockWidth = Math.max(titleWidth, subTitleWidth);
        float blockHeight = Math.max(titleHeight, subTitleHeight);

        RectF rectF = new RectF();
        float angle = originX + angleStep * i;//弧度
        // The angle is truncated to whole degrees and matched against fixed branches: 0/360, 60,
        // 120, 180, 240 and 270 to 359. These are the directions of a six-sided chart that starts
        // at 0. An angle that hits none of the branches keeps zero positions and an empty hit box.
        int degrees = (int) Math.toDegrees(angle);
        float textX = 0, textY = 0;
        float x = (float) (originY * Math.sin(angle));//斜边对应X坐标
        float y = (float) (originY * Math.cos(angle));//斜边对应Y坐标
        // 180 degrees is the top vertex. The title is centred over the point with the block above
        // it, and both width cases give the same result.
        if (degrees == 180) {
            if (titleWidth > subTitleWidth) {
                pointF.x = x - titleWidth / 2;
                pointF.y = y - blockHeight;
                //x 居中
                textX = x - (subTitleWidth / 2);
                //y 相切
                textY = pointF.y + (titleHeight / 2f) + textOffset;
                rectF.set(x - blockWidth, pointF.y, x + blockWidth, y + blockHeight);
            } else {
                pointF.x = x - titleWidth / 2;
                pointF.y = y - blockHeight;
                //x 居中
                textX = x - (subTitleWidth / 2);
                //y 相切
                textY = pointF.y + (titleHeight / 2f) + textOffset;
                rectF.set(x - blockWidth, pointF.y, x + blockWidth, y + blockHeight);
            }
        } else if (degrees == 60) {
            // Right-side vertices (60 is lower right, 120 upper right) push the block 10 dp to the
            // right and down from the vertex. The narrower line is then centred against the wider
            // one.
            pointF.x = x + DensityUtil.dpToPx(10.0f);
            pointF.y = y + DensityUtil.dpToPx(12.0f);
            if (titleWidth > subTitleWidth) {
                //x 居中
                textX = pointF.x + ((titleWidth - subTitleWidth) / 2f);
                //y 相切
                textY = pointF.y + textOffset;
                rectF.set(pointF.x - blockWidth, pointF.y - blockHeight, pointF.x + blockWidth, pointF.y + blockHeight);
                pointF.y -= titleHeight / 2f;
            } else {
                //x 居中
                textX = pointF.x;
                //y 相切
                textY = pointF.y + (titleHeight / 2f) + textOffset;
                rectF.set(pointF.x - blockWidth, pointF.y - blockHeight, pointF.x + blockWidth, pointF.y + blockHeight);
                pointF.x += ((subTitleWidth - titleWidth) / 2f);
            }
        } else if (degrees == 120) {
            pointF.x = x + DensityUtil.dpToPx(10.0f);
            pointF.y = y + DensityUtil.dpToPx(10.0f);
            if (titleWidth > subTitleWidth) {
                //x 居中
                textX = pointF.x + ((titleWidth - subTitleWidth) / 2f);
                //y 相切
                textY = pointF.y + textOffset;
                rectF.set(pointF.x - blockWidth, pointF.y - blockHeight, pointF.x + blockWidth, pointF.y + blockHeight);
                pointF.y -= titleHeight / 2f;
            } else {
                //x 居中
                textX = pointF.x;
                //y 相切
                textY = (titleHeight / 2f) + (pointF.y - titleHeight / 2f) + textOffset;
                rectF.set(pointF.x - blockWidth, pointF.y - blockHeight, pointF.x + blockWidth, pointF.y + blockHeight);
                pointF.y -= titleHeight / 2f;
                pointF.x += ((subTitleWidth - titleWidth) / 2f);
            }
        } else if (degrees == 240) {
            // 240 degrees is upper left. The anchor is shifted 10 dp left and 5 dp down, and then
            // the text is laid out to the left of the anchor by the block or title width.
            pointF.x = x - DensityUtil.dpToPx(10.0f);
            pointF.y = y + DensityUtil.dpToPx(5.0f);
            if (titleWidth > subTitleWidth) {
                //x 居中
                textX = pointF.x - blockWidth + ((titleWidth - subTitleWidth) / 2f);
                //y 相切
                textY = pointF.y + textOffset;
                rectF.set(pointF.x - blockWidth, pointF.y - blockHeight, pointF.x + blockWidth, pointF.y + blockHeight);
                pointF.y -= titleHeight / 2f;
                pointF.x -= blockWidth;
            } else {
                //x 居中
                textX = pointF.x - blockWidth;
                //y 相切
                textY = pointF.y + textOffset;
                rectF.set(pointF.x - blockWidth, pointF.y - blockHeight, pointF.x + blockWidth, pointF.y + blockHeight);
                pointF.y -= titleHeight / 2f;
                pointF.x -= ((subTitleWidth - titleWidth) / 2f);
                pointF.x -= titleWidth;
            }
        } else if (degrees >= 270 && degrees < 360) {
            // This range covers the lower-left vertex (300 for six items). It is laid out like 240
            // but 10 dp down, and its hit box stops at the anchor instead of extending to its
            // right.
            pointF.x = x - DensityUtil.dpToPx(10.0f);
            pointF.y = y + DensityUtil.dpToPx(10.0f);
            if (titleWidth > subTitleWidth) {
                //x 居中
                textX = pointF.x - blockWidth + ((titleWidth - subTitleWidth) / 2f);
                //y 相切
                textY = pointF.y + textOffset;
                rectF.set(pointF.x - blockWidth, pointF.y - blockHeight, pointF.x, pointF.y + blockHeight);
                pointF.y -= titleHeight / 2f;
                pointF.x -= blockWidth;
            } else {
                //x 居中
                textX = pointF.x - blockWidth;
                //y 相切
                textY = pointF.y + textOffset;
                rectF.set(pointF.x - blockWidth, pointF.y - blockHeight, pointF.x, pointF.y + blockHeight);
                pointF.y -= titleHeight / 2f;
                pointF.x -= ((subTitleWidth - titleWidth) / 2f);
                pointF.x -= titleWidth;
            }
        } else if (degrees == 360 || degrees == 0) {
            // The bottom vertex places the block 20 dp below the point, with the title centred on
            // it. 360 is matched as well as 0 in case the summed angle reaches a full turn.
            pointF.y = y + DensityUtil.dpToPx(20.0f);

            if (titleWidth > subTitleWidth) {
                //x 居中
                pointF.x = x - titleWidth / 2;
                textX = pointF.x + ((titleWidth - subTitleWidth) / 2);
                //y 相切
                textY = pointF.y + (titleHeight / 2f) + textOffset;
                rectF.set(x - blockWidth, pointF.y, x + blockWidth, pointF.y + blockHeight);
            } else {
                pointF.x = x - titleWidth / 2;
                //x 居中
                textX = x - (subTitleWidth / 2);
                //y 相切
                textY = pointF.y + (titleHeight / 2f) + textOffset;
                rectF.set(x - blockWidth, pointF.y, x + blockWidth, pointF.y + blockHeight);
            }
        }
        // rectF is in centre-relative coordinates and the half-size offsets are passed with it.
        // findRegionIndex later tests raw touch coordinates against the item's clip region.
        textLabel.setClipRect(rectF, width / 2, height / 2);

        // The subtitle baseline is lowered another 4 dp.
        return new TextPoint(pointF.x, pointF.y, textX, textY + DensityUtil.dpToPx(4.0f), subTitleWidth, subTitleHeight);
    }

    /**
     * Draws the subtitle at textX and textY, then scales the arrow bitmap into a box. The box's
     * right edge is textX plus the subtitle width, which already includes the arrow, and its
     * bottom is the baseline. Empty text draws neither the text nor the arrow.
     */
    public final void drawTextWithArrow(Canvas canvas, String text, TextPoint textPoint, Paint paint) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        canvas.drawText(text, TextPoint.getTextX(textPoint), TextPoint.getTextY(textPoint), paint);
        if (arrowBitmap == null) {
            return;
        }
        canvas.save();
        // Example: textX 100, width 80, a 20x20 arrow, baseline 200 and height 30 give the box
        // left 160, top 180, right 180 and bottom 200.
        RectF rectF = new RectF(TextPoint.getTextX(textPoint) + TextPoint.getBlockWidth(textPoint) - arrowBitmap.getWidth(),
                TextPoint.getTextY(textPoint) - TextPoint.getBlockHeight(textPoint) + (arrowBitmap.getHeight() / 2f),
                TextPoint.getTextX(textPoint) + TextPoint.getBlockWidth(textPoint),
                TextPoint.getTextY(textPoint));
        canvas.drawBitmap(arrowBitmap, null, rectF, arrowPaint);
        canvas.restore();
    }

    /**
     * 绘制标签文字等
     */
    public final void drawLabels(Canvas canvas) {
        // The loop runs pointCount times, which updateData set to the list size; null items are
        // skipped.
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < pointCount; i++) {
            //根据雷达图中心点和对应角度，以及半径，算出点的位置
            RadarItem textLabel = dataList.get(i);
            if (textLabel == null) {
                continue;
            }
            String name = textLabel.getValueText();
            String fontName = textLabel.getLabel();
            // This must run before the drawText calls because it sets the paints for this item.
            TextPoint titlePoint = computeLabelPosition(startAngle, radius, i, textLabel);

            //绘制字
            canvas.drawText(name, titlePoint.x, titlePoint.y, titlePaint);

            drawTextWithArrow(canvas, fontName, titlePoint, subtitlePaint);

            // This fires for every label on every redraw, including each animation frame, so
            // receivers see repeated ids.
            if (textClickListener != null) {
                textClickListener.onTextShown(textLabel.getItemId());
            }
        }
    }

    /**
     * 绘制数据多边形
     * @param scale 放大比例
     */
    public final void drawDataPolygon(Canvas canvas, float scale) {
        // Each vertex sits at radius × scale × ratio/100, so ratio reads as a percentage: ratio 50
        // at scale 0.5 with radius 270 lands 67.5 px from the centre. The fill alpha is set to
        // 0x80 × scale, replacing the alpha of fillColor so the polygon fades in with the reveal,
        // and the style is forced to FILL.
        if (this.dataList == null || polygonPaint == null) {
            return;
        }
        double r;
        float x, y;
        Path path = new Path();
        //重置
        path.reset();
        //循环绘制每个点
        for (int i = 0; i < pointCount; i++) {
            //根据雷达图中心点和对应角度，以及半径，算出点的位置
            r = scale * (dataList.get(i).getRatio() / 100d);
            //斜边对应坐标
            x = (float) (radius * Math.sin(startAngle + angleStep * i) * r);
            y = (float) (radius * Math.cos(startAngle + angleStep * i) * r);
            //移动到坐标（x,y)
            if (i == 0) {
                path.moveTo(x, y);
            }
            //连接到坐标 (x, y)
            else {
                path.lineTo(x, y);
            }
        }
        //回到最开始
        path.close();
        //半透明
        polygonPaint.setAlpha((int) (0x80 * scale));
        //只有填充样式
        polygonPaint.setStyle(Paint.Style.FILL);
        //绘制雷达图多边形
        canvas.drawPath(path, polygonPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mx = (int) event.getX();
        int my = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true below keeps every event of the gesture coming here after
                // ACTION_DOWN.
                pressedIndex = downIndex = findRegionIndex(mx, my);
                break;
            case MotionEvent.ACTION_MOVE:
                pressedIndex = findRegionIndex(mx, my);
                break;
            case MotionEvent.ACTION_UP:
                //抬起与按下落在同一区域时触发点击
                pressedIndex = findRegionIndex(mx, my);
                // A click needs down and up in the same box. Leaving the box and coming back still
                // counts, because only the down and up boxes are compared.
                if (pressedIndex == downIndex && pressedIndex != -1) {
                    if (textClickListener != null) {
                        textClickListener.onClick(getDataId(downIndex));
                    }
                }
                pressedIndex = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedIndex = -1;
                break;
        }
        return true;
    }

    //获取对应index的数据id
    public final int getDataId(int index) {
        // Returns 0 when the list or the item is null.
        return dataList != null && dataList.get(index) != null ? dataList.get(index).getItemId() : 0;
    }

    //寻找点击区域，没有则-1
    public final int findRegionIndex(float x, float y) {
        if (dataList == null) {
            return -1;
        }

        // Boxes are tested in list order and the first hit wins, so overlapping boxes go to the
        // lower index.
        for (int i = 0; i < dataList.size(); i++) {
            Region region = dataList.get(i).getClipRegion();
            if (region != null && region.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets entranceAnimated but leaves animateIn false, so no polygon is drawn until updateData is
     * called with doEntrance true.
     */
    public void setDataList(List<RadarItem> dataList) {
        updateData(dataList, false, true);
    }

    public void updateData(List<RadarItem> dataList, boolean doEntrance, boolean doHighlight) {
        // Fewer than three items throws, matching hasEnoughData.
        if (dataList == null || dataList.size() < 3) {
            throw new RuntimeException("The number of data can not be less than 3");
        }

        // Clearing animating lets the next onDraw start a fresh reveal when both entrance flags
        // are set.
        this.animating = false;
        this.animateIn = doEntrance;
        this.entranceAnimated = doHighlight;
        //初始化数据
        this.dataList = dataList;
        // pointCount and angleStep follow the list size; five items give 2π/5 ≈ 1.2566 rad (72
        // degrees) per step.
        pointCount = this.dataList.size();
        //相邻数据之间的弧度
        angleStep = (float) ((2.0f * Math.PI) / pointCount);
        //最高数据
        maxIndex = findMaxIndex(this.dataList);

        invalidate();
    }

    /**
     * Returns the index of the strictly largest ratio above 0. It returns -1 when that largest
     * value is shared or no ratio exceeds 0, and -2 for a null list. A later, higher value clears
     * an earlier tie: ratios [0, 50] give 1, [80, 40, 80] give -1 and [80, 80, 90] give 2.
     */
    public final int findMaxIndex(List<RadarItem> datas) {
        if (datas == null) {
            return -2;
        }
        double maxValue = 0;
        int maxIndex = -1;
        boolean multiMax = false;
        for (int index = 0; index < datas.size(); index++) {
            RadarItem data = datas.get(index);
            if (data == null) {
                continue;
            }
            if (data.getRatio() > maxValue) {
                maxIndex = index;
                maxValue = data.getRatio();
                multiMax = false;
            } else if (data.getRatio() == maxValue) {
                multiMax = true;
            }
        }

        if (multiMax) {
            return -1;
        }

        return maxIndex;
    }

    public void setOnRadarTextClickListener(OnRadarTextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    public void setOnRadarAnimationEnd(OnRadarAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * The value runs from 0 to 1 linearly over 800 ms. Each tick sets animating and redraws, and
     * the end forces 1.0, redraws and starts the highlight.
     */
    public final void startRevealAnimation() {
        ValueAnimator revealAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        revealAnimator.setDuration(800);
        revealAnimator.addUpdateListener(animator -> updateRevealValue(animator));
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationValue = 1.0f;
                invalidate();
                startHighlight();
            }
        });
        revealAnimator.setInterpolator(new LinearInterpolator());
        revealAnimator.start();
    }

    /**
     * Without a single largest item the pulse is skipped and finishPulse is posted to the message
     * queue, so the end listener is still called.
     */
    public final void startHighlight() {
        if (maxIndex == -1) {
            post(() -> finishPulse());
            return;
        }
        startPulse();

        highlighting = true;
    }

    /**
     * Five 200 ms steps, 1000 ms in total, take the scale 1.0 → 1.2 → 0.8 → 1.2 → 0.8 → 1.0, so it
     * ends at normal size.
     */
    public final void startPulse() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(
                createPulseAnimator(1.0f, 1.2f),
                createPulseAnimator(1.2f, 0.8f),
                createPulseAnimator(0.8f, 1.2f),
                createPulseAnimator(1.2f, 0.8f),
                createPulseAnimator(0.8f, 1.0f)
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                post(() -> finishPulse());
            }
        });
        animatorSet.start();
    }

    public final ValueAnimator createPulseAnimator(float from, float to) {
        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(from, to);
        pulseAnimator.addUpdateListener(animator -> updatePulseScale(animator));
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setDuration(200);
        return pulseAnimator;
    }

    private void updateRevealValue(ValueAnimator animator) {
        if (animator == null) {
            return;
        }
        animating = true;
        animationValue = (float) animator.getAnimatedValue();
        invalidate();
    }

    private void updatePulseScale(ValueAnimator animator) {
        pulseScale = (float) animator.getAnimatedValue();
        invalidate();
    }

    /**
     * Clearing highlighting returns the largest item's labels to their base size on the next draw.
     */
    public final void finishPulse() {
        highlighting = false;
        if (animationEndListener != null) {
            animationEndListener.onRadarAnimationEnd();
        }
    }
}
