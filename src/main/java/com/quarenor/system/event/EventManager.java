/*
 * Keeps at most one pending Event per EventType in a map that is persisted to events.bin through
 * FileStorage. Server events are keyed by the enum constant whose name equals their id. Picking an
 * event removes it and writes the file. Adding does not write it. load replaces the map with the
 * stored one, or with an empty map when nothing is stored.
 */
package com.quarenor.system.event;

import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.file.FileStorage;
import com.quarenor.app.TwooApp;
import com.quarenor.model.constant.EventType;
import com.quarenor.model.data.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to manage events that are to be consumed later in the app
 *
 */
public class EventManager {

    private static final String FILENAME = "events.bin";

    /**
     * One entry per type; adding a second event of a type replaces the first.
     */
    private HashMap<EventType, Event> mStoredEvents = new HashMap<EventType, Event>();

    public EventManager() {}
    
    public void addEventsToStack(Event[] event) {
    	Timber.i("addEventsToStack");
    	for (int i=0; i<event.length; i++) {
    		try {
    			// valueOf throws for ids that match no constant name; such events are silently
    			// skipped.
    			addEventToStack(EventType.valueOf(event[i].getId()), event[i]);
    		} catch (Exception e) {
    			//catch when no such event type
    		}
    	}
    }
    
    public void addEventToStack(EventType eventType, Event event) {
    	Timber.i("addEventToStack " + eventType.name());
		getStoredEvents().put(eventType, event);
		Timber.d(" Now there are  " + getStoredEvents().size() + " events in the stack.");
    }

    public boolean hasEvent(EventType eventType) {
    	Timber.d("hasEvent " + eventType.name());
        return getStoredEvents().containsKey(eventType);
    }

    public Map.Entry<EventType, Event> pickFirstFromStack() {
    	Map.Entry<EventType,Event> ret;
    	if (!mStoredEvents.isEmpty()) {
	    	// HashMap iteration order is unspecified, so "first" is an arbitrary entry, not the
	    	// oldest one added.
	    	ret = mStoredEvents.entrySet().iterator().next();
	    	mStoredEvents.remove(ret.getKey());
	    	// Saved after removal so the file no longer contains the picked event.
	    	save();
    	} else {
    		// An empty map returns null and leaves the file untouched.
    		ret = null;
    	}
    	return ret;
    }
    
    public Event pickFromStack(EventType eventType) {
    	Timber.d("pickFromStack " + eventType.name());
    	// Returns null when the type is absent; the file is still rewritten.
    	Event event = getStoredEvents().remove(eventType);
    	save();
    	return event;
    }

    public HashMap<EventType, Event> getStoredEvents() {
        return mStoredEvents;
    }

    public void save() {
        FileStorage.save(TwooApp.getAppContext(), FILENAME, getStoredEvents());
    }

    @SuppressWarnings("unchecked")
	public void load() {
        mStoredEvents = (HashMap<EventType, Event>) FileStorage.load(TwooApp.getAppContext(), FILENAME);
        // A null result from FileStorage, such as when nothing has been saved yet, becomes an
        // empty map so later calls never see null.
        if (mStoredEvents == null) {
            mStoredEvents = new HashMap<EventType, Event>();
        }
    }
}
