/*
 * Holds one cached value with an integer state, where isReady checks for state 1 and isExpired
 * checks for state 2.
 */
package app.cache;

/**
 * 缓存条目 - 用于管理单个缓存项的状态
 */
public class CacheEntry {

    // 状态: 0=初始, 1=就绪, 2=已过期
    public int state = 0;

    public int expiredState = 2;

    public Object data;

    public boolean isExpired() {
        return state == 2;
    }

    public boolean isReady() {
        return state == 1;
    }

    public void setListener(CacheListener listener) {
    }
}
