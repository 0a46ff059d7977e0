package cc.yf.bean.qiji.http.config;

/**
 * One set of ad switches of the home config (system_new_ad_config, system_ad_dj_config). A
 * switch group the server leaves out reads as all off.
 */
public class SystemNewAdConfig {
    private InformationConfig information_config = new InformationConfig();
    private InterstitialConfig interstitial_config = new InterstitialConfig();
    private SplashBannerConfig splash_banner_cd_config = new SplashBannerConfig();
    private SplashBannerConfig banner_ad_config = new SplashBannerConfig();
    private IncentiveCconfig incentive_config = new IncentiveCconfig();

    public InformationConfig getInformation_config() {
        return information_config;
    }

    public InterstitialConfig getInterstitial_config() {
        return interstitial_config;
    }

    public SplashBannerConfig getSplash_banner_cd_config() {
        return splash_banner_cd_config;
    }

    public SplashBannerConfig getBanner_ad_config() {
        return banner_ad_config;
    }

    public IncentiveCconfig getIncentive_config() {
        return incentive_config;
    }
}
