/*
 * Callback that receives the player and two integer codes, what and extra, for an error.
 */
package player.listener;

import lib.cast.sdk.media.player.Player;

public interface OnErrorListener {
    void onError(Player player, int what, int extra);
}
