/*
 * Rotates texts in one view. setData replaces the list and shows its first entry. The next
 * runnable is scheduled when the view attaches and removed when it detaches. Each run moves
 * position on by one, wrapping to 0, and then schedules itself again 3000 ms later. A tap reports
 * the current position to the listener.
 */
package cc.yf.ui.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of texts one at a time, moving to the next every few seconds while on screen. A
 * tap reports the position of the text shown.
 */
public class AdvertView extends AppCompatTextView {
    private static final long INTERVAL = 3000;
    private final List<String> data = new ArrayList<>();
    /**
     * Index of the text on screen; setData resets it to 0.
     */
    private int position;
    private ItemClickListener listener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // An empty list keeps the runnable going without changing the text, so data set later
            // starts rotating without a re-attach.
            if (!data.isEmpty()) {
                // With 3 texts: 0 → 1 → 2 → 0.
                position = (position + 1) % data.size();
                setText(data.get(position));
            }
            postDelayed(this, INTERVAL);
        }
    };

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // No report for an empty list, where position points at nothing.
            if (listener != null && !data.isEmpty()) {
                listener.onItemClick(position);
            }
        });
    }

    public void setData(List<String> list) {
        data.clear();
        data.addAll(list);
        position = 0;
        setText(data.isEmpty() ? "" : data.get(0));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first change comes one interval after attaching, so the first text stays up for 3 s.
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
