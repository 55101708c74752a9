package app.cache;

/**
 * 缓存监听器接口
 */
public interface CacheListener {
}
