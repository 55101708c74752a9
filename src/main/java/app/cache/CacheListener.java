package app.cache;

/**
 * 缓存监听器接口
 */
public interface CacheListener {
    /** The data of a pending entry once it arrives; listeners that take no data keep this. */
    default void onSuccess(Object source) {
    }
}
