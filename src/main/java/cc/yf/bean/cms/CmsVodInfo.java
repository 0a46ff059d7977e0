package cc.yf.bean.cms;

/**
 * One play-history record, kept in the local database (DaoHolder.HistoryDao) under its vodId.
 * Positions and duration are in milliseconds, dataTime is the epoch millis of the last play.
 * isSelected is screen state only and is not stored.
 */
public class CmsVodInfo {
    private Long vodId;
    private Integer typeId;
    private String vodName;
    private String vodPic;
    private String remark;
    private Integer vodPlayListPosition;
    private Integer urlPosition;
    private Long currentPosition;
    private Long duration;
    private Long dataTime;
    public boolean isSelected;

    public Long getVodId() {
        return vodId;
    }

    public void setVodId(Long vodId) {
        this.vodId = vodId;
    }

    /** 0 for a record saved without a type. */
    public int getTypeId() {
        return typeId == null ? 0 : typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodPic() {
        return vodPic;
    }

    public void setVodPic(String vodPic) {
        this.vodPic = vodPic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getVodPlayListPosition() {
        return vodPlayListPosition;
    }

    public void setVodPlayListPosition(Integer vodPlayListPosition) {
        this.vodPlayListPosition = vodPlayListPosition;
    }

    public Integer getUrlPosition() {
        return urlPosition;
    }

    public void setUrlPosition(Integer urlPosition) {
        this.urlPosition = urlPosition;
    }

    public Long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getDataTime() {
        return dataTime;
    }

    public void setDataTime(Long dataTime) {
        this.dataTime = dataTime;
    }
}
