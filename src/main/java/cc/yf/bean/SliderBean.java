package cc.yf.bean;

/**
 * The puzzle slider challenge: where the piece belongs and the sizes of background and piece.
 */
public class SliderBean {
    private String slider_id;
    private int target_x;
    private int target_y;
    private int bg_width;
    private int bg_height;
    private int block_size;

    public String getSlider_id() {
        return slider_id;
    }

    public int getTarget_x() {
        return target_x;
    }

    public int getTarget_y() {
        return target_y;
    }

    public int getBg_width() {
        return bg_width;
    }

    public int getBg_height() {
        return bg_height;
    }

    public int getBlock_size() {
        return block_size;
    }
}
