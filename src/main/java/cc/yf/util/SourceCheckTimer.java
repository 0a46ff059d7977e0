package cc.yf.util;

import android.os.CountDownTimer;

/**
 * The countdown a player runs before it checks another source of a failing video. The listener
 * gets each tick and the end.
 */
public class SourceCheckTimer extends CountDownTimer {
    private Listener listener;

    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public SourceCheckTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
