package cc.yf.bean.cms;

/**
 * One user who registered with the user's invite code (the invite log); also the answer of the
 * comment report call. create_time is epoch seconds.
 */
public class CmsUserInviteLogs {
    private String user_name;
    private String user_nick_name;
    private long create_time;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public long getCreate_time() {
        return create_time;
    }
}
