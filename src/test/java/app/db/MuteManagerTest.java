package app.db;

import static org.junit.Assert.assertEquals;

import app.context.AppState;

import com.torrovex.db.auto_genx.MuteUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MuteManagerTest {

    @Test
    public void muteReplacesTheHostsRecordForTheUserAndUnmuteRemovesIt() {
        AppState.application = RuntimeEnvironment.getApplication();
        MuteUserManager store = DbProvider.getMuteUserManager();
        int before = store.countMutes(store.getMuteUserDao()); // the store outlives the tests: others' rooms may have muted someone

        MuteManager.getInstance().muteUser("u1", "host", 1);
        MuteManager.getInstance().muteUser("u1", "host", 2);
        MuteManager.getInstance().muteUser("u2", "host", 0);

        List<MuteUser> mutes = store.findMutes("u1", "host", store.getMuteUserDao());
        assertEquals(1, mutes.size());
        assertEquals(2, mutes.get(0).getLevel().intValue());
        assertEquals(before + 2, store.countMutes(store.getMuteUserDao()));

        MuteManager.getInstance().unmuteUser("u1", "host");
        assertEquals(0, store.findMutes("u1", "host", store.getMuteUserDao()).size());
        assertEquals(before + 1, store.countMutes(store.getMuteUserDao()));
    }
}
