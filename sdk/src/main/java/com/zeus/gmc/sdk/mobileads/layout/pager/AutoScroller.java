/*
 * Runs automatic paging. scheduleIdle waits three seconds and then calls startLoop, which runs a
 * repeating 1→0 animator; each value becomes a pointer position across the page width and is fed
 * to the pager as if it were dragged. AutoScrollListener pauses the animator between rounds.
 * cancelTasks stops the animator and removes both posted tasks, and scheduleIdle and startLoop
 * call it first, so a new start replaces any running loop or pending task.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.animation.ValueAnimator;

public final class AutoScroller {

    public final PagerSwipeController pager;

    // 每轮结束后延迟恢复动画的 Runnable
    public Runnable restartTask;
    // 延迟启动自动滑动的 Runnable
    public Runnable idleTask;

    public ValueAnimator animator = null;

    public final ValueAnimator.AnimatorUpdateListener updateListener;
    public final AutoScrollListener animatorListener;

    public final long durationMs;

    public AutoScroller(PagerSwipeController owner) {
        this.pager = owner;
        this.updateListener = currAnimator -> {
            if (owner.isLastPage()) return;
            float value = (float) currAnimator.getAnimatedValue();
            // For example, a value of 0.25 with pageWidth 400 gives 100, or 300 when reversed; the
            // cross position stays at half the page height.
            int position = (int) (value * owner.pageWidth);
            if (owner.reverse) {
                position = owner.pageWidth - position;
            }
            owner.dispatchPointer(position,
                    owner.pageHeight / 2);
        };
        this.animatorListener = new AutoScrollListener(this);
        // The round length is read once here, so changing the settle duration later does not
        // affect this scroller.
        this.durationMs = PagerSwipeController.getSettleDuration(owner);
    }

    public void cancelTasks() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (restartTask != null) {
            pager.pageHost.removeCallbacks(restartTask);
            restartTask = null;
        }
        if (idleTask != null) {
            pager.pageHost.removeCallbacks(idleTask);
            idleTask = null;
        }
    }

    public void scheduleIdle() {
        cancelTasks();
        if (idleTask != null) {
            pager.pageHost.removeCallbacks(idleTask);
        }
        idleTask = this::startLoop;
        pager.pageHost.postDelayed(idleTask, 3000);
    }

    public void startLoop() {
        cancelTasks();
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(durationMs);       // 每轮滑动时长
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(animatorListener);
        animator.addUpdateListener(updateListener);
        // 自动滑动使用 next 状态
        pager.swipeState = PagerSwipeController.SWIPE_STATE_NEXT;
        animator.start();
    }

}
