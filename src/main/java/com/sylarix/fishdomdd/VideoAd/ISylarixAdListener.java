/*
 * Callbacks through which a network wrapper reports load, play, end, click and failure events for
 * a location, tagged with the network name; the listener also supplies the next cross-promo video
 * number.
 */
package com.sylarix.fishdomdd.VideoAd;

public interface ISylarixAdListener {
    void OnVideoLoadSuccess(String name, String location);

    void OnVideoLoadFail(String name, String location);

    void OnVideoWillPlay(String name, String location);

    void OnVideoEnd(boolean rewardReceived, String name, String location);

    void OnVideoFailed(String name, String location, String reason);

    void OnClickVideo(String name, String location);

    int GetNextCrossPromoVidNum();
}
