/*
 * Once the header has been laid out, stores its height as the pull layout's maxOffset and scrolls
 * the layout's content up by that height. It then pins the header to that height and shortens the
 * middle view by the same amount.
 */
package cc.zentelin.chedan.View;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class PullLayoutHeaderListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullLayout pullLayout;

	PullLayoutHeaderListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	public void onGlobalLayout() {
		// The listener removes itself first, so this sizing runs on the first layout pass only.
		this.pullLayout.header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		pullLayout.maxOffset = this.pullLayout.header.getHeight();

		pullLayout.scrollTo(0, pullLayout.maxOffset);
		pullLayout.header.getLayoutParams().height = pullLayout.maxOffset;
		FrameLayout.LayoutParams collapseListLayoutParams = (FrameLayout.LayoutParams) pullLayout.middleView.getLayoutParams();
		collapseListLayoutParams.height = pullLayout.middleView.getHeight() - pullLayout.maxOffset;

		pullLayout.middleView.setLayoutParams(collapseListLayoutParams);
	}
}
