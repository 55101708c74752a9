/*
 * Names each profile-browsing list with a lowercase description string, and gives each list a
 * loading-more flag that can be changed.
 */
package com.quarenor.model.constant;

public enum BrowsingMode {
    SEARCH ("search"),
    SPOTLIGHT ("spotlight"),
    MATCHES ("matches"),
    ILIKE ("ilike"),
    LIKESME ("likesme"),
    VISITORS ("visitors"),
    FAVORITES ("favorites"),
    YOUR_FAVORITES ("yourfavorites");

    private String mDescription;

    /**
     * Each enum constant exists once in the process, so every piece of code using a mode sees this
     * flag, and setIsLoadingMore changes it for all of them.
     */
    private boolean mIsLoadingMore;

    private BrowsingMode(String description) {
        mDescription = description;
    }

    public boolean isIsLoadingMore() {
        return mIsLoadingMore;
    }

    public void setIsLoadingMore(boolean isLoadingMore) {
        mIsLoadingMore = isLoadingMore;
    }

    public String getDescription() {
        return mDescription;
    }

}
