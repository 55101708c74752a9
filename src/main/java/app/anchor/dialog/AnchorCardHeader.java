/*
 * Sizes and styles the header of an anchor card shown in a given Window. The constructor finds the
 * background image, frame image, head view and content background view. It also queues
 * resizeHeader on the content view, so the heights are set from its laid-out width. After
 * setRoomInfo stores the room and anchor ids, loadCardStyle requests the effect list and, on the
 * main thread, picks the background and frame images and the head border from the returned effect
 * entries. release drops any of that work still waiting on the shared main-thread handler.
 */
package app.anchor.dialog;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.live.uicommon.R;
import com.app.user.bag.view.LevelHeadView;
import com.app.view.ServerFrescoImage;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.effect.EffectListManager;
import app.effect.model.EffectConfig;
import app.effect.request.EffectListRequest;

public class AnchorCardHeader {
    public Window window;
    /**
     * Effect-list callbacks are posted through this main-looper handler, so view updates run on
     * the main thread whatever thread the callback comes from; release clears it.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public ServerFrescoImage bgImage;
    public ServerFrescoImage frameImage;
    public LevelHeadView headView;
    public View contentBgView;
    /**
     * Passed as-is to the effect-list request; both stay null until setRoomInfo is called, so call
     * it before loadCardStyle.
     */
    public String roomId;
    public String anchorUid;

    public AnchorCardHeader(Window window) {
        this.window = window;
        initViews();
    }

    /**
     * Each id must exist in the window's layout: headView and contentBgView are used right away,
     * so a missing view fails here with a null pointer.
     */
    public final void initViews(){
        bgImage = window.findViewById(R.id.bg_dialog_anchor_header);
        frameImage = window.findViewById(R.id.frame_dialog_anchor_header);
        headView = window.findViewById(R.id.layout_head);
        headView.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
        contentBgView = window.findViewById(R.id.layout_content_bg);
        // Posting to the view's queue defers resizeHeader until the view has had its layout, so
        // getWidth can return the real width; if it is still 0, resizeHeader falls back to a
        // computed width.
        contentBgView.post(new Runnable() {
            @Override
            public void run() {
                resizeHeader();
            }
        });
    }

    /**
     * Reads the orientation from the application's resources, not from the window, so it reflects
     * the app-wide configuration at the time of the call.
     */
    public final boolean isPortrait(){
        return AppState.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Requests the effects for roomId and anchorUid (third argument 0) and applies the result on
     * the main thread. A result that is not an EffectListResult, or one whose effectMap is null,
     * leaves the header unchanged.
     */
    public void loadCardStyle() {
        EffectListManager.getInstance().requestEffectList(roomId, anchorUid, 0, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object errorMsg) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The payload arrives in the errorMsg parameter; only an EffectListResult
                        // instance is used, and anything else, null included, skips all styling.
                        if ((errorMsg instanceof EffectListRequest.EffectListResult)) {
                            EffectListRequest.EffectListResult list = (EffectListRequest.EffectListResult) errorMsg;
                            if (list.effectMap == null) {
                                return;
                            }
                            // A missing "14" entry gives a null config and effect 0, which falls
                            // to default. The URL cases below can dereference config safely only
                            // because a null config never reaches them.
                            EffectConfig config = list.effectMap.get("14") != null ? list.effectMap.get("14") : null;
                            int headStyleEffect = config == null ? 0 : config.getEffect();
                            // Each fixed code loads a bundled background/frame pair by tag and
                            // then calls resetLayout. For example, 1020 shows
                            // bg_anchor_card_lv50.png with frame_anchor_card_lv50.png. Codes not
                            // listed leave both images as they were.
                            switch (headStyleEffect) {
                                case 1000:
                                    bgImage.displayImageByTag("bg_anchor_card_lv10.png");
                                    frameImage.displayImageByTag("frame_anchor_card_lv10.png");
                                    resetLayout();
                                    break;
                                case 1010:
                                    bgImage.displayImageByTag("bg_anchor_card_lv20.png");
                                    frameImage.displayImageByTag("frame_anchor_card_lv20.png");
                                    resetLayout();
                                    break;
                                case 1020:
                                    bgImage.displayImageByTag("bg_anchor_card_lv50.png");
                                    frameImage.displayImageByTag("frame_anchor_card_lv50.png");
                                    resetLayout();
                                    break;
                                case 1030:
                                    bgImage.displayImageByTag("bg_anchor_card_lv80.png");
                                    frameImage.displayImageByTag("frame_anchor_card_lv80.png");
                                    resetLayout();
                                    break;
                                case 1040:
                                    bgImage.displayImageByTag("bg_anchor_card_lv115.png");
                                    frameImage.displayImageByTag("frame_anchor_card_lv115.png");
                                    resetLayout();
                                    break;
                                case 1050:
                                    bgImage.displayImageByTag("bg_anchor_card_lv125.png");
                                    frameImage.displayImageByTag("frame_anchor_card_lv125.png");
                                    resetLayout();
                                    break;
                                case 1060:
                                    bgImage.displayImageByTag("bg_anchor_card_lv135.png");
                                    frameImage.displayImageByTag("frame_anchor_card_lv135.png");
                                    resetLayout();
                                    break;
                                case 1070:
                                    bgImage.displayImageByTag("bg_anchor_card_lv145.png");
                                    frameImage.displayImageByTag("frame_anchor_card_lv145.png");
                                    resetLayout();
                                    break;
                                case 90002:
                                    bgImage.displayImageByTag("bg_anchor_card_host_45.png");
                                    frameImage.displayImageByTag("frame_anchor_card_host_45.png");
                                    resetLayout();
                                    break;
                                case 11001:
                                    bgImage.displayImageByTag("bg_anchor_card_host50.png");
                                    frameImage.displayImageByTag("frame_anchor_card_host_50.png");
                                    resetLayout();
                                    break;
                                case 1201:
                                    bgImage.displayImageByTag("bg_anchor_card_firstcharge.png");
                                    frameImage.displayImageByTag("frame_anchor_card_firstcharge.png");
                                    resetLayout();
                                    break;
                                // The URL-driven styles take images from config.getUrls() and
                                // never call resetLayout; a null or empty list leaves the image
                                // untouched.
                                case 1501://卡片边框
                                    if (config.getUrls() != null && !config.getUrls().isEmpty()) {
                                        frameImage.displayImage(config.getUrls().get(0), 0);
                                    }
                                    break;
                                case 1502://卡片背景
                                    if (config.getUrls() != null && !config.getUrls().isEmpty()) {
                                        bgImage.displayImage(config.getUrls().get(0), 0);
                                    }
                                    break;
                                // Needs at least two URLs: index 0 goes to the frame and index 1
                                // to the background. A list with only one URL changes neither
                                // image.
                                case 1503://卡片边框+卡片背景
                                    if (config.getUrls() != null && config.getUrls().size() > 1) {
                                        frameImage.displayImage(config.getUrls().get(0), 0);
                                        bgImage.displayImage(config.getUrls().get(1), 0);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Reuses config for the head-frame entry; this runs whatever the
                            // card-style switch chose above.
                            config = list.effectMap.get("3") != null ? list.effectMap.get("3") : null;//头像框
                            int headFrameType = config == null ? 0 : config.getEffect();
                            // Effect 0, including a missing entry, leaves the head border alone.
                            // Type 4502 uses the second URL when it is non-empty; every other case
                            // falls back to the first URL.
                            if (headFrameType != 0) {
                                if (headFrameType == 4502 && !TextUtils.isEmpty(config.getUrl(1))) {
                                    headView.showBorder(headFrameType, config.getUrl(1));
                                } else {
                                    headView.showBorder(headFrameType, config.getUrl(0));
                                }

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes every pending post, so results that arrive after release no longer touch the views;
     * the effect request itself is not cancelled here.
     */
    public void release() {
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void setRoomInfo(String roomId, String anchorUid) {
        this.roomId = roomId;
        this.anchorUid = anchorUid;
    }

    /**
     * Sets the heights with integer maths from the content width: background = width*19/25, frame
     * = width*18/125. A width of 0 falls back to the screen width in portrait or 375dp otherwise.
     * Example: width 1080 gives a background of 820 and a frame of 155.
     */
    public final void resizeHeader(){
        int layoutWidth = contentBgView.getWidth();
        if(layoutWidth == 0){
            if(isPortrait()){
                layoutWidth = DensityUtil.getScreenWidth();
            }else {
                layoutWidth = DensityUtil.dpToPx(375);
            }
        }
        //背景25:19
        ConstraintLayout.LayoutParams bgParam = (ConstraintLayout.LayoutParams)  bgImage.getLayoutParams();
        // The cast assumes both images sit in a ConstraintLayout; when no params exist yet, new
        // MATCH_PARENT-width params are created before the height is set.
        if(bgParam == null){
            bgParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutWidth * 19 / 25);
        }
        bgParam.height = layoutWidth * 19 / 25;
        bgImage.setLayoutParams(bgParam);
        //边框125:18
        ConstraintLayout.LayoutParams frameParam = (ConstraintLayout.LayoutParams)  frameImage.getLayoutParams();
        if(frameParam == null){
            frameParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutWidth * 18 / 125);
        }
        frameParam.height      = layoutWidth * 18 / 125;
        frameImage.setLayoutParams(frameParam);
    }

    /**
     * Called only after a bundled image style is applied: it sets every bgImage corner radius to 0
     * and paints the content background white.
     */
    public final void resetLayout(){
        bgImage.setRadius(0, 0 ,0, 0);
        contentBgView.setBackgroundColor(Color.WHITE);
    }
}
