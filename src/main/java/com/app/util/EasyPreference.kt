/*
 * Holds app-wide timestamps, flags and timeouts in one named preference store. Each property is
 * backed by a PreferenceDelegate that is built inside a block synchronized on BasePreference.lock.
 * Each delegate is given a key string and a lambda for its default value. Reads and writes go
 * through that delegate. dataReportBatchNum is the exception: it is a plain in-memory field that
 * starts at 0 in every process.
 */
package com.app.util

import app.prefs.store.core.delegate.PreferenceDelegate
import app.prefs.store.core.delegate.ValueType
import com.app.kotlin.tools.BasePreference

/**
 * 每个委托都在 BasePreference 的共享锁内创建
 */
@Suppress("unused")
object EasyPreference : BasePreference(
    "app_simple_share_preference"
) {

    /**
     * 上次host检测时间
     */
    var lastHostCheckTime: Long by synchronized(BasePreference.lock) {
        // Changing this key string would leave values already stored under the old key unread.
        PreferenceDelegate(
            ValueType(Long::class.javaObjectType),
            preference,
            "lastHostCheckTime"
        ) { 0L }
    }

    /**
     * 上次日志上传时间
     */
    var lastLogUploadTime: Long by synchronized(BasePreference.lock) {
        PreferenceDelegate(
            ValueType(Long::class.javaObjectType),
            preference,
            "lastLogUploadTime"
        ) { 0L }
    }

    /**
     * 批量上报数
     */
    var dataReportBatchNum: Int = 0

    /**
     * 上次批量上报时间
     */
    var lastBatchReportTime: Long by synchronized(BasePreference.lock) {
        PreferenceDelegate(ValueType(Long::class.javaObjectType), preference, "lastBatchReportTime") { 0L }
    }

    /**
     * 上次批量检测时间
     */
    var lastBatchCheckTime: Long by synchronized(BasePreference.lock) {
        PreferenceDelegate(ValueType(Long::class.javaObjectType), preference, "lastBatchCheckTime") { 0L }
    }

    //上一次批量检测是否失败
    var hasBatchCheckFail: Boolean by synchronized(BasePreference.lock) {
        // The default is false, so a store with no entry counts as having no earlier failure.
        PreferenceDelegate(ValueType(Boolean::class.javaObjectType), preference, "hasBatchCheckFail") { false }
    }

    /**
     * The default here is 5000, and allRetryTimeout below defaults to 15000, three times this
     * value.
     */
    var singleRetryTimeout: Long by synchronized(BasePreference.lock) {
        PreferenceDelegate(ValueType(Long::class.javaObjectType), preference, "singleRetryTimeout") { 5000L }
    }

    var allRetryTimeout: Long by synchronized(BasePreference.lock) {
        PreferenceDelegate(ValueType(Long::class.javaObjectType), preference, "allRetryTimeout") { 15000L }
    }

}
