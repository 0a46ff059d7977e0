// Stand-in for the cast SDK's media player type (lib.cast.sdk), named only by the orphaned
// player.* listeners.
package lib.cast.sdk.media.player;

public interface Player {
}
