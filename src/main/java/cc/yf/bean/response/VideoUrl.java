package cc.yf.bean.response;

/**
 * A play address of a video of the old API.
 */
public class VideoUrl {
}
