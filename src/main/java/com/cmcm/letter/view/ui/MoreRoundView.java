/*
 * Draws up to four user avatars as overlapping circles in one view, each clipped to a circle and
 * ringed in white. setUsers picks a radius for the user count, creates one UserImageLoaderInfo per
 * user, starts an image load for each through CommonsSDK.loadImage with a UserImageLoadCallback,
 * then invalidates. On each draw, layoutUsers places the circle centres using the size saved in
 * onMeasure, and drawAvatar paints the users in index order, using a default bitmap for any user
 * whose bitmap is not set. With no users or more than four, the view draws nothing of its own.
 */
package com.cmcm.letter.view.ui;

import android.annotation.TargetApi;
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
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.cmcm.letter.view.image.UserImageLoadCallback;

import com.cmcm.chatview.R;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountInfo;

import java.util.List;

public class MoreRoundView extends View {
    /**
     * One entry per user, in the same order as users; initUserInfos fills it and replaces it on
     * each accepted setUsers.
     */
    public UserImageLoaderInfo[] userInfos;
    public Paint paint;
    /**
     * Together with width, saved by onMeasure and read by layoutUsers to place centres against the
     * right and bottom edges.
     */
    public int height;
    public int width;
    public Bitmap defaultBitmap;
    /**
     * Chosen from the user count in setUsers; it stays null for an empty list, a case onDraw never
     * draws.
     */
    public Radius radius;
    public List<AccountInfo> users;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MoreRoundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MoreRoundView(Context context) {
        super(context);
    }

    public MoreRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void drawAvatar(Canvas canvas, int usersCount, int index) {
        RectF backRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        if (paint == null) {
            paint = new Paint();
        }
        // Each avatar is drawn in its own offscreen layer, so the blend modes below combine only
        // that avatar's shapes. The layer is then composited normally, so higher indices cover
        // lower ones where circles overlap.
        int layerId = canvas.saveLayer(backRect, null, Canvas.ALL_SAVE_FLAG); //canvas的高级操作需要请用该方法
        paint.setAntiAlias(true);
        //画 dst

        paint.setColor(Color.BLACK);
        int pixelsRadius = DimenUtils.dp2px(Radius.getRadius(MoreRoundView.this.radius));
        // This black circle is the destination that SRC_IN keeps, clipping the bitmap to a circle
        // of the pixel radius around the user's centre.
        canvas.drawCircle(userInfos[index].x, userInfos[index].y, pixelsRadius, paint);

        Xfermode mode = paint.getXfermode();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap bitmap = userInfos[index].bitmap;
        if (bitmap == null) {
            bitmap = getDefaultBitmap();
        }

        // The bitmap is scaled so its height equals the circle diameter; for example, a 40 px
        // radius and a 200 px tall bitmap give 80 / 200 = 0.4.
        float scale = (pixelsRadius * 2 * 1.0f) / bitmap.getHeight();
        Matrix matrix = createAvatarMatrix(scale, usersCount, index);

        //画 src
        canvas.drawBitmap(bitmap, matrix, paint);
        //画描边
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // DST_OVER paints the white circle only behind what the layer already holds, so the circle
        // that is 2 dp wider shows as a ring around the avatar.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(userInfos[index].x, userInfos[index].y, pixelsRadius + DimenUtils.dp2px(2), paint);
        // The previous mode is restored because the same Paint is reused for every avatar.
        paint.setXfermode(mode);
        canvas.restoreToCount(layerId);
    }

    /**
     * Decodes the default icon once and keeps it for later draws.
     */
    private Bitmap getDefaultBitmap() {
        if (this.defaultBitmap == null) {
            this.defaultBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.default_icon);
        }
        return this.defaultBitmap;
    }

    public static void refreshView(MoreRoundView view) {
        view.refresh();
    }

    public final void refresh() {
        invalidate();
    }

    public final void initUserInfos() {
        // More than four users is ignored here as in setUsers, which leaves any earlier userInfos
        // in place.
        if (users == null || users.size() > 4) {
            return;
        }

        userInfos = new UserImageLoaderInfo[users.size()];
        for (int i = 0; i < users.size(); i++) {
            UserImageLoaderInfo user = new UserImageLoaderInfo();
            user.loaded = false;
            user.key = i;
            user.url = users.get(i).faceUrl;
            user.defaultUrl = R.drawable.default_icon;
            user.bitmap = null;
            userInfos[i] = user;
        }
    }

    public final Matrix createAvatarMatrix(float ratio, int usersCount, int index) {
        Matrix matrix = new Matrix();
        // The translation puts the bitmap's top-left corner at the corner of the circle's bounding
        // square, and preScale scales about that corner, so the scaled height spans the circle
        // exactly. A wider bitmap extends to the right and is cut off by the clip.
        matrix.setTranslate(userInfos[index].x - DimenUtils.dp2px(Radius.getRadius(radius)), userInfos[index].y - DimenUtils.dp2px(Radius.getRadius(radius)));
        matrix.preScale(ratio, ratio);
        return matrix;
    }

    public void setUsers(List<AccountInfo> users) {
        this.users = users;
        if (users == null || users.size() > 4) {
            return;
        }
        // fromCount returns null for a count with no matching constant, such as zero.
        this.radius = Radius.fromCount(users.size());
        initUserInfos();
        getUsersBitmap();

        invalidate();
    }

    public static class UserImageLoaderInfo {
        public String url;
        public boolean loaded;
        public int key;
        public int defaultUrl;
        public Bitmap bitmap;
        public float x;
        public float y;

        public UserImageLoaderInfo() {
            this.loaded = false;
        }
    }

    /**
     * Stops at the first entry not flagged loaded; an empty array gives true. userInfos must
     * already exist, since a null array is not checked.
     */
    public boolean allImagesLoaded() {
        boolean allLoaded = true;
        for (int i = 0; i < userInfos.length; i++) {
            allLoaded = allLoaded & userInfos[i].loaded;
            if (!allLoaded) {
                break;
            }
        }
        return allLoaded;
    }

    public void getUsersBitmap() {
        if (userInfos == null) {
            return;
        }

        for (final UserImageLoaderInfo userInfo : userInfos) {
            if (userInfo == null) {
                continue;
            }
            CommonsSDK.loadImage(userInfo.url, true, true, new UserImageLoadCallback(this, userInfo));
        }
    }

    public final void layoutUsers(int usersCount) {
        if (userInfos == null) {
            return;
        }

        // Centres sit one radius in from the edges, so each circle touches the sides of the view.
        // Index 0 always takes the centre or the bottom-right place, and with three users index 2
        // is centred at the top.
        switch (usersCount) {
            case 1:
                // Integer division: a width of 101 puts the centre at x = 50.
                userInfos[0].x = width / 2;
                userInfos[0].y = height / 2;
                break;
            case 2:
                userInfos[1].x = DimenUtils.dp2px(Radius.getRadius(radius));
                userInfos[1].y = DimenUtils.dp2px(Radius.getRadius(radius));

                userInfos[0].x = width - DimenUtils.dp2px(Radius.getRadius(radius));
                userInfos[0].y = height - DimenUtils.dp2px(Radius.getRadius(radius));
                break;
            case 3:
                userInfos[2].x = width / 2;
                userInfos[2].y = DimenUtils.dp2px(Radius.getRadius(radius));

                userInfos[1].x = DimenUtils.dp2px(Radius.getRadius(radius));
                userInfos[1].y = height - DimenUtils.dp2px(Radius.getRadius(radius));

                userInfos[0].x = width - DimenUtils.dp2px(Radius.getRadius(radius));
                userInfos[0].y = height - DimenUtils.dp2px(Radius.getRadius(radius));
                break;
            case 4:
                userInfos[2].x = DimenUtils.dp2px(Radius.getRadius(radius));
                userInfos[2].y = DimenUtils.dp2px(Radius.getRadius(radius));

                userInfos[1].x = width - DimenUtils.dp2px(Radius.getRadius(radius));
                userInfos[1].y = DimenUtils.dp2px(Radius.getRadius(radius));

                userInfos[3].x = DimenUtils.dp2px(Radius.getRadius(radius));
                userInfos[3].y = height - DimenUtils.dp2px(Radius.getRadius(radius));

                userInfos[0].x = width - DimenUtils.dp2px(Radius.getRadius(radius));
                userInfos[0].y = height - DimenUtils.dp2px(Radius.getRadius(radius));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This also guards the empty case, where radius is null.
        if (users == null || users.size() <= 0 || users.size() > 4) {
            super.onDraw(canvas);
            return;
        }

        int usersCount = users.size();
        layoutUsers(usersCount);

        for (int i = 0; i < usersCount; i++) {
            drawAvatar(canvas, usersCount, i);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = this.getMeasuredHeight();
        width = this.getMeasuredWidth();
    }

    public enum Radius {
        radius_1(1, 29),
        radius_2(2, 20),
        radius_3(3, 17),
        radius_4(4, 16);

        public int mCount;
        public int mRadius;

        Radius(int count, int radius) {
            this.mCount = count;
            this.mRadius = radius;
        }

        public static int getRadius(Radius r) {
            return r.mRadius;
        }

        /**
         * A linear search over the four constants by count; any count outside 1 to 4 gives null.
         */
        public static Radius fromCount(int count) {
            Radius[] rs = Radius.values();
            for (Radius r : rs) {
                if (count == r.mCount) {
                    return r;
                }
            }
            return null;
        }
    }
}
