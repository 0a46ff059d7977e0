/*
 * Holds incentive advert settings: one int on/off status, read back as a boolean, and four long
 * time values, read back unchanged.
 */
package cc.yf.bean.qiji.http.config;

/**
 * 激励广告设置
 */
public class IncentiveCconfig {

    private int play_incentive_status;//播放时长激励弹窗开关，1开启
    /**
     * The four long values are returned exactly as stored, with no unit conversion here; an unset
     * one reads 0.
     */
    private long play_incentive_next_time;//播放时长激励弹窗下次弹出时间
    private long play_incentive_position_time;//播放时长激励的位置时间
    private long down_incentive_time;//下载激励时间
    private long impatient_incentive_time;//不耐烦激励时间

    public long getDown_incentive_time() {
        return down_incentive_time;
    }

    public long getImpatient_incentive_time() {
        return impatient_incentive_time;
    }

    public long getPlay_incentive_next_time() {
        return play_incentive_next_time;
    }

    public long getPlay_incentive_position_time() {
        return play_incentive_position_time;
    }

    /**
     * Turns the stored int into a flag: only 1 gives true, so 0, 2 or -1 all read as false. An
     * unset field reads false because it starts at 0.
     */
    public boolean getPlay_incentive_status() {
        return play_incentive_status == 1;
    }

    public void setDown_incentive_time(long down_incentive_time) {
        this.down_incentive_time = down_incentive_time;
    }

    public void setImpatient_incentive_time(long impatient_incentive_time) {
        this.impatient_incentive_time = impatient_incentive_time;
    }

    public void setPlay_incentive_next_time(long play_incentive_next_time) {
        this.play_incentive_next_time = play_incentive_next_time;
    }

    public void setPlay_incentive_position_time(long play_incentive_position_time) {
        this.play_incentive_position_time = play_incentive_position_time;
    }
}
