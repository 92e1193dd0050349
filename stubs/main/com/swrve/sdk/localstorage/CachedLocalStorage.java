// Stand-in for the Swrve SDK (not served by any registry): new events go to a cache first and are
// moved to the secondary store on flush. They are never sent: the analytics service is not rebuilt.
package com.swrve.sdk.localstorage;

import java.util.LinkedHashMap;

public class CachedLocalStorage {
    private final ILocalStorage mCache;
    private final ILocalStorage mSecondaryStorage;

    public CachedLocalStorage(ILocalStorage cache, ILocalStorage secondaryStorage) {
        mCache = cache;
        mSecondaryStorage = secondaryStorage;
    }

    public void addEvent(String event) {
        mCache.addEvent(event);
    }

    /** Moves every cached event, oldest first, to the secondary store. */
    public synchronized void flush() {
        LinkedHashMap<Long, String> events = mCache.getFirstNEvents(null);
        for (String event : events.values()) {
            mSecondaryStorage.addEvent(event);
        }
        mCache.removeEventsById(events.keySet());
    }

    public ILocalStorage getSecondaryStorage() {
        return mSecondaryStorage;
    }
}
