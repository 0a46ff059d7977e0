package cc.yf.bean.cms;

/**
 * One row of the notice list screen: an icon resource, title, message and unread dot.
 */
public class NoticeListBean {
    private int icon;
    private String title;
    private String msg;
    private boolean red;

    public NoticeListBean(int icon, String title, String msg, boolean red) {
        this.icon = icon;
        this.title = title;
        this.msg = msg;
        this.red = red;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isRed() {
        return red;
    }
}
