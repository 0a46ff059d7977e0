/*
 * Callback that is handed the player when loading is signalled.
 */
package player.listener;

import lib.cast.sdk.media.player.Player;

public interface OnLoadingListener {
    void onLoading(Player player);
}
