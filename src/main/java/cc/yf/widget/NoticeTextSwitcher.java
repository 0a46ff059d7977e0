/*
 * Shows a list of notices one at a time as an icon-and-text row, rolling to the next on a timer
 * with a slide in one of four directions. Two identical row layouts act as slots: setDatas fills
 * the front slot, and each tick of the main-thread runnable binds the following notice into the
 * back slot, slides both, and at the end of the incoming slide swaps the slot references and
 * advances currentIndex. setDatas must run before startScroll, and rolling needs at least two
 * notices. Each slot carries its notice position as a view tag so clicks report the item it shows.
 */
package cc.yf.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.yf.bean.qiji.http.config.NotificationList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NoticeTextSwitcher extends FrameLayout {

    private ImageView currentIcon;
    private TextView currentText;
    private ImageView nextIcon;
    private TextView nextText;
    private LinearLayout currentLayout;
    private LinearLayout nextLayout;

    private List<NotificationList> notices;
    private int currentIndex = 0;

    private long intervalMillis = 3000;
    private int animDuration = 300;
    /**
     * textSize, imageSize and imageMargin are applied when the slots are built in the constructor;
     * later changes reach the views only through their setters, which edit both slots directly.
     */
    private float textSize = 13;
    private int imageSize = 20;
    private int imageMargin = 6;
    /**
     * Expected values are right_to_left, left_to_right, top_to_bottom and bottom_to_top; any other
     * value animates like bottom_to_top.
     */
    private String scrollDirection = "bottom_to_top";
    private boolean scrolling = false;
    private OnItemClickListener listener;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself after each step, so rolling continues only while scrolling is true and there
     * are at least two notices; stopScroll ends the chain by clearing the flag and removing
     * pending posts.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrolling && notices != null && notices.size() > 1) {
                showNextItem();
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public NoticeTextSwitcher(Context context) {
        this(context, null);
    }

    public NoticeTextSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeTextSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        currentLayout = createItemLayout();
        nextLayout = createItemLayout();

        // Child order comes from createItemLayout: index 0 is the icon and index 1 the text.
        currentIcon = (ImageView) currentLayout.getChildAt(0);
        currentText = (TextView) currentLayout.getChildAt(1);
        nextIcon = (ImageView) nextLayout.getChildAt(0);
        nextText = (TextView) nextLayout.getChildAt(1);

        // Both slots fill the frame and overlap; only their translations move them apart during a
        // step.
        addView(currentLayout);
        addView(nextLayout);
    }

    private LinearLayout createItemLayout() {
        LinearLayout ll = new LinearLayout(getContext());
        LayoutParams llLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(llLp);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        ImageView img = new ImageView(getContext());
        int sz = dpToPx(imageSize);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(sz, sz);
        imgLp.setMarginEnd(dpToPx(imageMargin));
        img.setLayoutParams(imgLp);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden until bindItem finds an image URL, so a notice without one gives the text the
        // whole row.
        img.setVisibility(GONE);
        ll.addView(img);

        TextView txt = new TextView(getContext());
        // Zero width with weight 1 makes the text take whatever width is left beside the icon.
        LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        txt.setLayoutParams(txtLp);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setSingleLine(true);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ll.addView(txt);

        return ll;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Null or empty input is ignored and leaves the current display as it was. The first notice's
     * scroll direction, when non-empty, replaces the direction for the whole list.
     */
    public void setDatas(List<NotificationList> notices) {
        if (notices == null || notices.isEmpty()) return;
        this.notices = notices;
        this.currentIndex = 0;

        String dir = notices.get(0).getScroll_direction();
        if (dir != null && !dir.isEmpty()) {
            this.scrollDirection = dir;
        }

        bindItem(currentIcon, currentText, notices.get(0));

        // Both text views get the marquee because the slots trade roles on every swap.
        if (isHorizontalScroll()) {
            setupMarquee(currentText);
            setupMarquee(nextText);
        }

        // Tag 0 matches currentIndex; the back slot gets its tag only in showNextItem.
        currentLayout.setTag(0);
        // Before the first step both slots sit in the same place, so the front slot is moved to
        // the top of the drawing order.
        currentLayout.bringToFront();
        currentLayout.setOnClickListener(this::dispatchClickCurrent);
        nextLayout.setOnClickListener(this::dispatchClickNext);
    }

    /**
     * Every style it touches is set or reset on each call, so no icon, color, typeface or
     * decoration carries over from the notice that slot showed before.
     */
    private void bindItem(ImageView iv, TextView tv, NotificationList item) {
        String imgUrl = item.getImage();
        if (!TextUtils.isEmpty(imgUrl)) {
            iv.setVisibility(VISIBLE);
            try {
                Glide.with(getContext())
                        .load(imgUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(4))))
                        .into(iv);
            } catch (Exception e) {
                iv.setVisibility(GONE);
            }
        } else {
            iv.setVisibility(GONE);
        }

        tv.setText(item.getContent() != null ? item.getContent() : "");

        // A color without a leading # gets one, so FF0000 becomes #FF0000; a missing value or one
        // parseColor rejects falls back to black.
        try {
            String textColor = item.getText_color();
            if (textColor != null && !textColor.isEmpty()) {
                if (!textColor.startsWith("#")) {
                    textColor = "#" + textColor;
                }
                tv.setTextColor(Color.parseColor(textColor));
            } else {
                tv.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setTextColor(Color.BLACK);
        }

        String fontStyle = item.getFont_style();
        // Any other font style, including null, resets to normal.
        if ("bold".equals(fontStyle)) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else if ("italic".equals(fontStyle)) {
            tv.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

        String decoration = item.getText_decoration();
        Log.e("textDecoration", decoration != null ? decoration : "null");
        // Clear previous decoration before applying the new one
        tv.setPaintFlags(tv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Each decoration matches either of two strings; any other value leaves both flags
        // cleared.
        if ("underline".equals(decoration) || "\u4e0b\u5212\u7ebf".equals(decoration)) {
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else if ("strike".equals(decoration) || "\u4e2d\u5212\u7ebf".equals(decoration)) {
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private void setupMarquee(TextView view) {
        // A marquee scrolls only while its TextView is selected or focused, which is why the swap
        // re-selects the new current text.
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        view.setMarqueeRepeatLimit(-1);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setHorizontallyScrolling(true);
        view.setSelected(true);
    }

    private void dispatchClickCurrent(View v) {
        if (listener != null && notices != null && !notices.isEmpty()) {
            // The position comes from the slot's own tag rather than currentIndex, so a click
            // mid-slide reports the notice that slot is showing.
            int pos = (int) v.getTag();
            listener.onItemClick(notices.get(pos), pos);
        }
    }

    private void dispatchClickNext(View v) {
        if (listener != null && notices != null && !notices.isEmpty()) {
            // The second slot has no position until the first scroll
            if (v.getTag() == null) return;
            int pos = (int) v.getTag();
            listener.onItemClick(notices.get(pos), pos);
        }
    }

    private boolean isHorizontalScroll() {
        return "right_to_left".equals(scrollDirection) || "left_to_right".equals(scrollDirection);
    }

    private void showNextItem() {
        // Wraps to the start: with 3 notices and currentIndex 2, the next index is (2 + 1) % 3 =
        // 0.
        int nextIdx = (currentIndex + 1) % notices.size();
        bindItem(nextIcon, nextText, notices.get(nextIdx));
        nextLayout.setTag(nextIdx);

        int w = getWidth();
        int h = getHeight();

        // The incoming slot starts one full width or height off the side it enters from, and both
        // slots slide by that distance; for right_to_left with width 400, current goes 0 to -400
        // while next goes 400 to 0.
        switch (scrollDirection) {
            case "right_to_left":
                nextLayout.setTranslationX(w);
                // A reused slot may keep an offset on the other axis from a previous direction, so
                // that axis is reset to 0.
                nextLayout.setTranslationY(0);
                animateTranslationX(currentLayout, 0, -w);
                animateTranslationX(nextLayout, w, 0);
                break;
            case "left_to_right":
                nextLayout.setTranslationX(-w);
                nextLayout.setTranslationY(0);
                animateTranslationX(currentLayout, 0, w);
                animateTranslationX(nextLayout, -w, 0);
                break;
            case "top_to_bottom":
                nextLayout.setTranslationY(-h);
                nextLayout.setTranslationX(0);
                animateTranslationY(currentLayout, 0, h);
                animateTranslationY(nextLayout, -h, 0);
                break;
            case "bottom_to_top":
            default:
                nextLayout.setTranslationY(h);
                nextLayout.setTranslationX(0);
                animateTranslationY(currentLayout, 0, -h);
                animateTranslationY(nextLayout, h, 0);
                break;
        }
    }

    private void animateTranslationY(View view, float from, float to) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", from, to);
        anim.setDuration(animDuration);
        anim.start();
        // Only the incoming slot's animation calls swapSlots, so the swap happens once per step.
        if (view == nextLayout) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    swapSlots();
                }
            });
        }
    }

    private void animateTranslationX(View view, float from, float to) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", from, to);
        anim.setDuration(animDuration);
        anim.start();
        if (view == nextLayout) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    swapSlots();
                    // After the swap currentText is the text that just slid in, and selecting it
                    // starts its marquee.
                    if (isHorizontalScroll()) {
                        currentText.setSelected(true);
                    }
                }
            });
        }
    }

    // The incoming slot becomes the current one and the outgoing slot is reused next time
    private void swapSlots() {
        LinearLayout tmpLayout = currentLayout;
        currentLayout = nextLayout;
        nextLayout = tmpLayout;

        ImageView tmpIcon = currentIcon;
        currentIcon = nextIcon;
        nextIcon = tmpIcon;

        TextView tmpText = currentText;
        currentText = nextText;
        nextText = tmpText;

        // currentIndex advances at the swap, not when the step begins, so it always names the
        // notice in the front slot.
        currentIndex = (currentIndex + 1) % notices.size();
    }

    public void startScroll() {
        // With zero or one notice nothing rolls, but a horizontal direction still starts the
        // single text's marquee.
        if (notices == null || notices.size() <= 1) {
            if (isHorizontalScroll() && currentText != null) {
                currentText.setSelected(true);
            }
            return;
        }
        scrolling = true;
        // Removing first keeps repeated calls from queuing two runnables that would step twice per
        // interval.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, intervalMillis);
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posting so no step runs after the view leaves the window.
        stopScroll();
    }

    public void setIntervalTime(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setTextSize(float size) {
        this.textSize = size;
        currentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        nextText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Edits the existing layout params of both icons; size is in dp, converted with the current
     * display density.
     */
    public void setImageSize(int size) {
        this.imageSize = size;
        int sz = dpToPx(size);
        currentIcon.getLayoutParams().width = sz;
        currentIcon.getLayoutParams().height = sz;
        nextIcon.getLayoutParams().width = sz;
        nextIcon.getLayoutParams().height = sz;
    }

    public void setImageMargin(int margin) {
        this.imageMargin = margin;
        ((LinearLayout.LayoutParams) currentIcon.getLayoutParams()).setMarginEnd(dpToPx(margin));
        ((LinearLayout.LayoutParams) nextIcon.getLayoutParams()).setMarginEnd(dpToPx(margin));
    }

    public void setScrollDirection(String direction) {
        // setDatas overwrites this with the first notice's direction when that is non-empty.
        this.scrollDirection = direction;
    }

    public interface OnItemClickListener {
        void onItemClick(NotificationList item, int position);
    }
}
