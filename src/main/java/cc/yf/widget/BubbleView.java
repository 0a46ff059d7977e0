/*
 * Draws translucent circles in the theme color that drift upward with a slight sideways sway,
 * looping without end. A repeating ValueAnimator acts as the frame tick: each update moves every
 * particle, respawns those that have left the top, and invalidates so onDraw paints the list.
 * Particles need the view's size, so onSizeChanged builds them and starts animating, while attach,
 * detach and visibility changes start or stop the animator. The running flag keeps a second
 * animator from starting over one that is already going.
 */
package cc.yf.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.yf.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubbleView extends View {

    private List<Particle> particles = new ArrayList<>();
    private Paint paint;
    private Random random = new Random();
    private ValueAnimator animator;
    private boolean running = false;

    private int particleCount = 10;
    private float minRadius = 8f;
    private float maxRadius = 28f;
    private int color;

    private boolean compactMode = false;

    public BubbleView(Context context) {
        super(context);
        init(null);
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        color = ContextCompat.getColor(getContext(), R.color.app_theme);
    }

    private void initParticles() {
        particles.clear();
        int w = getWidth();
        int h = getHeight();
        // Compact mode uses particleCount (5); otherwise the count is random from 8 to 12, so
        // particleCount is read only in compact mode.
        int count = compactMode ? particleCount : (8 + random.nextInt(5));
        for (int i = 0; i < count; i++) {
            particles.add(createParticle(w, h, true));
        }
    }

    /**
     * Advances each particle one frame: speed is negative, so posY drops by 0.3 to 0.8 px per
     * update, while posX sways by sin(phase) times swing and phase grows by 0.02.
     */
    private void updateParticles() {
        int w = getWidth();
        int h = getHeight();

        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle p = particles.get(i);
            p.posY += p.speed;
            p.posX += (float) Math.sin(p.phase) * p.swing;
            p.phase += 0.02f;

            // Bubble has risen past the top edge: respawn it below the view
            if (p.posY + p.radius * getResources().getDisplayMetrics().density < 0) {
                particles.set(i, createParticle(w, h, false));
            }
        }
    }

    private Particle createParticle(int w, int h, boolean randomY) {
        Particle p = new Particle();
        p.posX = random.nextFloat() * w;
        // The radius is multiplied by density only when drawn or tested against an edge.
        p.radius = minRadius + random.nextFloat() * (maxRadius - minRadius);
        // Initial particles are scattered over the whole view. Respawned ones start fully hidden,
        // 0 to 50 px beyond the drawn radius below the bottom edge, and rise into view.
        p.posY = randomY ? (random.nextFloat() * h)
                : (h + p.radius * getResources().getDisplayMetrics().density + random.nextFloat() * 50);
        // Alpha 0.08 to 0.23 maps in onDraw to a paint alpha of 20 to 58 out of 255.
        p.alpha = 0.08f + random.nextFloat() * 0.15f;
        p.speed = -(0.3f + random.nextFloat() * 0.5f);
        // swing lies in [-0.15, 0.15), so a bubble drifts sideways by at most 0.15 px per frame,
        // with direction set by its sign and phase.
        p.swing = (random.nextFloat() - 0.5f) * 0.3f;
        p.phase = random.nextFloat() * (float) Math.PI * 2;
        return p;
    }

    public void startAnimation() {
        if (running) return;
        running = true;
        animator = ValueAnimator.ofFloat(0, 1);
        // The 0-to-1 value is never read; the endlessly repeating animator serves only as a
        // per-frame tick for the update listener.
        animator.setDuration(50);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            updateParticles();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        running = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first layout the size is zero and no particles exist, so starting is left to
        // onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        for (Particle p : particles) {
            paint.setColor(color);
            paint.setAlpha((int) (p.alpha * 255));
            canvas.drawCircle(p.posX, p.posY, p.radius * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change rebuilds all particles for the new bounds, dropping their current
        // positions.
        if (w > 0 && h > 0) {
            initParticles();
            startAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (getWidth() > 0 && getHeight() > 0) {
                startAnimation();
            }
        } else {
            stopAnimation();
        }
    }

    /**
     * Count and radius range change together; particles are rebuilt at once only if the view has a
     * size, otherwise the next onSizeChanged picks up the new values.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        if (compactMode) {
            this.particleCount = 5;
            this.minRadius = 4f;
            this.maxRadius = 12f;
        } else {
            this.particleCount = 10;
            this.minRadius = 8f;
            this.maxRadius = 28f;
        }
        if (getWidth() > 0 && getHeight() > 0) {
            initParticles();
        }
    }

    private static class Particle {
        float posX, posY, radius, alpha, speed, swing, phase;
    }
}
