/*
 * Base class for the concrete players. It holds the Android context and the OutParameter passed to
 * the constructor, keeps one slot per event listener, and tracks an active flag that pause and
 * resume flip. Every playback operation except start has an empty default body, so a subclass
 * overrides only what it supports and must implement start itself. The setters only store
 * listeners; invoking them is left to subclasses.
 */
package player.base;

import android.content.Context;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.bean.OutParameter;

import player.listener.OnCompletionListener;
import player.listener.OnErrorListener;
import player.listener.OnInfoListener;
import player.listener.OnLoadingListener;
import player.listener.OnPreparedListener;
import player.listener.OnStateChangeListener;
import player.listener.OnStopListener;

public abstract class BasePlayer implements PlayerApi {

    /**
     * Starts true; pause sets it false and resume sets it back, and nothing in this class reads
     * it.
     */
    protected boolean active = true;

    protected Context context;
    protected OutParameter outParameter;

    /**
     * Each setter below overwrites its slot, so only the last listener registered for an event is
     * kept, and passing null empties the slot.
     */
    protected OnLoadingListener loadingListener;
    protected OnPreparedListener preparedListener;
    protected OnStateChangeListener stateChangeListener;
    protected OnInfoListener infoListener;
    protected OnErrorListener errorListener;
    protected OnCompletionListener completionListener;
    protected OnStopListener stopListener;


    public BasePlayer(Context context, OutParameter outParameter) {
        this.context = context;
        this.outParameter = outParameter;
    }

    public void pause() {
        active = false;
    }

    public void resume() {
        active = true;
    }

    /**
     * Empty by default: calling this on a subclass that does not override it does nothing.
     */
    public void reset() {

    }

    public void open(String url, DramaInfoBean[] dramaInfos, int index, int startTime, int currentType) {

    }

    public void setUrl(String url) {

    }

    public void setMuted(boolean muted) {

    }

    public void setHeaders(String headers, String model) {

    }

    public void setSubtitleUrl(String url) {

    }

    public void setAudioTrack(String url) {

    }

    public abstract void start();

    public void stop() {

    }

    public void seekTo(int seek) {

    }

    public void release() {

    }

    @Override
    public void setOnLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnStopListener(OnStopListener listener) {
        stopListener = listener;
    }

}
