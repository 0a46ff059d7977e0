package cc.yf.bean.cms;

/**
 * One change of the user's points (the points log); also the answer of the collect and uncollect
 * calls. create_time is epoch seconds.
 */
public class CmsUserPointsLog {
    private int points;
    private String remarks;
    private long create_time;

    public int getPoints() {
        return points;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getCreate_time() {
        return create_time;
    }
}
