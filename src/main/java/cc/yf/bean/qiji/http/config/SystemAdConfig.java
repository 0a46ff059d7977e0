/*
 * Read-only holder for the sign-in reward and pinned top comment settings; the top comment has an
 * on/off status and its author name, text and avatar.
 */
package cc.yf.bean.qiji.http.config;

/**
 * The system ad settings of the home config: daily sign-in reward and the pinned top comment.
 */
public class SystemAdConfig {
    /**
     * Reward count and points are kept as strings; this class does no parsing, so callers convert
     * them and must handle absent text.
     */
    private String ad_watch_reward_times;
    private String ad_watch_reward_points;
    private boolean system_config_top_comment_status;
    private String system_config_top_comment_name;
    private String system_config_top_comment_content;
    private String system_config_top_comment_avtar;

    public String getAd_watch_reward_times() {
        return ad_watch_reward_times;
    }

    public String getAd_watch_reward_points() {
        return ad_watch_reward_points;
    }

    public boolean getSystem_config_top_comment_status() {
        return system_config_top_comment_status;
    }

    public String getSystem_config_top_comment_name() {
        return system_config_top_comment_name;
    }

    public String getSystem_config_top_comment_content() {
        return system_config_top_comment_content;
    }

    public String getSystem_config_top_comment_avtar() {
        return system_config_top_comment_avtar;
    }
}
