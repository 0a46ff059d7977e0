package cc.yf.bean.cms;

/**
 * Answer of the reward-ad call; callers read only its status and message.
 */
public class ChildrenComment {
}
