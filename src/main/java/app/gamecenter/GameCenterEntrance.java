/*
 * Drives a live room's game entrance from a list of recommended game items. parseGameItems turns a
 * JSON reply into items, setGameItems stores them, refreshes panel entry 101 and may start a flip
 * animation on that entry's arrow button, and shouldShowEntrance decides visibility. Clicks from
 * the entrance, the dialog or openGameById all go through handleItemClick, which sends an
 * analytics event and hands the item to the EntranceListener by type. The flip runs on handler
 * through flipRunnable and scheduleNextFlip, and release must be called to cancel it and close the
 * dialog.
 */
package app.gamecenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.PressAlphaImageView;
import com.google.android.gms.common.util.CollectionUtils;
import com.torrovex.video.chat.gamecenter.GameCenterDialog;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.config.ServerUrls;
import app.config.pref.ConfigPrefs;
import app.feed.model.RecommendItem;
import app.live.room.seat.ConfigEntry;
import app.live.room.seat.PanelController;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game Center Entrance Manager
 */
public class GameCenterEntrance {
    public FragmentActivity activity;
    public PanelController host;
    public EntranceListener callback;
    public List<RecommendItem> gameItems;
    public String videoId;
    public String userId;
    public GameCenterDialog gameCenterDialog;
    public Handler handler = new Handler();
    public Animator arrowAnimator;
    /**
     * Icon the next flip will show; flipRunnable toggles it between entranceIcon and arrowUpIcon
     * before each flip.
     */
    public int currentIcon = R.drawable.liveup_arrow_up;
    public final int entranceIcon = R.drawable.live_game_entrance_icon;
    public final int arrowUpIcon = R.drawable.liveup_arrow_up;
    /**
     * Flips done in the current run, read by scheduleNextFlip to stop after five; resetArrow sets
     * it back to 0.
     */
    public int flipCount = 0;

    public GameCenterEntrance(FragmentActivity activity, PanelController host, String videoId, String authorId, EntranceListener callback) {
        this.activity = activity;
        this.host = host;
        this.videoId = videoId;
        this.userId = authorId;
        this.callback = callback;
    }

    public boolean shouldShowEntrance() {
        // The isToB config shows the entrance even when no items are loaded.
        if (LVConfigManager.configEnable.isToB) {
            return true;
        }
        return gameItems != null && !gameItems.isEmpty();
    }

    public void onEntranceClicked() {
        RecommendItem item = findActiveGameItem();
        if (item == null) {
            return;
        }
        handleItemClick(item);
    }

    public void showGameCenter(List<ConfigEntry> games) {
        if (!isActivityAlive()) {
            return;
        }
        // gameItemListener is passed in so picking an entry in the dialog routes through
        // handleItemClick and then closes the dialog.
        gameCenterDialog = GameCenterDialog.newInstance(games, gameItems, gameItemListener, videoId, userId);
        gameCenterDialog.show(activity.getSupportFragmentManager(), "gamecenter");
        PostALGDataUtil.postLmFunction(1723);
    }

    public RecommendItem findActiveGameItem() {
        if (CollectionUtils.isEmpty(gameItems)) {
            return null;
        }
        for (RecommendItem item : gameItems) {
            // Returns the first non-null item marked recommended, so list order decides which one
            // the entrance opens.
            if (item != null && item.isRecommended()) {
                return item;
            }
        }
        return null;
    }

    public void openGameById(String gameId, String groupId) {
        // Either id is enough; with both empty nothing is searched.
        if (TextUtils.isEmpty(gameId) && TextUtils.isEmpty(groupId)) {
            return;
        }
        if (CollectionUtils.isEmpty(gameItems)) {
            return;
        }
        // For each item groupId is compared with getParentId before gameId with getGroupId, so the
        // first item in list order matching either one is opened, and only that one.
        for (RecommendItem item : gameItems) {
            if (!TextUtils.isEmpty(groupId) && groupId.equals(item.getParentId())) {
                handleItemClick(item);
                return;
            }
            if (!TextUtils.isEmpty(gameId) && gameId.equals(item.getGroupId())) {
                handleItemClick(item);
                break;
            }
        }
    }

    public final void handleItemClick(RecommendItem item) {
        if (item == null) {
            return;
        }
        int type = item.getType();
        switch (type) {
            case 2:
                // Each case sends its event and calls the listener only when callback is set;
                // without it a click does nothing.
                if (callback != null) {
                    // Type 2 reports a fixed name and id "-1" and only asks the listener to
                    // dismiss.
                    reportGameClick(2, "drawer_boxes", "-1", videoId, userId);
                    callback.onDismissed();
                }
                break;
            case 4:
                if (callback != null) {
                    reportGameClick(2, item.getDescription(), item.getParentId(), videoId, userId);
                    callback.onNativeGameOpened(item);
                }
                break;
            case 3:
            case 6:
                if (callback != null) {
                    reportGameClick(2, item.getDescription(), item.getGroupId(), videoId, userId);
                    callback.onGameStarted(item);
                }
                break;
            case 5: // Web page
                if (callback != null) {
                    PostALGDataUtil.postLmFunction(1915);
                    // The page URL replaces whatever the item held; with userId "u1" and videoId
                    // "v9" it becomes the H5 base plus
                    // "/app/starlight/dist/index.html?vuid=u1&vid=v9&source=5".
                    StringBuilder build = new StringBuilder(ServerUrls.h5BaseUrl());
                    build.append("/app/starlight/dist/index.html");
                    build.append("?vuid=");
                    build.append(userId);
                    build.append("&vid=");
                    build.append(videoId);
                    build.append("&source=5");
                    item.setUrl(build.toString());
                    callback.onWebPageOpened(item);
                }
                break;
            default:
                break;
        }
    }

    public void dismissGameCenter() {
        if (gameCenterDialog != null) {
            gameCenterDialog.dismissAllowingStateLoss();
            // Cleared so later calls, and release, are no-ops until showGameCenter runs again.
            gameCenterDialog = null;
        }
    }

    public final boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public final void removeGamePage() {
        if (host != null) {
            // Asks the panel to recompute entry 101's visibility, which shouldShowEntrance now
            // answers from the new list.
            host.refreshVisibilityAt(101);
        }
    }

    public GameCenterDialog.OnEntryClickListener gameItemListener = new GameCenterDialog.OnEntryClickListener() {
        @Override
        public void onEntryClick(RecommendItem item) {
            if (item == null) return;
            handleItemClick(item);
            dismissGameCenter();
        }
    };

    public void setGameItems(List<RecommendItem> items) {
        this.gameItems = items;
        removeGamePage();
        if (gameItems != null && gameItems.size() > 0
                && !ConfigPrefs.getInstance().isGamecenterShowAni()) {
            ConfigPrefs.getInstance().enableGamecenterShowAni();
            scheduleNextFlip();
        }
        // Only a dialog that is attached and showing gets the new list.
        if (gameCenterDialog != null && gameCenterDialog.isAdded()
                && gameCenterDialog.getDialog() != null && gameCenterDialog.getDialog().isShowing()) {
            gameCenterDialog.updateEntries(items);
        }
    }

    public void release() {
        resetArrow();
        dismissGameCenter();
        // Also drops the anonymous reset runnable that scheduleNextFlip posts, which resetArrow's
        // removeCallbacks(flipRunnable) does not remove.
        handler.removeCallbacksAndMessages(null);
    }


    public static void reportGameClick(int act, String gameName, String gameId,
                                       String roomId, String uId) {
        EventBuilder event = BatchEvent.createBatchEvent("kewl_game_channel");
        // uptime2, source and position are fixed at 0, 3 and 0; userid2 is the signed-in user and
        // userid3 the room author passed in.
        event.putInt("uptime2", 0);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putString("gameid", gameId);
        event.putInt("source", 3);
        event.putString("vid", roomId);
        event.putInt("position", 0);
        event.putInt("act", act);
        event.putString("gamename", gameName);
        event.putString("userid3", uId);
        event.send();
    }

    /**
     * First is 1 with the parsed list, or 2 with null for empty input, a missing or empty "data"
     * array, or bad JSON; fromJson nulls are skipped, so 1 can come with an empty list.
     */
    public static Pair<Integer, List<RecommendItem>> parseGameItems(String data) {
        if (TextUtils.isEmpty(data)) {
            return new Pair<>(2, null);
        }
        try {
            JSONObject dataObj = new JSONObject(data);
            JSONArray dataArr = dataObj.optJSONArray("data");
            if (dataArr == null || dataArr.length() == 0) {
                return new Pair<>(2, null);
            }
            List<RecommendItem> items = new ArrayList<>();
            for (int i = 0; i < dataArr.length(); i++) {
                RecommendItem item = RecommendItem.fromJson(dataArr.getJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
            return new Pair<>(1, items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<>(2, null);
    }

    public interface EntranceListener {
        void onDismissed();

        void onWebPageOpened(RecommendItem item);

        void onNativeGameOpened(RecommendItem item);

        void onGameStarted(RecommendItem item);
    }

    public Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // The icon toggles before the lookup, so currentIcon changes even on a run that then
            // stops.
            if (currentIcon == entranceIcon) {
                currentIcon = arrowUpIcon;
            } else {
                currentIcon = entranceIcon;
            }
            ConfigEntry item = host.findItem(101);
            // Without entry 101 the chain ends quietly: nothing is reset and no next flip is
            // posted.
            if (item == null) {
                return;
            }
            PressAlphaImageView arrowButton = (PressAlphaImageView) item.getView()
                    .findViewById(R.id.arrow_button);
            // A missing or hidden button stops the flips and restores the arrow icon.
            if (arrowButton == null || arrowButton.getVisibility() != View.VISIBLE) {
                resetArrow();
                return;
            }
            flipCount++;
            arrowAnimator = createFlipAnimator(arrowButton, currentIcon);
            arrowAnimator.start();

            scheduleNextFlip();
        }
    };

    public final void resetArrow() {
        this.flipCount = 0;
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
            arrowAnimator = null;
        }
        handler.removeCallbacks(flipRunnable);
        if (host != null) {
            ConfigEntry item = host.findItem(101);
            if (item == null) {
                return;
            }
            PressAlphaImageView arrowButton = (PressAlphaImageView) item.getView()
                    .findViewById(R.id.arrow_button);
            if (arrowButton != null) {
                // Puts the button back face-on with the arrow icon, whatever the flip had reached.
                arrowButton.setRotationY(0f);
                arrowButton.setImageResource(arrowUpIcon);
            }
        }
    }

    /**
     * Flips are 3000 ms apart. flipRunnable increments flipCount before calling this, so five
     * flips run: the sixth call sees 5 and schedules the reset instead, so the fifth flip finishes.
     */
    public final void scheduleNextFlip() {
        if (flipCount > 4) {
            // This runnable is anonymous, so resetArrow cannot remove it once posted; only
            // release's removeCallbacksAndMessages(null) does.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetArrow();
                }
            }, 3000);
        } else {
            handler.postDelayed(flipRunnable, 3000);
        }
    }

    public ValueAnimator createFlipAnimator(final ImageView view, final int asset) {
        // Starts from the current turn, truncated to int and reduced mod 360: after one flip at
        // 180 the next runs 180 to 360, and 360 then reduces to 0.
        final int startAngle = ((int) view.getRotationY()) % 360;
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(1000);
        // Centres the pivot so the button turns about its own vertical middle line; integer
        // division drops a half pixel for odd widths.
        view.setPivotX(view.getWidth() / 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                // swap the image around the half turn, when the view is edge-on
                if (val >= 45 && val <= 55) {
                    view.setImageResource(asset);
                }
                // Integer math turns 0..100 into a half turn over the 1000 ms; val 50 gives
                // startAngle + 90.
                view.setRotationY(startAngle + val * 180 / 100);
            }
        });
        return animator;
    }

}
