package app.homepage.cache;

import androidx.fragment.app.Fragment;

import com.app.homepage.AbstractHomePage;

import java.util.List;

public interface HomePageProvider {

    /**
     * Finds tabType within homeTabs. Its result for an absent tab is up to the implementation.
     */
    int getTabIndex(List<HomeTab> homeTabs, AbstractHomePage.TabType tabType);

    List<HomeTab> getTabTitleList();

    /**
     * Returns the fragment for the tab at the given position.
     * @param position Index into tabTitleList.
     * @param tabTitleList The tabs to pick from.
     */
    Fragment getFragment(int position, List<HomeTab> tabTitleList);

    /**
     * Maps a tab number to its display title.
     */
    String getString(String number);

}
