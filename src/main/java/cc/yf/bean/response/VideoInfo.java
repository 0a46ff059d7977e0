/*
 * Holds one item of the old API, telling videos from live rooms by the int isLive; most fields are
 * read-only, with setters only for the detail id and creation time.
 */
package cc.yf.bean.response;

/**
 * A video or live room of the old API. Several fields have two getters (getVName and getvName)
 * that read the same value. vRemake is a JSON array of VideoRemake kept as text.
 */
public class VideoInfo {
    private Long id;
    /**
     * VideoInfoDao keys its rows by this value, not by id, so two items with the same detail id
     * share one history row.
     */
    private Long vDetailId;
    private int vTypeId;
    private int isLive;
    private String vName;
    private String vPic;
    private String vPicTow;
    private String vActor;
    private String vArea;
    private String vBlurb;
    private String vLang;
    private String vRemake;
    private String url;
    private String createTime;

    public Long getId() {
        return id;
    }

    public Long getVDetailId() {
        return vDetailId;
    }

    public Long getvDetailId() {
        return vDetailId;
    }

    /**
     * Setting the detail id before VideoInfoDao.insert decides which history row the item
     * replaces.
     */
    public void setVDetailId(Long vDetailId) {
        this.vDetailId = vDetailId;
    }

    public int getvTypeId() {
        return vTypeId;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getVName() {
        return vName;
    }

    public String getvName() {
        return vName;
    }

    public String getVPic() {
        return vPic;
    }

    public String getvPic() {
        return vPic;
    }

    public String getvPicTow() {
        return vPicTow;
    }

    public String getVActor() {
        return vActor;
    }

    public String getvArea() {
        return vArea;
    }

    public String getvBlurb() {
        return vBlurb;
    }

    public String getvLang() {
        return vLang;
    }

    public String getvRemake() {
        return vRemake;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Writes createTime; its name differs from getCreateTime, so look it up by this exact name.
     */
    public void setCreatTime(String createTime) {
        this.createTime = createTime;
    }
}
