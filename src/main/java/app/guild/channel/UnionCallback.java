/*
 * Receives member list, search and show list results or errors from UnionMemberLoader, always on
 * the main thread.
 */
package app.guild.channel;

import java.util.List;

public interface UnionCallback {
    void onMemberList(List<UnionMember> memberList);

    void onMemberError(int what, String error);

    void onSearchResult(List<UnionMember> resultMembers);

    void onSearchError();

    void onShowList(List<ShowItem> showList);
    void onShowListError(int what, String error);
}
