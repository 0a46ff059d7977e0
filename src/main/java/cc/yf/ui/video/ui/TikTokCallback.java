package cc.yf.ui.video.ui;

public interface TikTokCallback {
    /**
     * 页面切换
     *
     * @param position 跳转到的页面
     * @param isNext   是否是下一页
     */
    void onPlaySwitch(int position, boolean isNext);

    /**
     * 广告状态改变
     *
     * @param playing 是否正在播放
     * @param state   播放状态
     */
    void onAdStateChanged(boolean playing, int state);

    /**
     * 重新获取页面
     */
    void onRefresh();
}
