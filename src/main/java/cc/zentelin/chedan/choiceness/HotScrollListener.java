/*
 * Pauses image loading through its superclass while the hot list scrolls, and shows or hides the
 * controller's hintView by scroll direction. It keeps the first visible row from the last
 * direction change to compare against.
 */
package cc.zentelin.chedan.choiceness;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class HotScrollListener extends PauseOnScrollListener{
	final HotController controller;
    /**
     * True only from the start of a touch scroll or fling until the list goes idle, so onScroll
     * calls caused by layout changes do not toggle the tip.
     */
    private boolean scrolling = false;
    private boolean lastItemVisible;
    private int previousFirstItem = 0;

	public HotScrollListener(HotController controller, ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
		this.controller = controller;
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // totalItemCount includes the footer row, so this is true once the footer is on screen.
        lastItemVisible = (firstVisibleItem + visibleItemCount == totalItemCount);

        if (scrolling) {

            // Example: a first row of 3 after 5 shows the tip, and 5 after 3 hides it; an
            // unchanged first row returns without updating previousFirstItem.
            if (firstVisibleItem > previousFirstItem) {

                // Scrolling down

            	controller.hintView.setVisibility(View.GONE);

            } else if (firstVisibleItem < previousFirstItem) {

                // Scrolling up

            	controller.hintView.setVisibility(View.VISIBLE);

            } else {
                return;
            }

            previousFirstItem = firstVisibleItem;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
        // The superclass call pauses or resumes the image loader to match the new scroll state.
        super.onScrollStateChanged(view, scrollState);
        if (lastItemVisible) {

        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                // When the list comes to rest at its top row, the tip is hidden.
                if (view.getFirstVisiblePosition() == 0) {

                	controller.hintView.setVisibility(View.GONE);

                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
        }

    }
}
