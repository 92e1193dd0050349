// Stand-in for the Swrve SDK (not served by any registry): an event store kept in memory.
package com.swrve.sdk.localstorage;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryLocalStorage implements ILocalStorage {
    private final LinkedHashMap<Long, String> mEvents = new LinkedHashMap<>();
    private long mNextId = 1;

    @Override
    public synchronized void addEvent(String event) {
        mEvents.put(mNextId++, event);
    }

    /** Returns a copy, so the caller may remove events while it walks the result. */
    @Override
    public synchronized LinkedHashMap<Long, String> getFirstNEvents(Integer n) {
        LinkedHashMap<Long, String> first = new LinkedHashMap<>();
        for (Map.Entry<Long, String> entry : mEvents.entrySet()) {
            if (n != null && first.size() >= n) {
                break;
            }
            first.put(entry.getKey(), entry.getValue());
        }
        return first;
    }

    @Override
    public synchronized void removeEventsById(Collection<Long> ids) {
        for (Long id : ids) {
            mEvents.remove(id);
        }
    }
}
