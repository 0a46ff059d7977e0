package cc.yf.bean.cms;

/**
 * Danmu (bullet comments) of a video.
 */
public class CmsDanmuInfo {

    /**
     * One danmu that the input popup hands to the player.
     */
    public static class CmsDanmuInfoBean {
    }
}
