package com.app.letter.view.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.letter.chat2.LetterMenuItem;

/** The quick-reply tip row hands a tapped tip to the listener action of the tip's id. */
@RunWith(RobolectricTestRunner.class)
public class LetterTipBuilderTest {

    @Test
    public void tappedTipReachesTheActionOfItsId() {
        LetterMenuItem first = item(3);
        LetterMenuItem second = item(1);
        LetterChatInfo chat = new LetterChatInfo();
        final List<String> calls = new ArrayList<>();
        LetterTipBuilder.TipActionListener listener = new LetterTipBuilder.TipActionListener() {
            public void onTipAction1(View v, LetterMenuItem tip, LetterChatInfo info) { calls.add("1:" + tip.id + ":" + (info == chat)); }
            public void onTipAction2(View v, LetterMenuItem tip, LetterChatInfo info) { calls.add("2"); }
            public void onTipAction3(View v, LetterMenuItem tip, LetterChatInfo info) { calls.add("3:" + tip.id); }
            public void onTipAction4(View v, LetterMenuItem tip, LetterChatInfo info) { calls.add("4"); }
            public void onTipAction5(View v, LetterMenuItem tip, LetterChatInfo info) { calls.add("5"); }
        };

        LetterTipViewGroup row = new LetterTipBuilder(RuntimeEnvironment.getApplication())
                .addTips(Arrays.asList(first, null, second)).setChatInfo(chat).setListener(listener).build();

        ViewGroup line = (ViewGroup) row.getChildAt(0);
        assertEquals(2, line.getChildCount());
        assertEquals(Integer.valueOf(3), line.getChildAt(0).getTag());
        line.getChildAt(1).performClick();
        line.getChildAt(0).performClick();
        assertEquals(Arrays.asList("1:1:true", "3:3"), calls);
    }

    private static LetterMenuItem item(int id) {
        LetterMenuItem item = new LetterMenuItem();
        item.id = id;
        item.labelRes = android.R.string.ok;
        return item;
    }
}
