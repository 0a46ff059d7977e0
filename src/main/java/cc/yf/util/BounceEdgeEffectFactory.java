/*
 * Replaces RecyclerView's glow edge effect with a springy shift of the list's children. While the
 * user pulls past an edge, each child moves by a fraction of the list's width or height. On
 * release, a spring brings child 0 back to zero, and its update listener copies each frame's value
 * onto the other children. A fling that hits the edge instead starts a spring from the fling
 * velocity. Each effect holds at most one animation and cancels it before starting another or when
 * a new pull arrives.
 */
package cc.yf.util;

import android.graphics.Canvas;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 边缘效果工厂类，用于实现弹簧回弹效果
 * 替代默认的阴影效果
 */
public class BounceEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {

    // 平移幅度常量
    private static final float OVERSCROLL_TRANSLATION_MAGNITUDE = 0.3f; // 过度滚动时的移动幅度
    /**
     * Scales the absorbed fling velocity before it seeds the spring, so a velocity of 4000 starts
     * the spring at 2000.
     */
    private static final float FLING_TRANSLATION_MAGNITUDE = 0.5f; // 快速滑动时的移动幅度

    @NonNull
    @Override
    protected EdgeEffect createEdgeEffect(@NonNull RecyclerView recyclerView, int direction) {
        // One effect is created per edge, and its direction decides both the axis and the sign of
        // the movement.
        return new BounceEdgeEffect(recyclerView, direction);
    }

    /**
     * 自定义的边缘效果类，使用SpringAnimation实现弹簧效果
     */
    private static class BounceEdgeEffect extends EdgeEffect {
        private final RecyclerView recyclerView;
        private final int direction;
        /**
         * Single animation slot: every start or pull cancels the previous animation, and
         * isFinished reads this field.
         */
        private SpringAnimation animation;

        public BounceEdgeEffect(RecyclerView recyclerView, int direction) {
            super(recyclerView.getContext());
            this.recyclerView = recyclerView;
            this.direction = direction;
        }

        /**
         * The glow is sized to zero and never drawn. Returning false asks for no further frame, so
         * the visible effect comes only from the child translations.
         */
        @Override
        public boolean draw(Canvas canvas) {
            // 不绘制阴影，返回false
            setSize(0, 0);
            return false;
        }

        /**
         * 检查动画是否正在运行
         * 
         * @return 如果动画不存在或者不在运行状态，返回true
         */
        @Override
        public boolean isFinished() {
            // A pull cancels any animation, so an effect that is only being pulled reports
            // finished.
            return animation == null || !animation.isRunning();
        }

        /**
         * 处理快速滑动效果
         */
        @Override
        public void onAbsorb(int velocity) {
            // Bottom and right edges flip the sign so content moves back from the edge it hit. A
            // velocity of 3000 gives -1500 at the bottom and +1500 at the top. Cancelling the old
            // animation first keeps two springs from driving the same children.
            super.onAbsorb(velocity);

            // 根据方向确定速度的正负
            float finalVelocity = velocity * FLING_TRANSLATION_MAGNITUDE *
                    (direction == RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM ||
                            direction == RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT ? -1 : 1);

            // 根据滚动方向确定是水平还是垂直滚动
            boolean isHorizontal = (direction == RecyclerView.EdgeEffectFactory.DIRECTION_LEFT ||
                    direction == RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT);

            // 如果有正在进行的动画，先取消
            if (animation != null) {
                animation.cancel();
            }

            // 创建新的弹簧动画
            animation = createFlingAnimation(isHorizontal, finalVelocity);
            animation.start();
        }

        /**
         * 创建快速滑动时的弹簧动画
         */
        private SpringAnimation createFlingAnimation(boolean isHorizontal, float velocity) {
            // 选择要动画的属性：水平或垂直移动
            FloatPropertyCompat<View> property = isHorizontal ? DynamicAnimation.TRANSLATION_X
                    : DynamicAnimation.TRANSLATION_Y;

            // 创建弹簧动画并设置初始速度
            SpringAnimation springAnimation = new SpringAnimation(
                    recyclerView.getChildAt(0), // 应用动画的视图
                    property) // 要动画的属性
                    .setStartVelocity(velocity) // 设置初始速度
                    .setSpring(new SpringForce()
                            .setFinalPosition(0f) // 目标位置
                            .setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY) // 弹簧阻尼比
                            .setStiffness(SpringForce.STIFFNESS_LOW)); // 弹簧刚度

            // 添加动画更新监听器
            springAnimation.addUpdateListener((animation, value, velocity1) -> {
                // 实现弹簧效果的核心逻辑
                onFlingUpdate(isHorizontal, animation, value, velocity1);
            });

            // The returned spring animates only child 0. The listener added above copies each
            // frame's value onto the other children.
            return springAnimation;
        }

        /**
         * 处理快速滑动动画的每一帧更新
         */
        private void onFlingUpdate(boolean isHorizontal, DynamicAnimation animation, float value, float velocity) {
            // 为每个子视图应用动画值
            for (int i = 1; i < recyclerView.getChildCount(); i++) {
                // The loop starts at index 1 because the spring itself already sets child 0's
                // translation.
                if (isHorizontal) {
                    recyclerView.getChildAt(i).setTranslationX(value);
                } else {
                    recyclerView.getChildAt(i).setTranslationY(value);
                }
            }
        }

        /**
         * 处理拉动效果
         */
        @Override
        public void onPull(float deltaDistance) {
            // Applies the shift after the base class records the pull.
            super.onPull(deltaDistance);
            // 应用过度滚动效果
            applyOverscroll(deltaDistance);

        }

        /**
         * 应用过度滚动效果，使内容跟随手指移动
         */
        private void applyOverscroll(float deltaDistance) {
            // 根据滚动方向决定是正向还是负向移动
            int direction = (this.direction == RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM ||
                    this.direction == RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT) ? -1 : 1;

            // 计算实际的平移距离
            float translation = direction *
                    (this.direction == RecyclerView.EdgeEffectFactory.DIRECTION_LEFT ||
                            this.direction == RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT ? recyclerView.getWidth()
                                    : recyclerView.getHeight())
                    * deltaDistance * OVERSCROLL_TRANSLATION_MAGNITUDE;

            // 根据方向应用平移
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                // The translation is added to each child's current offset, so successive pulls
                // accumulate. Example: with height 1000 and deltaDistance 0.02 at the top edge,
                // each call shifts 1000 × 0.02 × 0.3 = +6 px, and -6 px at the bottom. Child 0
                // moves too, so it stays aligned with the children the spring later mirrors.
                if (this.direction == RecyclerView.EdgeEffectFactory.DIRECTION_LEFT ||
                        this.direction == RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT) {
                    recyclerView.getChildAt(i).setTranslationX(
                            recyclerView.getChildAt(i).getTranslationX() + translation);
                } else {
                    recyclerView.getChildAt(i).setTranslationY(
                            recyclerView.getChildAt(i).getTranslationY() + translation);
                }
            }

            // 如果有正在进行的动画，取消它
            if (animation != null) {
                // A new pull stops any spring in progress so the finger controls the offsets. The
                // shift applied just above stays in place.
                animation.cancel();
            }
        }

        /**
         * 处理释放事件
         */
        @Override
        public void onRelease() {
            // Springs back only when child 0 is displaced on this edge's axis. With no children or
            // a zero offset nothing starts, since child 0 is the view the spring animates.
            super.onRelease();
            // 判断是否水平滚动
            boolean isHorizontal = (direction == RecyclerView.EdgeEffectFactory.DIRECTION_LEFT ||
                    direction == RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT);

            // 只有当子视图的位置已经改变时，才执行回弹动画
            if (recyclerView.getChildCount() > 0 &&
                    (isHorizontal ? recyclerView.getChildAt(0).getTranslationX() != 0
                            : recyclerView.getChildAt(0).getTranslationY() != 0)) {
                springBack(isHorizontal);
            }
        }

        /**
         * 处理指定位置的拉动效果
         */
        @Override
        public void onPull(float deltaDistance, float displacement) {
            // Both onPull overloads go through applyOverscroll, so content shifts the same way
            // whether or not a finger position is given.
            super.onPull(deltaDistance, displacement);
            // 应用过度滚动效果
            applyOverscroll(deltaDistance);
        }

        /**
         * 执行回弹动画
         * 
         * @param isHorizontal 是否水平方向
         */
        private void springBack(boolean isHorizontal) {
            // Cancelling before replacing stops the old listener from writing to the children. The
            // new spring starts from child 0's current offset with no initial velocity and settles
            // at 0.
            if (animation != null) {
                animation.cancel();
            }
            // 创建回弹动画，动画对象是第一个子视图
            animation = new SpringAnimation(recyclerView.getChildAt(0),
                    isHorizontal ? DynamicAnimation.TRANSLATION_X : DynamicAnimation.TRANSLATION_Y)
                    .setSpring(new SpringForce()
                            .setFinalPosition(0f) // 回到初始位置
                            .setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY) // 阻尼比控制回弹效果
                            .setStiffness(SpringForce.STIFFNESS_LOW)); // 刚度值控制回弹速度

            // 添加动画更新监听器
            animation.addUpdateListener((animation, value, velocity) -> {
                // 对每个子视图应用相同的动画效果
                onSpringUpdate(isHorizontal, animation, value, velocity);
            });

            // 启动动画
            animation.start();
        }

        /**
         * 处理弹簧动画的每一帧更新
         */
        private void onSpringUpdate(boolean isHorizontal, DynamicAnimation animation, float value, float velocity) {
            // 为每个子视图应用动画值
            for (int i = 1; i < recyclerView.getChildCount(); i++) {
                // Same mirroring as onFlingUpdate: the spring moves child 0, and the others follow
                // its value each frame.
                if (isHorizontal) {
                    recyclerView.getChildAt(i).setTranslationX(value);
                } else {
                    recyclerView.getChildAt(i).setTranslationY(value);
                }
            }
        }
    }
}
