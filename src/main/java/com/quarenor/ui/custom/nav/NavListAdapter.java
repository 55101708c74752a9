/*
 * Holds the ordered list of navigation rows and renders them for a ListView. The add methods
 * append in call order, so row positions follow the order of those calls, and clear empties the
 * list for a rebuild. Titles are resolved through Sentence when a row is added. getView inflates
 * one of four layouts chosen by the row type and caches its child views in a MenuItemViewHolder
 * stored as the view's tag. It then rebinds every non-divider row on each call, which lets
 * ListView recycle views of the same type.
 */
package com.quarenor.ui.custom.nav;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Boost;
import com.quarenor.model.data.CounterEntry;
import com.quarenor.model.data.User;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.Makeup;

import java.util.ArrayList;
import java.util.HashMap;

public class NavListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavItemView> navDrawerItems;

    public NavListAdapter(Context context) {
        this.context = context;
        navDrawerItems = new ArrayList<NavItemView>();
    }

    public void addNavItem(ComponentEvent.Action action, int titleRes, int icon, CounterEntry counter) {
        navDrawerItems.add(new NavItemView(action, Sentence.get(titleRes), icon, counter));
    }

    public void addNavItem(Intent intent, int titleRes, int icon, CounterEntry counter) {
        navDrawerItems.add(new NavItemView(intent, Sentence.get(titleRes), icon, counter));
    }

    public void addNavItem(Intent intent, int titleRes, int icon) {
        navDrawerItems.add(new NavItemView(intent, Sentence.get(titleRes), icon, null));
    }

    public void addDivider() {
        navDrawerItems.add(new NavItemView());
    }

    /**
     * The subtitle is the credits sentence with count filled in. The avatar URL is null when the
     * user has no avatar, and bind then loads no image.
     */
    public void addUserItem(User me, int credits) {
        navDrawerItems.add(new NavItemView(IntentHelper.getIntentMyProfile(context), me.getFirstName(), //
                Sentence.from(R.string.settings_my_details_credits_text) //
                        .put("count", credits).format(), ((me.getAvatar() == null) ? null : me.getAvatar()
                        .getSmallUrl()), 0));
    }

    /**
     * Picks a tier by popularityGender using upper bounds 25, 50, 75 and 99, with anything above
     * going to the 100 tier. For example, 30 fails the first test and matches the second, giving
     * the translation keyed 50 and common_color. Any exception falls back to the plain title
     * without a tier.
     */
    public void addBoostItem(Intent intent, int popularityGender, Boost boost) {
        String content = Sentence.get(R.string.home_menu_boost_profile);
        try {
            HashMap<Integer, String> translations = boost.getTranslations();
            String popularity = null;
            int resId = 0;
            if (popularityGender <= 25) {
                popularity = translations.get(25);
                // resId holds the resolved color value returned by getColor, and that value is
                // what colorize receives.
                resId = context.getResources().getColor(R.color.noob_color);
            } else if (popularityGender <= 50) {
                popularity = translations.get(50);
                resId = context.getResources().getColor(R.color.common_color);
            } else if (popularityGender <= 75) {
                popularity = translations.get(75);
                resId = context.getResources().getColor(R.color.premium_color);
            } else if (popularityGender <= 99) {
                popularity = translations.get(99);
                resId = context.getResources().getColor(R.color.vipps_color);
            } else {
                popularity = translations.get(100);
                resId = context.getResources().getColor(R.color.vips_color);
            }
            // The colored span starts after the title plus the three characters of " : " and runs
            // for the tier text's length; with a title of length 10, it starts at index 13. If the
            // tier translation is missing, popularity.length() throws and the catch adds the plain
            // row instead.
            navDrawerItems.add(new NavItemView(intent, new Makeup(content + " : " + popularity) //
                    .colorize(content.length() + 3, popularity.length(), resId) //
                    .apply(), R.drawable.nav_boost, null));
        } catch (Exception ex) {
            Timber.e(ex);
            navDrawerItems.add(new NavItemView(intent, content, R.drawable.nav_boost, null));
        }
    }

    public void addToggleItem(ComponentEvent.Action action, int titleRes, int iconRes, boolean toggleOn) {
        navDrawerItems.add(new NavItemView(action, Sentence.get(titleRes), iconRes, toggleOn));
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    /**
     * Matches with filterEquals, which compares action, data, type, class and categories but not
     * extras. The first matching row wins, and 0 is returned when nothing matches, so no match
     * looks the same as a match on the first row.
     */
    public int getCurrentPosition(Intent intent) {
        int i = 0;
        for (NavItemView item : navDrawerItems) {
            if (item.intent != null && item.intent.filterEquals(intent)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the row's type constant makes ListView pass back only convertViews inflated
        // for that same type, so the holder taken from the tag fits the layout.
        return navDrawerItems.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than the largest type constant, TYPE_DIVIDER at 3.
        return 4;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Dividers are the only disabled rows, so ListView delivers no clicks for them.
        return (navDrawerItems.get(position).type != NavItemView.TYPE_DIVIDER);
    }

    public void clear() {
        navDrawerItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        NavItemView item = navDrawerItems.get(position);

        MenuItemViewHolder holder;
        if (convertView == null) {
            holder = new MenuItemViewHolder();

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (viewType) {
                case NavItemView.TYPE_USER:
                    convertView = mInflater.inflate(R.layout.fragment_home_drawer_item_user, null);
                    break;
                case NavItemView.TYPE_TOGGLE:
                    convertView = mInflater.inflate(R.layout.fragment_home_drawer_item_toggle, null);
                    break;
                case NavItemView.TYPE_DIVIDER:
                    convertView = mInflater.inflate(R.layout.fragment_home_drawer_item_divider, null);
                    break;
                default:
                    convertView = mInflater.inflate(R.layout.fragment_home_drawer_item_normal, null);
                    break;
            }
            // The holder looks up all five child ids in every layout, and any id the layout lacks
            // comes back null; bind null-checks subtitle, counter and toggle for that reason.
            holder.setLayout((ViewGroup) convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        // Divider views are never bound, since their row has no title or icon to set.
        if (viewType != NavItemView.TYPE_DIVIDER) {
            holder.bind(item);
        }

        return convertView;
    }

    static class MenuItemViewHolder {

        TextView counter, title, subtitle;
        ImageView avatar;
        CheckBox toggle;

        private MenuItemViewHolder() {
        }

        public void setLayout(ViewGroup root) {
            title = (TextView) root.findViewById(R.id.drawer_nav_title);
            subtitle = (TextView) root.findViewById(R.id.drawer_nav_subtitle);
            avatar = (ImageView) root.findViewById(R.id.drawer_nav_avatar);
            counter = (TextView) root.findViewById(R.id.drawer_item_counter);
            toggle = (CheckBox) root.findViewById(R.id.drawer_item_toggle);
        }

        public void bind(NavItemView item) {
            title.setText(item.titleRes);
            title.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);

            if (subtitle != null && item.subtitleRes != null) {
                subtitle.setText(item.subtitleRes);
            }
            if (item.avatarurl != null) {
                Image.set(avatar, item.avatarurl);
            }
            if (counter != null) {
                if (item.counter != null) {
                    // The badge shows when there is new or recent data. New data appears as a plus
                    // count capped at 99, so 150 gives +99, while recent-only data shows the badge
                    // with empty text.
                    if (item.counter.getNewData() > 0 || item.counter.getRecent() > 0) {
                        counter.setVisibility(View.VISIBLE);
                        if (item.counter.getNewData() > 0) {
                            counter.setText("+" + Math.min(99, item.counter.getNewData()));
                        } else {
                            counter.setText("");
                        }
                    } else {
                        // Both a zero counter and a missing counter hide the badge.
                        counter.setVisibility(View.GONE);
                    }
                } else {
                    counter.setVisibility(View.GONE);
                }
            }
            if (toggle != null) {
                toggle.setChecked(item.toggleOn);
            }
        }

    }

}
