/*
 * Describes one navigation row; NavListAdapter builds these and its view holder and the
 * controllers' selectMenuItem read them. Each constructor fixes the row type and sets every final
 * field, nulling or zeroing the fields its type does not use. Normal rows carry either an action
 * or an intent plus an optional counter. Toggle rows carry an action and a checked state. User
 * rows carry an intent, a subtitle and an avatar URL, and dividers carry nothing.
 */
package com.quarenor.ui.custom.nav;

import android.content.Intent;

import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.CounterEntry;

public class NavItemView {

    /**
     * These values double as the adapter's view types, so they must stay in the range 0 to 3 that
     * getViewTypeCount allows.
     */
    public static final int TYPE_NORMAL = 0, TYPE_USER = 1, TYPE_TOGGLE = 2, TYPE_DIVIDER = 3;

    public final Intent intent;
    public final int type;
    public final CharSequence subtitleRes, titleRes;
    public final String avatarurl;
    public final int iconRes;
    public final CounterEntry counter;
    public final boolean toggleOn;
    public final ComponentEvent.Action action;

    /**
     * Each of the two normal-row constructors sets only one of action and intent, which is how
     * selectMenuItem decides between posting an event and launching.
     */
    public NavItemView(ComponentEvent.Action action, CharSequence titleRes, int iconRes, CounterEntry counter) {
        this.type = TYPE_NORMAL;
        this.action = action;
        this.titleRes = titleRes;
        this.counter = counter;
        this.subtitleRes = null;
        this.iconRes = iconRes;
        this.avatarurl = null;
        this.toggleOn = false;
        this.intent = null;
    }

    public NavItemView(Intent intent, CharSequence titleRes, int iconRes, CounterEntry counter) {
        this.type = TYPE_NORMAL;
        this.intent = intent;
        this.titleRes = titleRes;
        this.counter = counter;
        this.subtitleRes = null;
        this.iconRes = iconRes;
        this.avatarurl = null;
        this.toggleOn = false;
        this.action = null;
    }

    public NavItemView(ComponentEvent.Action action, CharSequence titleRes, int iconRes, boolean toggleOn) {
        this.type = TYPE_TOGGLE;
        this.action = action;
        this.titleRes = titleRes;
        this.toggleOn = toggleOn;
        this.subtitleRes = null;
        this.iconRes = iconRes;
        this.avatarurl = null;
        this.counter = null;
        this.intent = null;
    }

    public NavItemView(Intent intent, CharSequence titleRes, CharSequence subtitleRes, String avatarurl, int iconRes) {
        this.type = TYPE_USER;
        this.intent = intent;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.avatarurl = avatarurl;
        this.iconRes = iconRes;
        this.toggleOn = false;
        this.counter = null;
        this.action = null;
    }

    /**
     * Divider rows have no title, icon or target, and the adapter marks them disabled so ListView
     * never clicks them.
     */
    public NavItemView() {
        this.type = TYPE_DIVIDER;
        this.intent = null;
        this.titleRes = null;
        this.counter = null;
        this.toggleOn = false;
        this.subtitleRes = null;
        this.avatarurl = null;
        this.iconRes = 0;
        this.action = null;
    }

}
