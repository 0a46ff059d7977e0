package cc.yf.bean;

/**
 * One entry of a video's remark list (a JSON array kept as text on the video).
 */
public class VideoRemake {
    public String remake;
}
