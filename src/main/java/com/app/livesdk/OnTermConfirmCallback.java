/*
 * Result hook for agreePrivacyPolicyWithCompletion.
 */
package com.app.livesdk;

/**
 * 同意协议之后的回调
 */
public interface OnTermConfirmCallback {
    void onTermConfirm(boolean isConfirm);
}
