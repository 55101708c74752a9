/*
 * Custom FrameLayout that shows one BulletinInfo: its text in two TextViews and its resource url
 * as a background image loaded through FrescoImageWarpper. Callers pass data through
 * setBulletinInfo, which stores the object at once and posts the view update to a handler, so the
 * field and the screen change at different moments. It also reports its on-screen bounds shifted
 * by the status bar height, keeps an adjustable scope rectangle, and can send an analytics event
 * naming which cell of a two-by-four grid a drag ended in.
 */
package com.torrovex.video.chat.bulletin;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.view.FrescoImageWarpper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class BulletinView extends FrameLayout {
    public static final String CLASS_NAME = BulletinView.class.getCanonicalName();

    public FrescoImageWarpper imageBg;
    public TextView txtBulletin;
    public TextView txtBulletin2;

    /**
     * Volatile because it is written by the caller of setBulletinInfo and read later inside the
     * posted runnable.
     */
    public volatile BulletinInfo bulletinInfo;

    public final int width = AppState.BASE_MAX_WIDTH;
    public final int height = AppState.BASE_MAX_HEIGHT;
    public Rect defaultScopeRect = new Rect(0, 0, width, height);
    /**
     * Refers to the same Rect object as defaultScopeRect until setScopeRect replaces it, so
     * changing one before then changes both.
     */
    public Rect scopeRect = defaultScopeRect;
    /**
     * Recomputed from the view's current position and size each time getRectForPass is called.
     */
    public Rect rectForPass = new Rect();
    /**
     * Content last put into the TextViews; updateView skips setText when it has not changed.
     */
    public String lastText = "";

    public void setIsAnchor(boolean anchor) {
    }

    public void setIsEditable(boolean editable) {
    }

    public Handler handler;

    public int mode = 0;

    public TouchCallBack touchCallBack;

    public interface TouchCallBack {
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
        initViews(context);
    }

    public final void initViews(Context context) {
        // The handler must exist before setBulletinInfo is called, since that method posts to it
        // without a null check.
        handler = HandlerUtils.getBaseHandlerForContext(context);
        // Inflates the layout with this view as parent, so findViewById below finds the children.
        LayoutInflater.from(context).inflate(R.layout.view_bulletin, this);
        imageBg = (FrescoImageWarpper) findViewById(R.id.bg_bulletin);
        txtBulletin = (TextView) findViewById(R.id.txt_bulletin);
        txtBulletin2 = (TextView) findViewById(R.id.txt_bulletin2);
    }

    public void hide() {
        // Only a VISIBLE view becomes GONE; an INVISIBLE view is left as it is.
        if(getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void setBulletinInfo(final BulletinInfo info, final boolean insertFirst) {
        bulletinInfo = info;
        // The runnable reads the field when it runs, so several quick calls all show the latest
        // info, possibly refreshing it more than once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshView(BulletinView.this, insertFirst);
            }
        });
    }

    public BulletinInfo getBulletinInfo() {
        return bulletinInfo;
    }

    public void setOnTouchCallBack(TouchCallBack callBack) {
        touchCallBack = callBack;
    }

    public static void refreshView(BulletinView view, boolean insertFirst) {
        view.updateView(insertFirst);
    }

    public final void updateView(boolean insertFirst) {
        if (bulletinInfo != null) {
            if(!TextUtils.equals(lastText, bulletinInfo.content)) {
                txtBulletin.setText(bulletinInfo.content);
                txtBulletin2.setText(bulletinInfo.content);
                lastText = bulletinInfo.content;
            }
            // Visibility and the background are reapplied on every update, even when the text is
            // unchanged; the animation is cleared before the new image is set.
            setVisibility(VISIBLE);
            Uri bgUri = Uri.parse(bulletinInfo.res.url);
            imageBg.setAnimation(null);
            imageBg.setImageURI(bgUri);
        }
    }

    public Rect getRectForPass() {
        // Adds the status bar height to both vertical edges; for example x 10, y 100, width 200,
        // height 50 and a 24-pixel bar give left 10, top 124, right 210, bottom 174.
        rectForPass.set((int) getX(), (int) getY() + DensityUtil.getStatusBarHeight(),
                (int) (getX() + getWidth()), (int) (getY() + getHeight() + DensityUtil.getStatusBarHeight()));
        // Returns the same shared Rect on each call, so a caller keeping it sees later
        // recomputations.
        return rectForPass;
    }

    public BulletinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Rect();
        initViews(context);
    }

    public Rect getScopeRect() {
        return scopeRect;
    }

    public void setScopeRect(Rect scopeRect) {
        this.scopeRect = scopeRect;
    }

    public static boolean isPointInRect(int x, int y, int[] rect) {
        // The array holds left, right, top, bottom in that order, not Rect order; right and bottom
        // are exclusive.
        return x >= rect[0] && x < rect[1] && y >= rect[2] && y < rect[3];
    }

    public static void reportBoardClick(String userid, boolean is_broadcaster, int actiontype, String boardid,
                                        Rect rect, int upPointX, int upPointY) {
        String before = "start report = " + System.currentTimeMillis();
        // boardid must be numeric text, otherwise parseInt throws before any event is sent.
        int bid = Integer.parseInt(boardid);
        int draggedArea = 0;
        if (rect != null) {
            // Only action type 3 computes a drag area; every other action reports 0.
            if (actiontype == 3) {
                int startX = rect.left;
                int endX = rect.right;
                int startY = rect.top;
                int endY = rect.bottom;
                // Integer division can leave a strip at the right or bottom edge that belongs to
                // no cell, and a point there reports 0.
                int areaWidth = (endX - startX) / 2;
                int areaHeight = (endY - startY) / 4;
                // Split the rect into 4 rows by 2 columns, each cell labelled "<row><column>" starting at 1
                List<List<?>> list = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 2; j++) {
                        List<Object> area = new ArrayList<>();
                        int[] bound = new int[4];
                        bound[0] = startX + (areaWidth) * j;
                        bound[1] = startX + (areaWidth) * (j + 1);
                        bound[2] = startY + (areaHeight) * i;
                        bound[3] = startY + (areaHeight) * (i + 1);
                        area.add(0, "" + (i + 1) + (j + 1));
                        area.add(1, bound);
                        list.add(area);
                    }
                }
                // Cells do not overlap, so at most one matches; for rect 0,0,100,200 each cell is
                // 50 by 50, and a point at 60,120 falls in row 3, column 2, giving 32.
                for (int i = 0; i < list.size(); i++) {
                    List<?> area = list.get(i);
                    int[] bound = (int[]) area.get(1);
                    if (isPointInRect(upPointX, upPointY, bound)) {
                        draggedArea = Integer.parseInt((String) area.get(0));
                    }
                }
            }
        }
        EventBuilder event = new ClientEvent("kewl_bulletin_board");
        // userid2 is the signed-in user from UserSession, while the userid parameter is sent as
        // liveid2.
        event.put("userid2", UserSession.getInstance().getUserId());
        event.put("liveid2", userid);
        event.putInt("isbroadcaster", is_broadcaster ? 1 : 0);
        event.putInt("actiontype", actiontype);
        event.putInt("boardid", bid);
        event.putInt("dragtoarea", draggedArea);
        event.send();
        String after = "end report = " + System.currentTimeMillis();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
