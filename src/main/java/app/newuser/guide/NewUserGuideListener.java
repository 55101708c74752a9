/*
 * Callbacks for each step of the new-user gift guide: the two guided stages with their start and
 * animation start and end, the gift guide's end with its cancel type, and the first-charge prompt.
 */
package app.newuser.guide;

public interface NewUserGuideListener {

    void onFirstStageGuideStart(int count);

    void onFirstStageGuideAnimationStart(int count, boolean isTimeOut);

    void onFirstStageGuideAnimationEnd(int count);

    void onNewUserSendGiftGuideEnd(int cancelType);

    void onSecondStageGuideStart(int count);

    void onSecondStageGuideAnimationStart(boolean isTimeOut);

    void onSecondStageGuideAnimationEnd();

    void onNewUserFirstChargeStart();

    void onNewUserFirstChargeEnd();
}
