/*
 * Holds interstitial advert settings: four int switches, read back as booleans, and four long time
 * values, read back unchanged. A switch getter returns true only when its field equals 1, so 0,
 * any other number, or a field that was never set all read as off. The time getters return
 * whatever long was stored, or 0 if unset, with no unit conversion here.
 */
package cc.yf.bean.qiji.http.config;

/**
 * 插屏广告
 */
public class InterstitialConfig {

    private int home_interstitial_status;//首页插屏广告开关，1开启
    /**
     * Long time fields and int switch fields are interleaved in declaration order; check the type
     * before adding a getter, since the existing getters convert only the int ones.
     */
    private long down_interstitial_time;//下载插屏广告时间
    private long play_pause_interstitial_time;//播放页面暂停弹窗
    private int home_play_interstitial_status;//播放页二级页弹窗
    private long search_interstitial_time;//搜索弹窗广告
    private int home_play_list_interstitial_status;//播放列表
    /**
     * Follows the same rule as the other int switches: it is on only at exactly 1.
     */
    private int home_pad_interstitial_status;
    private long restart_interstitial_time;//重启弹窗广告

    public long getDown_interstitial_time() {
        return down_interstitial_time;
    }

    public boolean getHome_interstitial_status() {
        // Example: setHome_interstitial_status(1) makes this true, while
        // setHome_interstitial_status(2) makes it false.
        return home_interstitial_status == 1;
    }

    public boolean getHome_pad_interstitial_status() {
        return home_pad_interstitial_status == 1;
    }

    public boolean getHome_play_interstitial_status() {
        return home_play_interstitial_status == 1;
    }

    public boolean getHome_play_list_interstitial_status() {
        return home_play_list_interstitial_status == 1;
    }

    /**
     * Returned as stored, so a zero or negative value passes through unchanged and callers must
     * decide what it means.
     */
    public long getPlay_pause_interstitial_time() {
        return play_pause_interstitial_time;
    }

    public long getRestart_interstitial_time() {
        return restart_interstitial_time;
    }

    public long getSearch_interstitial_time() {
        return search_interstitial_time;
    }

    public void setDown_interstitial_time(long down_interstitial_time) {
        this.down_interstitial_time = down_interstitial_time;
    }

    public void setHome_interstitial_status(int home_interstitial_status) {
        this.home_interstitial_status = home_interstitial_status;
    }

    public void setHome_pad_interstitial_status(int home_pad_interstitial_status) {
        this.home_pad_interstitial_status = home_pad_interstitial_status;
    }

    public void setHome_play_interstitial_status(int home_play_interstitial_status) {
        this.home_play_interstitial_status = home_play_interstitial_status;
    }

    public void setHome_play_list_interstitial_status(int home_play_list_interstitial_status) {
        this.home_play_list_interstitial_status = home_play_list_interstitial_status;
    }

    public void setPlay_pause_interstitial_time(long play_pause_interstitial_time) {
        this.play_pause_interstitial_time = play_pause_interstitial_time;
    }

    public void setRestart_interstitial_time(long restart_interstitial_time) {
        this.restart_interstitial_time = restart_interstitial_time;
    }

    public void setSearch_interstitial_time(long search_interstitial_time) {
        this.search_interstitial_time = search_interstitial_time;
    }
}
