/*
 * Defines the lifecycle of a gift-driven live game: start and stop, running and live checks, an
 * integer state, binding to one gift data type, and receiving gift events.
 */
package app.live.room.chat.common;

import gift.model.Gift;
import gift.model.GiftData;

public interface LiveGameController<T extends GiftData> {
	
	public boolean isRunning();
    public void start();
    public void stop();
    public boolean isGameLive();
    public void bind(T gift);
    
    public int getState();
    
	public void onEvent(Gift gift);
}
