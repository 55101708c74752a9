/*
 * Drives a ViewFlipper that rotates announcement rows. The constructor sets the in and out
 * animations and a 12-second flip interval. startFlip inflates one row per AnnounceInfo, showing a
 * level icon and user name plus the prize text, then shows the flipper and starts flipping.
 * stopFlip stops the rotation and hides the flipper.
 */
package com.app.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.market.fragment.AnnounceInfo;
import com.app.util.UserUtils;

import java.util.ArrayList;

public class TextViewFilpperRollView {

    public ViewFlipper announceRoot;  //控制轮播

    public TextViewFilpperRollView(ViewFlipper viewFlipper){
        announceRoot = viewFlipper;

        announceRoot.setInAnimation(ApplicationDelegate.getApplication(),R.anim.voice_vote_in);
        announceRoot.setOutAnimation(ApplicationDelegate.getApplication(),R.anim.voice_vote_out);
        // 12000 ms, so each row stays for 12 seconds unless setFlipTime sets another interval in
        // milliseconds.
        announceRoot.setFlipInterval(12000);

    }

    public void setFlipTime(int time){
        announceRoot.setFlipInterval(time);
    }

    public void startFlip(ArrayList<AnnounceInfo> announce) {

        // A null or empty list, or a missing flipper, stops and hides the rotation instead of
        // adding rows.
        if(announce==null || announce.isEmpty() ||  announceRoot==null){
            stopFlip();
        }else {
            // Each call appends one row per entry after any rows already in the flipper.
            for (AnnounceInfo info : announce) {
                View item = LayoutInflater.from(ApplicationDelegate.getApplication())
                        .inflate(R.layout.market_luck_announce_view, null);
                TextView name = (TextView) item.findViewById(R.id.name);
                TextView content = (TextView) item.findViewById(R.id.content);
                SpannableStringBuilder nameStr = new SpannableStringBuilder();
                // leading non-breaking spaces; the first one is replaced by the level icon
                nameStr.append(String.valueOf((char) 0x00A0));
                nameStr.append(String.valueOf((char) 0x00A0));

                nameStr.append(info.userName);
                ImageSpan span = new ImageSpan(
                        ApplicationDelegate.getApplication().getApplicationContext(),
                        UserUtils.getUserLevelBitMap(info.userLevel),
                        ImageSpan.ALIGN_BOTTOM);
                // The level bitmap covers the first non-breaking space, characters 0 to 1, aligned
                // to the text bottom.
                nameStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                name.setText(nameStr);
                // For example, prizeCount 3 and prizeName "coins" give "3 coins".
                content.setText(info.prizeCount + " " + info.prizeName);
                announceRoot.addView(item);
            }
            announceRoot.setVisibility(View.VISIBLE);
            announceRoot.startFlipping();
        }
    }

    public void stopFlip() {
        if ( announceRoot != null) {
            announceRoot.stopFlipping();
            announceRoot.setVisibility(View.GONE);
        }
    }

}
