package com.app.game.breakgame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The break game's level as the room's status sets it. */
@RunWith(RobolectricTestRunner.class)
public class BreakGameManagerTest {

    /** A status whose life is past the last threshold shows the third level, not the first. */
    @Test
    public void lifePastTheLastThresholdShowsLevelThree() {
        BreakGameManager manager = new BreakGameManager("vid", null, null);
        BreakGameMessage.Result status = new BreakGameMessage.Result();
        status.hasActive = true;
        status.level1 = 500;
        status.level2 = 1000;
        status.level3 = 3000;
        status.curLife = 4600;
        manager.onStatusReady(status);

        assertEquals(3, manager.currentLevel);
        assertEquals(3, manager.gameView.curLevel);
        manager.stop();
    }
}
