/*
 * Radio button that draws a red dot on top of its normal drawing once showRedDot sets the flag.
 * The flag stays set for the life of the view.
 */
package cc.yf.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A tab button that can show a red dot at its top right corner, such as for unread notices.
 */
public class RedDotRadioButton extends AppCompatRadioButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showDot;

    public RedDotRadioButton(Context context) {
        this(context, null);
    }

    public RedDotRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void showRedDot() {
        showDot = true;
        // Requests a redraw so the dot appears without waiting for some other change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Super draws first, so the dot lands on top of the button.
        super.onDraw(canvas);
        if (showDot) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            // Example: 4 dp at density 2 is an 8 px radius, centred three quarters across and 16
            // px down, so the dot's top is 8 px below the top edge.
            canvas.drawCircle(getWidth() * 3 / 4f, radius * 2, radius, paint);
        }
    }
}
