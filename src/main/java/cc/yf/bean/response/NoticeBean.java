package cc.yf.bean.response;

/**
 * A notice of the old API; for the version notice, name is the latest version name.
 */
public class NoticeBean {
    public String name;
}
