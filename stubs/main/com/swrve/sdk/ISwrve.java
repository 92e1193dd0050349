// Stand-in for the Swrve SDK (not served by any registry): a Swrve instance that also takes a push
// registration id.
package com.swrve.sdk;

public interface ISwrve extends ISwrveBase {

    void onRegistrationIdReceived(String registrationId);
}
