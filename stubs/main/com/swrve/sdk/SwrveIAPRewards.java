// Stand-in for the Swrve SDK (not served by any registry): the rewards that come with an in-app
// purchase. The project passes them on and never fills them.
package com.swrve.sdk;

public class SwrveIAPRewards {
}
