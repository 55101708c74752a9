package app.feed.placeholder;

/**
 * 占位文件
 */
public class FeedPlaceholder {
}
