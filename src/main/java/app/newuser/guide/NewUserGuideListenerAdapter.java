/*
 * Empty implementation of every NewUserGuideListener callback, so an observer overrides only the
 * events it needs. NewUserSendGiftGuide calls these from the queue of MainThreadExecutor's
 * handler.
 */
package app.newuser.guide;

public class NewUserGuideListenerAdapter implements NewUserGuideListener {
    @Override
    public void onFirstStageGuideStart(int count) { }

    @Override
    public void onFirstStageGuideAnimationStart(int count, boolean isTimeOut) { }

    @Override
    public void onFirstStageGuideAnimationEnd(int count) { }

    @Override
    public void onNewUserSendGiftGuideEnd(int cancelType) { }

    @Override
    public void onSecondStageGuideStart(int count) { }

    @Override
    public void onSecondStageGuideAnimationStart(boolean isTimeOut) { }

    @Override
    public void onSecondStageGuideAnimationEnd() { }

    @Override
    public void onNewUserFirstChargeStart() { }

    @Override
    public void onNewUserFirstChargeEnd() { }
}
