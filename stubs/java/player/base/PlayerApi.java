// Stand-in for an internal of the cast SDK's player (player.*): the listener setters BasePlayer
// implements.
package player.base;

import player.listener.OnCompletionListener;
import player.listener.OnErrorListener;
import player.listener.OnInfoListener;
import player.listener.OnLoadingListener;
import player.listener.OnPreparedListener;
import player.listener.OnStateChangeListener;
import player.listener.OnStopListener;

public interface PlayerApi {
    void setOnLoadingListener(OnLoadingListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnStateChangeListener(OnStateChangeListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnStopListener(OnStopListener listener);
}
