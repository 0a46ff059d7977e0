/*
 * Holds one speed label and a public selection flag.
 */
package cc.yf.bean.cms;

/**
 * A playback speed choice, such as "1.5X".
 */
public class SpeedBean {
    public String speedName;
    public boolean isSelected;

    /**
     * Leaves isSelected at its default false; the two-argument constructor sets it.
     */
    public SpeedBean(String speedName) {
        this.speedName = speedName;
    }

    public SpeedBean(String speedName, boolean isSelected) {
        this.speedName = speedName;
        this.isSelected = isSelected;
    }
}
