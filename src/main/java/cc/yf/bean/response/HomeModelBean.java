package cc.yf.bean.response;

import java.util.List;

/**
 * One module of the old home API: its layout type ("grid", "hori", "banner"), title, what its
 * "more" link opens ("video" or live) and its videos.
 */
public class HomeModelBean {
    public String type;
    public String modelName;
    public String moreType;
    private List<VideoInfo> dataInfoList;

    public List<VideoInfo> getDataInfoList() {
        return dataInfoList;
    }
}
