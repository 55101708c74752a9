package app.zalmerio;

/**
 * onBegin comes from beginZalmeRio, onUpdate from every timer tick, and onEnd before the
 * animator is reset.
 */
public interface ZalmeRioStateListener {

    void onBegin(DividerAnimator animator);

    void onUpdate(DividerAnimator animator);

    void onEnd(DividerAnimator animator);

}
