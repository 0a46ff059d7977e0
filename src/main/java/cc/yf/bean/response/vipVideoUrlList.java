package cc.yf.bean.response;

/**
 * One quality choice of a VIP play address; fag hides the cell.
 */
public class vipVideoUrlList {
    public String vTitle;
    public boolean isSelect;
    public boolean fag;
}
