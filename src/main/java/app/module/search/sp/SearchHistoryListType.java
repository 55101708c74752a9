package app.module.search.sp;

import com.app.search.sp.SearchHistorySP;
import com.app.user.account.AccountActionUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The Gson type of the stored search history: a list of the searched users.
 */
public class SearchHistoryListType extends TypeToken<List<AccountActionUtil.SearchUserInfo>> {
    public SearchHistoryListType(SearchHistorySP owner) {
    }
}
