package com.quarenor.system.storage.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.quarenor.system.storage.sql.inbox.InboxContentValues;
import com.quarenor.system.storage.sql.inbox.InboxCursor;
import com.quarenor.system.storage.sql.inbox.InboxSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host D's local store: the inbox written and read back through the table's own content values
 * and selection classes, against the provider that the manifest declares at the authority its URIs
 * name (TwooProvider).
 */
@RunWith(RobolectricTestRunner.class)
public class TwooProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        new InboxContentValues().putThreadid("t1").putUserid("7").putMessage("hello").insert(resolver);
        new InboxContentValues().putThreadid("t2").putUserid("8").putMessage("bye").insert(resolver);
    }

    @Test
    public void inboxRowIsFoundByThread() {
        InboxCursor cursor = new InboxSelection().threadid("t2").query(resolver);
        assertTrue(cursor.moveToFirst());
        assertEquals("bye", cursor.getMessage());
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void updateReachesOnlySelectedRows() {
        int changed = new InboxContentValues().putMessage("read").update(resolver, new InboxSelection().userid("7"));
        assertEquals(1, changed);
        InboxCursor cursor = new InboxSelection().threadid("t1", "t2").query(resolver, null, "threadid");
        assertTrue(cursor.moveToFirst());
        assertEquals("read", cursor.getMessage());
        assertTrue(cursor.moveToNext());
        assertEquals("bye", cursor.getMessage());
        cursor.close();
    }
}
