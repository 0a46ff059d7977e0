/*
 * Callback that reports an info code with the current position and total duration.
 */
package player.listener;

import lib.cast.sdk.media.player.Player;

public interface OnInfoListener {
    void onInfo(Player player, int what, int currentPosition, int totalDuration);
}
