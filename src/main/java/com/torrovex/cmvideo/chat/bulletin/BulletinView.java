/*
 * Displays one bulletin as a frame view with a background image and two text views that show the
 * same text. showBulletin stores the bulletin and posts the binding to the context's handler. A
 * touch brings the view to the front of its parent, enlarges it and stops ancestors from
 * intercepting the gesture. reportClick maps a drop point onto a two-by-four grid over a board
 * rectangle and sends a tracer event with the action, board id and grid cell.
 */
package com.torrovex.cmvideo.chat.bulletin;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import client.video.app.chat.bulletin.HideRunnable;
import client.video.app.chat.bulletin.ShowBulletinRunnable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.HandlerUtils;
import com.cmcm.view.FrescoImageWarpper;

import java.util.ArrayList;
import java.util.List;

public class BulletinView extends FrameLayout {
    public final static String TAG = BulletinView.class.getName();
    public TextView primaryText;
    public TextView secondaryText;

    public final int screenWidth = (int) ApplicationDelegate.screenWidth;
    public final int screenHeight = (int) ApplicationDelegate.screenHeight;

    public Rect screenRect = new Rect(0, 0, screenWidth, screenHeight);
    /**
     * Starts out as the same object as screenRect until setScopeRect replaces it.
     */
    public Rect scopeRect = screenRect;

    /**
     * Recomputed from the view's current position and size each time getRectForPass is called.
     */
    public Rect passRect = new Rect();
    public Rect tmpRect = new Rect();

    public String currentText = "";

    public float downX = -1;
    public float downY = -1;

    public float lastX = -1;
    public float lastY = -1;

    public boolean touched = false;

    public OnTouchCallBack touchCallBack;

    /**
     * Holds the view's position among its parent's children from before it was moved to the front.
     */
    public int childIndex = 0;

    public Handler mBaseHandler;

    public Runnable hideRunnable = new HideRunnable(this);

    public boolean isAnchor = true;

    public boolean isEditable = true;

    public FrescoImageWarpper backgroundImage;

    /**
     * Written by showBulletin on the calling thread and read when the posted runnable binds.
     * Marking it volatile makes the write visible to the handler's thread.
     */
    public volatile BulletinInfo bulletinInfo;

    public BulletinView(Context context) {
        super(context);
        initView(context);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BulletinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnTouchCallBack(OnTouchCallBack cb) {
        touchCallBack = cb;
    }

    public final void initView(Context context) {
        mBaseHandler = HandlerUtils.getHandlerFor(context);
        LayoutInflater.from(context).inflate(R.layout.view_bulletin, BulletinView.this);
        backgroundImage = (FrescoImageWarpper) findViewById(R.id.bg_bulletin);
        primaryText = (TextView) findViewById(R.id.txt_bulletin);
        secondaryText = (TextView) findViewById(R.id.txt_bulletin2);

    }

    public void setIsAnchor(boolean b) {
        isAnchor = b;
    }

    public void setIsEditable(boolean b) {
        isEditable = b;
    }

    public void showBulletin(BulletinInfo bulletinInfo, boolean bIsAnchor) {
        this.bulletinInfo = bulletinInfo;

        // Binding is deferred to the handler, so the text and image update only after this call
        // has returned.
        mBaseHandler.post(new ShowBulletinRunnable(BulletinView.this, bIsAnchor));
    }

    public BulletinInfo getBulletinInfo() {
        return bulletinInfo;
    }

    public Rect getRectForPass() {
        // The y values are shifted down by the status bar height. Example: x 10, y 100, width 200,
        // height 50 and a 24px status bar give (10, 124, 210, 174). The same Rect object is
        // returned each time, so a later call overwrites it.
        passRect.set((int)getX(), (int)getY() + DimenUtils.getStatusBarHeight(), (int)(getX() + getWidth()), (int)(getY() + getHeight() + DimenUtils.getStatusBarHeight()));
        return passRect;
    }

    public void setScopeRect(Rect r) {
        scopeRect = r;
    }

    public Rect getScopeRect() {
        return scopeRect;
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public static boolean inRect(int x, int y, int[] rectAry) {
        // The array order is left, right, top, bottom, unlike Rect's order. Left and top are
        // inclusive and right and bottom are exclusive, so a point on a shared edge falls in
        // exactly one cell.
        return (rectAry[0] <= x && x < rectAry[1] && rectAry[2] <= y && y < rectAry[3]);
    }

    public interface OnTouchCallBack {
        void onTouched();
    }

    public final void handleTouchDown() {
        touched = true;
        if (touchCallBack != null) {
            touchCallBack.onTouched();
        }

        onTouchDown();
    }

    public final void bindBulletin(boolean bIsAnchor) {
        if (bulletinInfo != null) {
            // Text views are updated only when the content changes, which avoids resetting the
            // text on repeated binds.
            if (!TextUtils.equals(currentText, bulletinInfo.content)) {
                primaryText.setText(bulletinInfo.content);
                secondaryText.setText(bulletinInfo.content);
                currentText = bulletinInfo.content;
            }

            setVisibility(VISIBLE);

            Uri img = Uri.parse(bulletinInfo.res.url);

            // Any running animation on the image is cleared before the new URI is loaded.
            backgroundImage.setAnimation(null);
            backgroundImage.setImageURI(img);
        }
    }

    public final void enlarge() {
        setScaleX(1.2f);
        setScaleY(1.2f);
    }

    public final void onTouchDown() {
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            // The index is recorded before bringChildToFront, because moving the view changes its
            // index.
            childIndex = ((ViewGroup)parent).indexOfChild(BulletinView.this);
            parent.bringChildToFront(BulletinView.this);
            Log.e(TAG, "onTouchDown" + childIndex);
        }

        enlarge();
        // Asks the parent chain not to intercept the rest of this gesture, so the drag stays with
        // this view.
        requestDisallowInterceptTouchEvent(true);
    }

    public static void reportClick(String liveId, boolean bIsAnchor, int operate, String boardId, Rect boardRect, int posX, int posY) {
        Log.d(TAG, "start report = " + System.currentTimeMillis());
        // Throws NumberFormatException if boardId is not numeric.
        int boardIdInt = Integer.parseInt(boardId); // 看板id
        int dragToArea = 0; // 拖动到的分区，从左上角开始，纵向第几个与横向第几个拼接而成

        /**
         * 只有operate==3时才计算dragToArea
         */

        if (boardRect != null && operate == 3) {
            int rectWidth = boardRect.right - boardRect.left;
            int rectHeight = boardRect.bottom - boardRect.top;

            // Despite their names, these locals hold cell sizes and hide the fields of the same
            // name. Integer division can leave remainder pixels at the right and bottom edges that
            // no cell covers.
            int screenWidth = rectWidth / 2;
            int screenHeight = rectHeight / 4;

            List<List<Object>> areaList = new ArrayList<List<Object>>();

            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 2; j++) {
                    List<Object> areaObject = new ArrayList<>();
                    // Each cell label is row times ten plus column, counting from 1, which gives
                    // 11, 12, 21 and so on up to 42.
                    areaObject.add(0, (i+1) * 10 + (j+1) + "");
                    int[] areaAry = {boardRect.left + j * screenWidth, boardRect.left + (j+1) * screenWidth, boardRect.top + i * screenHeight, boardRect.top + (i+1) * screenHeight};
                    areaObject.add(1, areaAry);
                    areaList.add(areaObject);
                }
            }

            // Cells do not overlap, so at most one matches. A point outside every cell leaves
            // dragToArea at 0. Example: board (0, 0, 1080, 1920) gives 540 by 480 cells, and the
            // point (700, 1000) falls in column 2 and row 3, so the result is 32.
            for (int i = 0; i < areaList.size(); i++) {
                List<Object> areaObject = areaList.get(i);
                int[] areaAry = (int[]) areaObject.get(1);
                if (inRect(posX, posY, areaAry)) {
                    dragToArea = Integer.parseInt((String) areaObject.get(0));
                }
            }
        }

        new BaseTracerImpl("kewl_bulletin_board")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", liveId)
                .putInt("isbroadcaster", bIsAnchor ? 1 : 0) // isbroadcaster：是否主播
                .putInt("actiontype", operate) // actiontype：操作类型，对应operate
                .putInt("boardid", boardIdInt) // boardid：看板id，则对应boardid
                .putInt("dragtoarea", dragToArea) // dragtoarea：拖动到的分区
                .report();

        Log.d(TAG, "end report = " + System.currentTimeMillis());
    }
}
