// Stand-in for the Swrve SDK (not served by any registry): the settings passed in when the
// instance is created. The stand-in reads none of them.
package com.swrve.sdk.config;

public class SwrveConfig {
}
