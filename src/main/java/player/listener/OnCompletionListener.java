/*
 * Callback that is handed the player when its playback has completed.
 */
package player.listener;

import lib.cast.sdk.media.player.Player;

public interface OnCompletionListener {
    void onCompletion(Player player);
}
