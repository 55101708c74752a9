package sdk.live.common.listener;

/**
 * Events of a stream push (OxenPush): errors and disconnects for every listener; connect,
 * reconnect and push info only for listeners that follow them.
 */
public interface PushListener {
    void onError(int code, String msg);

    void onDisconnect();

    default void onConnectSuccess() {
    }

    default void onReconnectSuccess() {
    }

    default void onPushInfo(int event, int value) {
    }
}
