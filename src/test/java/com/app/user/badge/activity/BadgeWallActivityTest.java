package com.app.user.badge.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quarenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.badge.model.BadgeInfo;
import app.badge.model.UserBadges;
import app.context.AppState;
import app.user.session.UserSession;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Badges: the badge wall opens for a user; the "to my wall" entry shows on someone else's wall
 * and is hidden on one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeWallActivityTest {

    @Before
    public void setUp() {
        // The SDK's initSDK fills AppState and its actions at start-up (LinkliveSDK is not in the
        // build yet): actions that do nothing.
        AppState.initialize(RuntimeEnvironment.getApplication());
        AppState.setActions((AppState.AppActions) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppState.AppActions.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type.isPrimitive() && type != void.class) return Array.get(Array.newInstance(type, 1), 0);
                    return null;
                }));
    }

    private int toMeVisibility(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeWallActivity.class)
                .putExtra("user_id", userId);
        BadgeWallActivity activity = Robolectric.buildActivity(BadgeWallActivity.class, intent).setup().get();
        return activity.findViewById(R.id.anchor_to_me).getVisibility();
    }

    @Test
    public void toMyWallOnlyOnOthersWall() {
        assertEquals(View.VISIBLE, toMeVisibility("other-user"));
        assertEquals(View.GONE, toMeVisibility(UserSession.getInstance().getUserId()));
    }

    @Test
    public void aRebindKeepsCountingDownOncePerSecond() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeWallActivity.class)
                .putExtra("user_id", UserSession.getInstance().getUserId());
        BadgeWallActivity activity = Robolectric.buildActivity(BadgeWallActivity.class, intent).setup().get();
        BadgeInfo badge = new BadgeInfo();
        badge.setBadgeName("Star");
        badge.setHasGet(1);
        badge.setBadgeLeftTime("100");
        ArrayList<BadgeInfo> badges = new ArrayList<>();
        badges.add(badge);
        UserBadges wall = new UserBadges();
        wall.setActivityList(badges);
        wall.setHonorList(new ArrayList<>());

        activity.bindWallInfo(wall);
        // A rotation binds the same wall again.
        activity.bindWallInfo(wall);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("99", badge.getBadgeLeftTime());
    }
}
