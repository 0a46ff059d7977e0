package cc.yf.bean;

/**
 * The episode picked in the short-video source list, with the source it belongs to.
 */
public class TikTokMsg {
    private int position;
    private int mPreviousPosition;

    public TikTokMsg(int position, int mPreviousPosition) {
        this.position = position;
        this.mPreviousPosition = mPreviousPosition;
    }

    public int getPosition() {
        return position;
    }

    public int getmPreviousPosition() {
        return mPreviousPosition;
    }
}
