package com.app.follow.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Moments: a post's "@" mentions and share texts, read from its ext list. */
@RunWith(RobolectricTestRunner.class)
public class DynamicBeanTest {

    @Test
    public void extListGivesMentionsAndShareTexts() {
        DynamicBean bean = new DynamicBean();
        bean.fillOtherData("{\"content\":{\"at_obj\":{\"@Ann\":{\"nickname\":\"Ann\",\"user_id\":\"42\",\"tag\":1,"
                + "\"url\":\"u\"}}},\"share\":{\"share_url\":\"http://s\",\"inner_text\":\"in\",\"text\":\"t\","
                + "\"image_url\":\"i\"}}");

        HashMap<String, DynamicAtBean> mentions = bean.getmAtMap();
        assertEquals(1, mentions.size());
        assertEquals("42", mentions.get("@Ann").getUser_id());
        assertEquals("Ann", mentions.get("@Ann").getNickName());
        assertEquals(1, mentions.get("@Ann").getAtType());
        assertEquals("http://s", bean.getShare_url());
        assertEquals("in", bean.getGroup_share_text());

        // An ext list without mentions drops the earlier ones; a bad entry drops them all.
        bean.fillOtherData("");
        assertNull(bean.getmAtMap());
        assertNull(DynamicBean.parseAtJson("{\"content\":{\"at_obj\":{\"a\":{\"nickname\":\"A\"},\"b\":7}}}"));
    }
}
