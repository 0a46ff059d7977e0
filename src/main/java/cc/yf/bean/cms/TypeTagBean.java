package cc.yf.bean.cms;

/**
 * A selectable tag of the rank and schedule headers.
 */
public class TypeTagBean {
    public String name;
    public boolean ischecked;

    public TypeTagBean(String name, boolean ischecked) {
        this.name = name;
        this.ischecked = ischecked;
    }
}
