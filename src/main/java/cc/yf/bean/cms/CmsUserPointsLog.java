package cc.yf.bean.cms;

/**
 * Answer of the collect and uncollect calls.
 */
public class CmsUserPointsLog {
}
