package cc.yf.bean.cms;

/**
 * Unread counts of the user's notices.
 */
public class NoticeCount {
    private int find_count;
    private int suggest_count;

    public int getFind_count() {
        return find_count;
    }

    public int getSuggest_count() {
        return suggest_count;
    }
}
