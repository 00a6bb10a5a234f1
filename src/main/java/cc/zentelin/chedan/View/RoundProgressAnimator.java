/*
 * Runnable that raises a RoundProgressBar's progress from 0 to the given maximum in about fifty
 * equal steps, sleeping 10 ms between updates; clearing running stops it early.
 */
package cc.zentelin.chedan.View;

/**
 * 圆环进度条动画线程
 */
class RoundProgressAnimator implements Runnable {
    private final int maxProgress;
    final RoundProgressBar progressBar;
    boolean running;
    int step;

    RoundProgressAnimator(RoundProgressBar progressBar, int max) {
        this.progressBar = progressBar;
        this.maxProgress = max;
        // Integer division gives 0 for max under 50, so step is at least 1; e.g. max 30 gives step
        // 1 and thirty updates.
        this.step = Math.max(max / 50, 1);
        // 一共50个阶段
        running = true;
    }

    @Override
    public void run() {
        int p = 0;
        while (p <= maxProgress && running) {
            // 若剩余progress<一个step，将剩余progress作为step
            if (p + step > maxProgress) {
                running = false;
                p = maxProgress;
            } else {
                p += step;
            }
            progressBar.setProgress(p);
            // 太快了，延迟
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
