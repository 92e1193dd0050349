// Stand-in for the Swrve SDK (not served by any registry): a store of queued analytics events,
// each a JSON object text under a numeric id.
package com.swrve.sdk.localstorage;

import java.util.Collection;
import java.util.LinkedHashMap;

public interface ILocalStorage {

    void addEvent(String event);

    /** The oldest n events, oldest first, or all of them when n is null. */
    LinkedHashMap<Long, String> getFirstNEvents(Integer n);

    void removeEventsById(Collection<Long> ids);
}
