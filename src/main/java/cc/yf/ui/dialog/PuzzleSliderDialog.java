/*
 * A slider captcha dialog: it fetches puzzle parameters from the server, draws a random gradient
 * background with a puzzle-shaped hole and a matching movable block, and sends the dragged
 * position back for verification. onCreate binds the views and calls loadCaptcha, whose success
 * callback posts generatePuzzle so that it runs after layout. The server response overwrites
 * bgWidth, bgHeight, blockSize, targetX and targetY, and generatePuzzle stores the measured width
 * in actualBgWidth. handleTouch reads that width to clamp the drag and to scale the final offset
 * back into server units for verify. A passed check notifies VerifyListener and dismisses the
 * dialog; a failed one shakes the block and resets the slider.
 */
package cc.yf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.yf.R;
import cc.yf.bean.SliderBean;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Every view field is assigned in bindViews, so the other methods only work once onCreate has run.
 */
public class PuzzleSliderDialog extends Dialog {
    private ImageView backgroundView;
    private ImageView blockView;
    private ImageView sliderButton;
    private TextView tipText;
    private ImageView refreshView;
    private ImageView closeView;

    //actualBgWidth, 用于校验的真实图片大小
    private int actualBgWidth = 0;
    /**
     * These are design-unit sizes, turned into pixels by dpToPx. They are defaults until
     * loadCaptcha replaces them with server values, and bgWidth is also the unit that posX is
     * converted to.
     */
    private int bgWidth = 280;
    private int bgHeight = 160;

    /**
     * Side of the square puzzle piece in design units, before scaling to the measured view.
     */
    private int blockSize = 50;
    /**
     * The slider's translation when the finger went down; each move adds the raw finger delta to
     * it.
     */
    private float dragOffset = 0;
    /**
     * Set only by ACTION_DOWN on the slider button, so MOVE or UP events without a preceding DOWN
     * are ignored.
     */
    private boolean dragging = false;


    private CloseListener closeListener;
    private VerifyListener verifyListener;
    /**
     * Issued by the server in loadCaptcha and echoed back unchanged by verify.
     */
    private String sliderId;
    /**
     * Logged against posX for comparison only; the pass or fail decision comes from the verify
     * response.
     */
    private int targetX;
    private int targetY;
    private float touchStartX;
    /**
     * Time of the last ACTION_DOWN, sent as the "timestamp" verify parameter.
     */
    private long touchStartTime;


    public PuzzleSliderDialog(@NonNull Context context) {
        super(context, R.style.loadDialog);
    }

    private void bindViews() {
        RelativeLayout relativeLayoutImageArea = findViewById(R.id.rl_image_area);
        backgroundView = findViewById(R.id.iv_background);
        blockView = findViewById(R.id.iv_block);
        View sliderBar = findViewById(R.id.slider_bar);
        sliderButton = findViewById(R.id.iv_slider_btn);
        tipText = findViewById(R.id.tv_tip);
        refreshView = findViewById(R.id.iv_refresh);
        closeView = findViewById(R.id.iv_close);
        refreshView.setOnClickListener(this::onRefreshClick);
        closeView.setOnClickListener(this::onCloseClick);

        // Only the slider button listens for touches; blockView just mirrors its translation.
        sliderButton.setOnTouchListener((view, motionEvent) -> handleTouch(view, motionEvent));
    }

    /**
     * Returning true on DOWN is what makes Android deliver the rest of the gesture to this
     * listener.
     */
    private boolean handleTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // The button moves under the finger through its translation, so view-relative
                // coordinates would shift with it; screen coordinates keep delta stable.
                touchStartX = motionEvent.getRawX();  // ⭐ 全程用 raw 坐标
                touchStartTime = System.currentTimeMillis();
                dragOffset = sliderButton.getTranslationX();
                dragging = true;
                tipText.setText("拖动滑块完成拼图");
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                // Example: DOWN at rawX 200 with offset 0, MOVE to 350, so the new offset is 150
                // px before clamping.
                float moveX = motionEvent.getRawX();
                float delta = moveX - touchStartX;
                float newOffset = dragOffset + delta;

                int maxOffset;
                // Example: actualBgWidth 840 px, blockSize 50 dp at density 3 gives 150 px, so the
                // slider can move 0 to 690 px.
                if (actualBgWidth > 0) {
                    // 使用真实图片宽度
                    maxOffset = actualBgWidth - dpToPx(blockSize);
                } else {
                    // 使用设计宽度
                    maxOffset = dpToPx(bgWidth - blockSize);
                }

                // The clamp keeps the block inside the image so it can never be dragged past
                // either edge.
                if (newOffset < 0) newOffset = 0;
                if (newOffset > maxOffset) newOffset = maxOffset;

                sliderButton.setTranslationX(newOffset);
                blockView.setTranslationX(newOffset);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }

                dragging = false;

                // ✅ 1️⃣ 只从 View 获取像素偏移
                float finalPx = sliderButton.getTranslationX();

                // posX is the offset in server units; the translation is read again rather than
                // taking newOffset, because an UP may arrive without any MOVE.
                int posX;
                // The measured width and bgWidth play the same roles as in generatePuzzle.
                // Example: 420 px of 840 px with bgWidth 280 gives posX 140.
                if (actualBgWidth > 0) {
                    // 使用真实图片宽度计算
                    posX = (int) (finalPx / actualBgWidth * bgWidth);
                } else {
                    // 使用 dp 计算
                    float density = getContext().getResources().getDisplayMetrics().density;
                    // Fallback before any puzzle is drawn: pixels divided by density give dp, e.g.
                    // 300 px at density 3 is 100.
                    posX = (int) (finalPx / density);
                }
                Log.d("SliderCaptcha", "finalPx=" + finalPx + ", actualBgWidth=" + actualBgWidth + ", posX=" + posX +
                        ", targetX=" + targetX + ", diff=" + Math.abs(posX - targetX));
                // Each completed gesture sends exactly one verify request.
                verify(posX);
                return true;
        }
        return false;
    }

    private void showNetworkError() {
        tipText.setText("网络错误，点击刷新");
    }

    /**
     * The code argument is ignored; only the server message is shown.
     */
    private void showVerifyErrorAndReset(int code, String msg) {
        tipText.setText(msg);
        resetSlider();
    }

    private void showLoadError(int code, String msg) {
        tipText.setText("加载失败，点击刷新");
    }

    /**
     * Can be called again through the refresh button, which starts a new puzzle round with new
     * server values.
     */
    private void loadCaptcha() {
        tipText.setText("加载中...");
        resetSlider(); // ⭐ 很关键：每次刷新滑块回原点
        // The request has no parameters; everything the puzzle needs comes back in SliderBean.
        Map<String, Object> params = new HashMap<>();
        QJHttpMethod.getSlider(params,
                new IHttpCallBack<QJHttpResult<SliderBean>>() {
                    @Override
                    public void onSuccess(QJHttpResult<SliderBean> result) {
                        // A missing data body is treated like a failed load, leaving the previous
                        // values and drawing in place.
                        if (result.isSuccessful() && result.getData() != null) {
                            SliderBean data = result.getData();
                            sliderId = data.getSlider_id();
                            targetX = data.getTarget_x();
                            targetY = data.getTarget_y();
                            // These values must be set before schedulePuzzleDraw, because
                            // generatePuzzle reads them for scaling and placement.
                            bgWidth = data.getBg_width();
                            bgHeight = data.getBg_height();
                            blockSize = data.getBlock_size();
                            Log.d("SliderCaptcha", data.toString());
                            schedulePuzzleDraw();
                            tipText.setText("拖动滑块完成拼图");
                        } else {
                            tipText.setText("加载失败，点击刷新");
                        }
                    }
                },
                () -> showNetworkError(),
                (code, msg) -> showLoadError(code, msg)
        );
    }

    /**
     * Translation is relative to each view's layout position, so 0 puts button and block back at
     * their start.
     */
    private void resetSlider() {
        dragOffset = 0;                  // 1️⃣ 重置拖动偏移
        sliderButton.setTranslationX(0); // 2️⃣ 滑块回到初始位置
        blockView.setTranslationX(0);    // 3️⃣ 滑块图也回到初始位置
    }

    /**
     * One step in a chained shake: nudgeRight +10, then -20, +20, -10, each 50 ms. The steps add
     * up to zero, so the block ends where it began.
     */
    private void shakeLeft() {
        blockView.animate()
                .translationXBy(-20)
                .setDuration(50)
                .withEndAction(this::shakeRight)
                .start();
    }

    private void shakeRight() {
        blockView.animate()
                .translationXBy(20)
                .setDuration(50)
                .withEndAction(this::shakeSettle)
                .start();
    }

    private void shakeSettle() {
        blockView.animate()
                .translationXBy(-10)
                .setDuration(50)
                .start();
    }

    /**
     * Starting point of the failure shake; each step starts the next one from its end action.
     */
    private void nudgeRight() {
        blockView.animate()
                .translationXBy(10)
                .setDuration(50)
                .withEndAction(this::shakeLeft)
                .start();
    }

    /**
     * The success and failure UI updates are posted on backgroundView, so they run on the view's
     * thread with a delay.
     */
    private void verify(int posX) {
        tipText.setText("验证中...");
        Map<String, Object> params = new HashMap<>();
        params.put("slider_id", sliderId);
        params.put("pos_x", posX);
        // Server-side checks get the gesture start time, not the time of release.
        params.put("timestamp", touchStartTime);
        Log.d("SliderCaptcha", "verify: posX=" + posX +
                ", targetX=" + targetX +
                ", diff=" + Math.abs(posX - targetX));
        QJHttpMethod.verifySlider(params,
                new IHttpCallBack<QJHttpResult<JSONObject>>() {
                    @Override
                    public void onSuccess(QJHttpResult<JSONObject> data) {
                        if (data.isSuccessful()) {
                            tipText.setText("✓ 验证成功");
                            tipText.setTextColor(Color.parseColor("#4CAF50"));
                            // 通知监听者
                            if (verifyListener != null) {
                                verifyListener.onVerifyResult("success", sliderId);
                            }
                            // The 600 ms delay leaves the green success text visible before the
                            // dialog closes.
                            backgroundView.postDelayed(() -> dismissDialog(), 600);
                        } else {
                            // data.msg is shown as is; a null value would print as the text
                            // "null".
                            tipText.setText("✗ " + data.msg);
                            tipText.setTextColor(Color.parseColor("#F44336"));
                            // 轻微回弹动画
                            nudgeRight();
                            // 延迟重置
                            backgroundView.postDelayed(() -> resetSuccessState(), 800);
                        }
                    }
                },
                () -> showNetworkErrorAndReset(),
                (code, msg) -> showVerifyErrorAndReset(code, msg)
        );
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Also restores the neutral grey text color that the failure path replaced with red.
     */
    private void resetSuccessState() {
        resetSlider();
        tipText.setText("拖动滑块完成拼图");
        tipText.setTextColor(Color.parseColor("#666666"));
    }

    private void showNetworkErrorAndReset() {
        tipText.setText("网络错误");
        resetSlider();
    }

    /**
     * Runs through backgroundView.post, after layout, so the view usually has its real size by
     * now.
     */
    private void generatePuzzle() {
        try {
            // 1. 获取背景容器尺寸
            int viewWidth = backgroundView.getWidth();
            int viewHeight = backgroundView.getHeight();

            Log.d("SliderCaptcha", "viewWidth=" + viewWidth + ", viewHeight=" + viewHeight );

            // A size of zero means layout has not happened yet; the design size in pixels stands
            // in for it.
            if (viewWidth <= 0) {
                viewWidth = dpToPx(bgWidth);
            }
            if (viewHeight <= 0) {
                viewHeight = dpToPx(bgHeight);
            }
            // From here on handleTouch uses this width, not bgWidth, for clamping and scaling.
            actualBgWidth = viewWidth; // 记录真实图片宽度

            // 2. 生成背景
            Bitmap background = createBackground(viewWidth, viewHeight);
            if (background == null) {
                tipText.setText("生成背景失败");
                return;
            }

            // 3. 计算缩放比例
            float scaleX = (float) viewWidth / dpToPx(bgWidth);
            // Scale converts design-space pixels to the measured view; e.g. view 840 px over 280
            // dp at density 3 gives 1.0.
            float scaleY = (float) viewHeight / dpToPx(bgHeight);

            // 4. 计算拼图块坐标和大小（转换为实际像素）
            int finalTargetX = (int) (dpToPx(targetX) * scaleX);
            int finalTargetY = (int) (dpToPx(targetY) * scaleY);
            // The smaller scale keeps the piece square and within the tighter dimension.
            int finalPieceSize = (int) (dpToPx(blockSize) * Math.min(scaleX, scaleY));

            // 确保拼图块尺寸合理
            if (finalPieceSize < 30) {
                // Below 30 px, the unscaled dp size is used instead.
                finalPieceSize = dpToPx(blockSize);
            }

            // padding equals the bump radius, the extra room the piece needs above and right of
            // its square.
            int padding = finalPieceSize / 5;
            // The top edge must be at least radius plus 5 px down so the top bump stays on the
            // bitmap. Example: piece 150 gives padding 30, so minY is 35.
            int minY = padding + 5;
            if (finalTargetY < minY) finalTargetY = minY;
            // Bottom clamp wins over the top clamp when the view is shorter than the piece plus
            // margins.
            if (finalTargetY + finalPieceSize > viewHeight - 5) {
                finalTargetY = viewHeight - finalPieceSize - 5;
            }
            // The right-side check keeps room for the radius padding beyond the square, then the
            // left edge is held at 5 px.
            if (finalTargetX + finalPieceSize + padding > viewWidth - 5) {
                finalTargetX = viewWidth - finalPieceSize - padding - 5;
            }
            if (finalTargetX < 5) finalTargetX = 5;

            // 5. 挖背景
            Bitmap bgWithHole = cutPieceHole(background, finalTargetX, finalTargetY, finalPieceSize);
            // The original background is left unchanged; the hole goes into a copy.
            if (bgWithHole != null) {
                backgroundView.setImageBitmap(bgWithHole);
            }

            // 6. 生成滑块
            Bitmap block = createBlockBitmap(background, finalTargetX, finalTargetY, finalPieceSize);
            // The block is cut from the same unholed background at the same coordinates, so its
            // pixels match the hole.
            if (block != null) {
                blockView.setImageBitmap(block);

                // ✅ 严格按照切图的大小设置 ImageView 大小
                int designBlockWidth = finalPieceSize + padding;
                int designBlockHeight = finalPieceSize + padding;

                // The cast requires blockView's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blockView.getLayoutParams();
                params.width = designBlockWidth;
                params.height = designBlockHeight;
                blockView.setLayoutParams(params);

                // ✅ Y轴定位：从切图的 Y=0 开始对齐
                float topY = finalTargetY - padding;
                // The piece's square begins padding px below the top of its bitmap, so the view
                // sits padding above the hole's top.
                blockView.setY(topY);
                // 初始重置 X 轴偏移
                blockView.setTranslationX(0);
            }
            // Recycling must come after both cutPieceHole and createBlockBitmap, since both read
            // this bitmap.
            if (!background.isRecycled()) {
                background.recycle();
            }
            Log.d("SliderCaptcha", "generatePuzzle success");

        } catch (Exception e) {
            Log.e("SliderCaptcha", "generatePuzzle error: " + e.getMessage(), e);
            tipText.setText("生成失败，点击刷新");
        }
    }

    /**
     * Random colors and circles make each puzzle image look different.
     */
    private Bitmap createBackground(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //背景渐变配色
        int[][] gradients = new int[][]{
                {0xFF667EEA, 0xFF764BA2}, {0xFF11998E, 0xFF38EF7D}, {0xFFFC4A1A, 0xFFF7B733},
                {0xFF4FACFE, 0xFF00F2FE}, {0xFFF5AF19, 0xFFF12711} ,{0xFF8E2DE2, 0xFF4A00E0}, {0xFF00C6FF, 0xFF0072FF}
        };
        // One of seven gradient pairs runs diagonally from the top-left corner to the
        // bottom-right.
        int[] colorPair = gradients[new Random().nextInt(gradients.length)];
        LinearGradient gradient = new LinearGradient(
                0, 0, width, height,
                colorPair[0], colorPair[1], Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, paint);
        Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setColor(0x25FFFFFF);
        Random random = new Random();
        // Six translucent white circles with radius 30 to 79 px; centers are anywhere in the
        // bitmap, so circles may be cut off at the edges.
        for (int i = 0; i < 6; i++) {
            int cx = random.nextInt(width);
            int cy = random.nextInt(height);
            int radius = 30 + random.nextInt(50);
            canvas.drawCircle(cx, cy, radius, bubblePaint);
        }
        return bitmap;
    }

    /**
     * The path is built with radius pieceSize/5, the same as padding in generatePuzzle.
     */
    private Bitmap cutPieceHole(Bitmap background, int targetX, int targetY, int pieceSize) {
        // A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Path path = createPiecePath(targetX, targetY, pieceSize, pieceSize / 5);
        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes the pixels inside the path fully transparent instead of blending over them.
        clearPaint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        );
        canvas.drawPath(path, clearPaint);
        // Filling the cleared area with translucent black makes the hole a dark shape rather than
        // see-through.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#50000000")); // 半透明
        canvas.drawPath(path, paint);
        return result;
    }

    /**
     * Returns a square bitmap of pieceSize plus radius that holds the piece with its shadow,
     * clipped image and border.
     */
    private Bitmap createBlockBitmap(
            Bitmap background,
            int x,
            int y,
            int pieceSize) {
        int radius = pieceSize / 5;
        int padding = radius;
        // Example: piece 150 gives radius 30 and a 180 px square bitmap.
        int bitmapSize = pieceSize + padding;
        Bitmap block = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(block);
        // ✅ 使用相对坐标 (0, padding) 绘制拼图路径
        // 顶部和右侧的凸起各占 padding 的空间
        Path path = createPiecePath(0, padding, pieceSize, radius);

        // 外阴影
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(Color.parseColor("#60000000"));
        shadow.setMaskFilter(
                new BlurMaskFilter(4, BlurMaskFilter.Blur.OUTER)
        );
        // OUTER blur draws only outside the path edge, so the shadow does not darken the piece's
        // pixels.
        canvas.drawPath(path, shadow);
        // 内容
        canvas.save();
        // The negative offset maps background point (x, y) to (0, padding). Example: x 300, y 120,
        // padding 30 draws the background at (-300, -90).
        canvas.clipPath(path);
        // 背景图的 (x, y) 点刚好对齐到 canvas 的 (0, padding)
        canvas.drawBitmap(background, -x, -(y - padding), null);
        canvas.restore();
        // 白色描边
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2f);
        border.setColor(Color.WHITE);
        canvas.drawPath(path, border);
        return block;
    }

    /**
     * 创建拼图块路径：正方形，顶边和右边各带一个半圆凸起
     *
     * @param x        拼图块在背景图上的 x 坐标（px）
     * @param y        目标 Y（px）
     * @param size     拼图块边长（px）
     * @param cornerR  凸起半径（px）
     */
    private Path createPiecePath(int x, int y, int size, int cornerR) {
        // Angles follow Android Canvas: 0° points right, 90° points down, and a negative sweep
        // runs counterclockwise.
        Path path = new Path();
        float left = x, top = y;
        float right = x + size, bottom = y + size;
        // mid is half the side, so each arc is centered on its edge.
        int mid = size / 2;
        // 上边
        path.moveTo(left, top);
        path.lineTo(x + mid - cornerR, top);

        // Oval centered at (x+mid, y); sweeping from 180° through 270° lifts this arc cornerR
        // above the top edge.
        path.arcTo(x + mid - cornerR, y - cornerR,
                x + mid + cornerR, y + cornerR,
                180, -180, false);
        path.lineTo(right, top);
        // 右边
        path.lineTo(right, y + mid - cornerR);
        // Oval centered at (right, y+mid); starting at 270° and sweeping through 180°, this arc
        // passes cornerR to the left of the right edge.
        path.arcTo(right - cornerR, y + mid - cornerR,
                right + cornerR, y + mid + cornerR,
                270, -180, false);
        //下边
        path.lineTo(right, bottom);
        // close() draws the left edge back to the start corner.
        path.lineTo(left, bottom);
        path.close();
        return path;
    }

    //dp转px
    private int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.75 is
        // 137.5, which becomes 138.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    private  void schedulePuzzleDraw() {
        // post defers drawing until the view is laid out, so getWidth in generatePuzzle can return
        // the real size.
        backgroundView.post(() -> generatePuzzle());
    }

    private void onRefreshClick(View v) {
        loadCaptcha();
    }

    /**
     * Because onCreate makes the dialog non-cancelable, this button and a passed verification are
     * the only exits here.
     */
    private void onCloseClick(View v) {
        if (closeListener != null) {
            closeListener.onClose();
        }
        dismiss();
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * setContentView must come before bindViews, and bindViews before loadCaptcha, which uses the
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_puzzle_slider);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews();
        loadCaptcha();
    }

    /**
     * Called only when the user presses the close button, not when a passed verification dismisses
     * the dialog.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * The only call here passes "success" with the current sliderId; failures are not reported.
     */
    public interface VerifyListener {
        void onVerifyResult(String result, String sliderId);
    }
}
