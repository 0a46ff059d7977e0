package cc.yf.bean.cms;

/**
 * A selectable type tag.
 */
public class NewTypeTagBean {
    public String name;
    public boolean ischecked;
}
