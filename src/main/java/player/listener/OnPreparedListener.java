/*
 * Callback that is handed the player when it reports being prepared.
 */
package player.listener;

import lib.cast.sdk.media.player.Player;

public interface OnPreparedListener {
    void onPrepared(Player player);
}
