/*
 * Contract between the boost dialog and its controller: settings load, invite display, starting
 * and stopping a boost, and pause, resume and destroy hooks.
 */
package app.beam.boost.manager;

import androidx.core.util.Consumer;

import com.app.letter.message.rong.notification.SelviTecInviteConnectBeamMessage;

public interface BoostDialogControl {
    void loadSettings(Consumer<Boolean> c);

    boolean isEnabled();

    void showInvite(SelviTecInviteConnectBeamMessage msg);

    void startBoost();

    void stopBoost();

    void onDestroy();

    void onPause();

    void onResume();
}
