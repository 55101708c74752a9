/*
 * Callback through which DividerAnimator passes its latest left-to-right pane width ratio.
 */
package app.zalmerio;

public interface DividerRatioListener {
    /**
     * Called from notifyRatio after each side-1 getVertexRect, on the thread making that call;
     * ratio is 1 when the divider is centred.
     */
    void onRatioChanged(float ratio);
}
