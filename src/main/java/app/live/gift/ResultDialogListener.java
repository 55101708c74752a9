package app.live.gift;

/**
 * 使用结果通知机制的Dialog，如果需要在Dialog消失后处理结果，通过DismissListener传递。
 */
public interface ResultDialogListener {
    /**
     * 当Dialog消失的时候结果回调接口
     * @param dialog 当前消失的实例
     */
    void onDialogDismissed(ResultDialog dialog);
}
