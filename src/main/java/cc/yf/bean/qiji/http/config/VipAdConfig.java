package cc.yf.bean.qiji.http.config;

/**
 * The VIP ad settings of the home config.
 */
public class VipAdConfig {
}
