package app.homepage.cache;

/**
 * The tab number is the string key used to choose a tab's fragment and title.
 */
public interface HomeTab {

    /**
     * 获取Tab 名字
     */
    String getTabName();

    /**
     * 获取Tab 编号
     */
    String getTabNumber();

}
