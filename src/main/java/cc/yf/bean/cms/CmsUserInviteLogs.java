package cc.yf.bean.cms;

/**
 * Answer of the comment report call.
 */
public class CmsUserInviteLogs {
}
