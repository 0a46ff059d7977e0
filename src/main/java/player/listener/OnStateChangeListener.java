/*
 * Callback that receives the player and an integer state on each change.
 */
package player.listener;

import lib.cast.sdk.media.player.Player;

public interface OnStateChangeListener {
    void onStateChange(Player player, int state);
}
