/*
 * Pauses the endlessly repeating auto-scroll animator at the end of each round, commits the offset
 * the round ended on, and posts a task that resumes it one second later. Both the start of the
 * animator and each resume stop the loop once the pager is on its last page. Otherwise they mark
 * the swipe as heading to the next page.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class AutoScrollListener implements Animator.AnimatorListener {
    public final AutoScroller owner;

    public AutoScrollListener(AutoScroller owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // 此回调是在当前动画一轮结束时抛出
        // 所以可以作为暂停动画的时机记录点
        // 每轮结束后在当前画面停留一段时间再继续下一轮

        if (owner.animator == null) return;

        // Value 0 at the end of a round maps to offset 0, or pageWidth when reversed, so this
        // commits exactly where the update listener last placed the pointer.
        PagerSwipeController.applyDragOffset(owner.pager, owner.pager.reverse ? owner.pager.pageWidth : 0);

        owner.animator.pause();
        // Removing the earlier restart task first keeps at most one resume pending on the page
        // host.
        if (owner.restartTask != null) {
            owner.pager.pageHost.removeCallbacks(owner.restartTask);
        }
        owner.restartTask = this::resumeAnimation;
        owner.pager.pageHost.postDelayed(owner.restartTask, 1000);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.pager.isLastPage()) {
            // 重置状态
            owner.cancelTasks();
        } else {
            if (owner.pager.hasNextPage()) {
                owner.pager.swipeState = PagerSwipeController.SWIPE_STATE_NEXT;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // consider as infinity animator
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    /**
     * The last-page check is repeated here because the page may have changed during the one-second
     * pause.
     */
    public void resumeAnimation() {
        ValueAnimator animator = owner.animator;
        if (animator == null) return;
        if (owner.pager.isLastPage()) {
            // 重置状态
            owner.cancelTasks();
        } else {
            if (owner.pager.hasNextPage()) {
                owner.pager.swipeState = PagerSwipeController.SWIPE_STATE_NEXT;
            }
        }
        animator.resume();
    }
}
