/*
 * Holds seven feed advert switches, one per screen, each kept as an int and read back as a
 * boolean. Every getter returns true only when its field equals 1, so any other value reads as
 * off, including the default 0 of a field that was never set. Setters store the int unchanged,
 * with no range check.
 */
package cc.yf.bean.qiji.http.config;

/**
 * 信息流广告
 */
public class InformationConfig {


    /**
     * The fields are int, so values other than 0 and 1 can be stored; the boolean view is made
     * only in the getters, and it drops that difference.
     */
    private int home_information_status;//首页
    private int search_end_information_status;//搜索页
    private int play_information_status;//播放开关
    private int my_information_status;//我的
    private int history_information_status;//播放历史
    private int down_information_status;//下载
    private int search_information_status;//搜索
    //广告开关  1开


    public boolean getDown_information_status() {
        // Example: after setDown_information_status(2) this returns false; after
        // setDown_information_status(1) it returns true.
        return down_information_status == 1;
    }

    public boolean getHistory_information_status() {
        return history_information_status == 1;
    }

    public boolean getHome_information_status() {
        return home_information_status == 1;
    }

    public boolean getMy_information_status() {
        return my_information_status == 1;
    }

    public boolean getPlay_information_status() {
        return play_information_status == 1;
    }

    public boolean getSearch_end_information_status() {
        return search_end_information_status == 1;
    }

    public boolean getSearch_information_status() {
        return search_information_status == 1;
    }

    public void setDown_information_status(int down_information_status) {
        this.down_information_status = down_information_status;
    }

    public void setHistory_information_status(int history_information_status) {
        this.history_information_status = history_information_status;
    }

    public void setHome_information_status(int home_information_status) {
        this.home_information_status = home_information_status;
    }

    public void setMy_information_status(int my_information_status) {
        this.my_information_status = my_information_status;
    }

    public void setPlay_information_status(int play_information_status) {
        this.play_information_status = play_information_status;
    }

    public void setSearch_end_information_status(int search_end_information_status) {
        this.search_end_information_status = search_end_information_status;
    }

    public void setSearch_information_status(int search_information_status) {
        this.search_information_status = search_information_status;
    }
}
