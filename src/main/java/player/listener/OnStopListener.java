/*
 * Callback that receives the player and a StopInfo when playback stops.
 */
package player.listener;

import lib.cast.sdk.media.player.Player;

import com.hpplay.sdk.source.bean.StopInfo;

public interface OnStopListener {
    void onStop(Player player, StopInfo stopInfo);
}
