/*
 * Draws one to four user avatars as overlapping circles inside a single view. setUsers picks a
 * radius for the count, builds one AvatarItem per user and starts loading each face URL; once
 * every load has ended, whether it succeeded or failed, the view redraws. onDraw places the
 * circles with layoutAvatars, using the size cached in onMeasure. It draws each circle through
 * drawAvatar, which masks the bitmap to a circle, adds a white ring and falls back to the default
 * icon.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.app.chatview.R;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.account.AccountInfo;

import app.config.ThrowableHolder;
import app.util.DimensionUtils;

import java.util.List;

public class MoreRoundView extends View {

    /**
     * Per-user draw state. The center is in pixels and set by layoutAvatars. loaded becomes true
     * once loading ends either way, and bitmap stays null on failure.
     */
    public static class AvatarItem {
        public float centerX, centerY;
        public String url;
        public Bitmap bitmap;
        public boolean loaded = false;
    }

    public Paint paint;
    public List<AccountInfo> users;
    public int viewHeight;
    public int viewWidth;
    public AvatarItem[] avatars;
    public Bitmap defaultBitmap;
    /**
     * Null for any count outside 1 to 4; onDraw only takes the avatar path for those counts.
     */
    public Radius radius;

    public MoreRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void invalidateView(final MoreRoundView rView) {
        rView.redraw();
    }


    private Bitmap getDefaultBitmap() {
        // Decoded on first use, then reused for every avatar that has no bitmap.
        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_icon);
        }
        return defaultBitmap;
    }

    public final void layoutAvatars(int count) {
        if (avatars != null) {
            // Corner centers are inset by the radius so each circle touches two edges. With count
            // 2, radius 20dp at 2 pixels per dp and a 120 by 120 view, avatar 1 sits at (40, 40)
            // and avatar 0 at (80, 80).
            if (count == 1) {
                avatars[0].centerX = viewWidth / 2;
                avatars[0].centerY = viewHeight / 2;
            } else if (count == 2) {
                avatars[1].centerX = DimensionUtils.dpToPx(radius.mRadius);
                avatars[1].centerY = DimensionUtils.dpToPx(radius.mRadius);
                avatars[0].centerX = viewWidth - DimensionUtils.dpToPx(radius.mRadius);
                avatars[0].centerY = viewHeight - DimensionUtils.dpToPx(radius.mRadius);
            } else if (count == 3) {
                avatars[2].centerX = viewWidth / 2;
                avatars[2].centerY = DimensionUtils.dpToPx(radius.mRadius);
                avatars[1].centerX = DimensionUtils.dpToPx(radius.mRadius);
                avatars[1].centerY = viewHeight - DimensionUtils.dpToPx(radius.mRadius);
                avatars[0].centerX = viewWidth - DimensionUtils.dpToPx(radius.mRadius);
                avatars[0].centerY = viewHeight - DimensionUtils.dpToPx(radius.mRadius);
            } else if (count == 4) {
                avatars[2].centerX = DimensionUtils.dpToPx(radius.mRadius);
                avatars[2].centerY = DimensionUtils.dpToPx(radius.mRadius);
                avatars[1].centerX = viewWidth - DimensionUtils.dpToPx(radius.mRadius);
                avatars[1].centerY = DimensionUtils.dpToPx(radius.mRadius);
                avatars[3].centerX = DimensionUtils.dpToPx(radius.mRadius);
                avatars[3].centerY = viewHeight - DimensionUtils.dpToPx(radius.mRadius);
                avatars[0].centerX = viewWidth - DimensionUtils.dpToPx(radius.mRadius);
                avatars[0].centerY = viewHeight - DimensionUtils.dpToPx(radius.mRadius);
            }
        }
    }

    public final void drawAvatar(Canvas canvas, int count, int i) {
        RectF rf = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        if (paint == null) {
            paint = new Paint();
        }
        // Each avatar gets its own offscreen layer, so the blend modes combine only with that
        // avatar's pixels and not with avatars drawn before it.
        int saveCount = canvas.saveLayer(rf, null, Canvas.ALL_SAVE_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        int circleR = DimensionUtils.dpToPx(radius.mRadius);
        // The black circle is the mask: with SRC_IN set next, the bitmap keeps only the pixels
        // inside this circle.
        canvas.drawCircle(avatars[i].centerX, avatars[i].centerY, circleR, paint);

        Xfermode oldMode = paint.getXfermode();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap bm = avatars[i].bitmap;
        if (bm == null) {
            bm = getDefaultBitmap();
        }
        // Scales the bitmap so its height equals the diameter. A 40px radius and a 160px tall
        // bitmap give 0.5, an 80px image; extra width from a non-square bitmap is cut away by the
        // mask.
        float scale = circleR * 2 * 1.0f / bm.getHeight();
        canvas.drawBitmap(bm, avatarMatrix(scale, count, i), paint);

        // Set the Mode to DST_OVER for drawing under shape
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        paint.setColor(Color.WHITE);
        // A white circle 2dp wider than the avatar, drawn behind it, leaves a 2dp ring around the
        // photo.
        canvas.drawCircle(avatars[i].centerX, avatars[i].centerY, circleR + DimensionUtils.dpToPx(2.0F), paint);
        paint.setXfermode(oldMode);
        // Restoring composites the layer onto the canvas, so avatars drawn later cover earlier
        // ones where they overlap.
        canvas.restoreToCount(saveCount);
    }

    public final Matrix avatarMatrix(float scale, int count, int index) {
        Matrix matrix = new Matrix();
        // The translation moves the bitmap's origin to the top left of the circle's bounding box;
        // preScale makes the scale apply before that translation.
        matrix.setTranslate(avatars[index].centerX - DimensionUtils.dpToPx(radius.mRadius),
                avatars[index].centerY - DimensionUtils.dpToPx(radius.mRadius));
        matrix.preScale(scale, scale);
        return matrix;
    }

    public final void buildAvatars() {
        if (users != null && users.size() <= 4) {
            avatars = new AvatarItem[users.size()];
            for (int i = 0; i < users.size(); i++) {
                AvatarItem item = new AvatarItem();
                item.loaded = false;
                item.url = users.get(i).face;
                item.bitmap = null;
                avatars[i] = item;
            }
        }
    }

    public boolean allAvatarsLoaded() {
        // True only when every item has loaded; an empty array gives true.
        boolean allLoaded = true;
        for (AvatarItem item : avatars) {
            allLoaded = allLoaded & item.loaded;
            if (!allLoaded) {
                break;
            }
        }
        return allLoaded;
    }

    public final void redraw() {
        this.invalidate();
    }

    public void getUsersBitmap() {
        if (avatars != null) {
            for (final AvatarItem item : avatars) {
                if (item != null) {
                    // Each callback captures its own item. After a new setUsers, older callbacks
                    // still mark the old items, but allAvatarsLoaded checks the current array.
                    CommonsSDK.preloadImage(item.url, true, true, new ImageUtils.ImageLoadListener() {

                        @Override
                        public void onLoadingFailed(String uri, View view,
                                                    ThrowableHolder throwable) {
                            item.loaded = true;
                            // Redraws once, after the last load ends, rather than once per image;
                            // setUsers has already drawn the default icons in the meantime.
                            if (allAvatarsLoaded()) {
                                invalidateView(MoreRoundView.this);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String uri, View imageView,
                                                      Bitmap loadedImage) {
                            item.bitmap = loadedImage;
                            item.loaded = true;
                            if (allAvatarsLoaded()) {
                                invalidateView(MoreRoundView.this);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (users != null && users.size() > 0 && users.size() <= 4) {
            int count = users.size();
            // Positions are recomputed on every draw, so they follow the latest measured size.
            layoutAvatars(count);
            for (int i = 0; i < count; i++) {
                drawAvatar(canvas, count, i);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    /**
     * Radius in dp for each user count: fewer avatars get larger circles, from 29dp for one down
     * to 16dp for four.
     */
    public enum Radius {
        radius_1(1, 29),
        radius_2(2, 20),
        radius_3(3, 17),
        radius_4(4, 16);

        private int mCount;
        private int mRadius;

        Radius(int count, int radius) {
            this.mCount = count;
            this.mRadius = radius;
        }

        public static Radius getRadius(int count) {
            for (Radius radius : values()) {
                if (count == radius.mCount) {
                    return radius;
                }
            }
            return null;
        }

    }

    public void setUsers(List<AccountInfo> users) {
        this.users = users;
        // The list is stored before this check, so a null list or one over four blanks onDraw
        // while avatars and radius keep their earlier values.
        if (users == null || users.size() > 4) {
            return;
        }
        radius = Radius.getRadius(this.users.size());
        buildAvatars();
        getUsersBitmap();
        this.invalidate();
    }

}
