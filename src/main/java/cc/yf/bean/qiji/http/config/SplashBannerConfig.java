/*
 * Stores eight status values as ints and exposes seven of them as booleans that are true only when
 * the stored value is exactly 1, while history_banner_status is returned as its raw int. Setters
 * store any int unchanged, so the conversion happens on every read. toString prints the raw ints,
 * not the boolean view.
 */
package cc.yf.bean.qiji.http.config;

public class SplashBannerConfig {

    /**
     * Fields that are never set default to 0, which every boolean getter reads as false.
     */
    private int down_banner_status;
    private int history_banner_status;
    private int home_banner_status;
    private int my_banner_status;
    private int play_banner_status;
    private int search_banner_status;
    private int search_end_banner_status;
    private int splash_status;

    public boolean getDown_banner_status() {
        // Only 1 maps to true: a stored 2 or -1 reads false here, the same as 0.
        return this.down_banner_status == 1;
    }

    /**
     * Unlike the other getters, this returns the stored int as is, so a stored 2 comes back as 2
     * and the caller must make its own test.
     */
    public int getHistory_banner_status() {
        return this.history_banner_status;
    }

    public boolean getHome_banner_status() {
        return this.home_banner_status == 1;
    }

    public boolean getMy_banner_status() {
        return this.my_banner_status == 1;
    }

    public boolean getPlay_banner_status() {
        return this.play_banner_status == 1;
    }

    public boolean getSearch_banner_status() {
        return this.search_banner_status == 1;
    }

    public boolean getSearch_end_banner_status() {
        return this.search_end_banner_status == 1;
    }

    public boolean getSplash_status() {
        return this.splash_status == 1;
    }

    public void setDown_banner_status(int down_banner_status) {
        this.down_banner_status = down_banner_status;
    }

    public void setHistory_banner_status(int history_banner_status) {
        this.history_banner_status = history_banner_status;
    }

    public void setHome_banner_status(int home_banner_status) {
        this.home_banner_status = home_banner_status;
    }

    public void setMy_banner_status(int my_banner_status) {
        this.my_banner_status = my_banner_status;
    }

    public void setPlay_banner_status(int play_banner_status) {
        this.play_banner_status = play_banner_status;
    }

    public void setSearch_banner_status(int search_banner_status) {
        this.search_banner_status = search_banner_status;
    }

    public void setSearch_end_banner_status(int search_end_banner_status) {
        this.search_end_banner_status = search_end_banner_status;
    }

    public void setSplash_status(int splash_status) {
        this.splash_status = splash_status;
    }

    @Override
    public String toString() {
        // Prints the stored ints, so a field set to 2 shows as 2 here even though its boolean
        // getter reports false.
        return "SplashBannerConfig{" +
                "down_banner_status=" + down_banner_status +
                ", history_banner_status=" + history_banner_status +
                ", home_banner_status=" + home_banner_status +
                ", my_banner_status=" + my_banner_status +
                ", play_banner_status=" + play_banner_status +
                ", search_banner_status=" + search_banner_status +
                ", search_end_banner_status=" + search_end_banner_status +
                ", splash_status=" + splash_status +
                '}';
    }
}
