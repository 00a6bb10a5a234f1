package cc.zentelin.chedan.choiceness;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// 轮播消息处理器
public class BannerHandler extends Handler {
	final ChoicenessController controller;
	private WeakReference<ChoicenessController> controllerRef;
	private int position = 0;

	protected BannerHandler(ChoicenessController controller,
			@SuppressWarnings("rawtypes") WeakReference controllerRef) {
		super();
		this.controller = controller;
		this.controllerRef = controllerRef;
	}

	/**
	 * Messages: 1 advances the banner and re-posts itself every 4000 ms, 3 restarts that loop, 4
	 * sets the current page from arg1.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ChoicenessController liveController = (ChoicenessController) controllerRef
				.get();
		if (liveController != null) {
			// Removing any queued 1 first keeps only one auto-advance timer pending, even when 3
			// and 1 arrive close together.
			// Message 4 only records the page that a switch selected: it keeps the pending timer,
			// or a switch without a scroll (as when the slides load) would stop the auto-advance.
			if (msg.what != 4 && liveController.bannerHandler.hasMessages(1))
				controller.bannerHandler.removeMessages(1);
			switch (msg.what) {
			case 1:
				// 切换到下一页
				position++;
				// With no banners or an empty adapter the page is left alone, but the next tick is
				// still scheduled.
				if (controller.slideCount != 0
						&& controller.headViewAdapter.getRealCount() > 0) {
					// Position wraps back into the range 100..199 at the same offset modulo
					// bannerCount. Example: with 3 banners, islice is 1 and 200 becomes 101,
					// because 101 % 3 is 2, the same as 200 % 3; the pager first jumps without
					// animation to 100, which shows the same banner as 199.
					int islice = 100 % controller.slideCount;
					if (position >= 200) {
						position = 100 + islice;
						liveController.viewPager.setCurrentItem(position - 1, false);
					}
					liveController.viewPager.setCurrentItem(position, true);
					controller.scroller.setmDuration(500);
				}
				// This runs after the switch to a page, so the loop keeps going until the
				// controller reference is cleared.
				controller.bannerHandler.sendEmptyMessageDelayed(1, 4000);
				break;
			case 3:
				// 重新开始自动滚动
				controller.bannerHandler.sendEmptyMessageDelayed(1, 4000);
				break;
			case 4:
				position = msg.arg1;
				break;
			default:
				break;
			}
		}

	}
}
