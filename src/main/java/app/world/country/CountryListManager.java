/*
 * Keeps the full list of countries and a displayed copy that may hold one extra country appended
 * at the end. It also scrolls a RecyclerView to the selected entry. setCountries resets both
 * lists. selectCountry appends or replaces the extra entry when needed, then scrolls to the
 * selection.
 */
package app.world.country;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.World.bean.CountryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CountryListManager {

    /**
     * allCountries is the source list. displayedCountries equals it, plus at most one extra
     * country at the end.
     */
    public List<CountryBean> allCountries = new ArrayList<>();
    public List<CountryBean> displayedCountries = new ArrayList<>();
    public RecyclerView recyclerView;

    public CountryListManager(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public List<CountryBean> getDisplayedCountries() {
        return displayedCountries;
    }

    public void selectCountry(CountryBean countryBean) {
        if (countryBean == null) {
            return;
        }
        int selectPosition = 0;
        String code = countryBean.getCountryCode();
        boolean isContain = false;
        Iterator<CountryBean> iterator = allCountries.iterator();
        while (iterator.hasNext()) {
            // Membership is decided by country code, so a bean with a known code never gets
            // appended, even if it is a different object.
            if (TextUtils.equals(iterator.next().getCountryCode(), code)) {
                isContain = true;
                break;
            }
        }
        // 不在原列表中的国家追加到末尾；末尾已有追加的国家时替换它
        if (!isContain) {
            // A size difference of exactly one means an extra country is already appended, so it
            // is replaced rather than adding a second one.
            if (displayedCountries.size() - allCountries.size() == 1) {
                displayedCountries.set(displayedCountries.size() - 1, countryBean);
            } else {
                displayedCountries.add(countryBean);
            }
        }
        for (int i = 0; i < displayedCountries.size(); i++) {
            // The position is found with CountryBean.equals, not by country code. If no element is
            // equal, the scroll goes to position 0.
            if (countryBean.equals(displayedCountries.get(i))) {
                selectPosition = i;
                break;
            }
        }
        if (recyclerView != null && recyclerView.getLayoutManager() != null)
            recyclerView.getLayoutManager().scrollToPosition(selectPosition);

    }

    public void setCountries(List<CountryBean> transfer) {
        // An empty list, or one matching the current countries, is a no-op and keeps any
        // appended extra country.
        if (transfer.isEmpty()
                || (transfer.size() == allCountries.size() && allCountries.containsAll(transfer))) {
            return;
        }
        // Resetting both lists drops any appended extra country.
        allCountries.clear();
        allCountries.addAll(transfer);
        displayedCountries.clear();
        displayedCountries.addAll(transfer);
    }
}
