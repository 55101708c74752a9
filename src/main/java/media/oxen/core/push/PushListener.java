package media.oxen.core.push;

/**
 * The recorder's push listener: the events of sdk.live.common.listener.PushListener.
 */
public interface PushListener extends sdk.live.common.listener.PushListener {
}
