/*
 * A Scroller whose scrolls always last the stored duration, 400 ms unless changed, whichever
 * startScroll overload is called.
 */
package cc.zentelin.chedan.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 控制ViewPager切换动画时长的类（duration默认400，可以修改）
 * 
 * 
 */
public class DurationScroller extends Scroller {
	
	private int duration = 400;
	
	public int getmDuration() {
		return duration;
	}

	/**
	 * Takes effect on the next startScroll; a scroll already running keeps the duration it started
	 * with.
	 */
	public void setmDuration(int duration) {
		this.duration = duration;
	}

	public DurationScroller(Context context) {
		super(context);
	}
	
	
	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// 忽略传入的时长，始终使用设定的duration
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
