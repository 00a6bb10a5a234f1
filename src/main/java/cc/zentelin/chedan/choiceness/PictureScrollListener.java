package cc.zentelin.chedan.choiceness;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses image loading while scrolling, loads more pictures when the list nears its end, and hides
 * or shows the tip depending on scroll direction.
 */
class PictureScrollListener extends PauseOnScrollListener
{
	private boolean scrolling;
	private boolean lastItemVisible;
	private int previousFirstItem;
	final PictureController owner;

	public PictureScrollListener(PictureController controller, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling)
	{
		super(imageLoader, pauseOnScroll, pauseOnFling);
		this.scrolling = false;
		this.previousFirstItem = 0;
		this.owner = controller;
	}


	@SuppressWarnings("unused")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		lastItemVisible = firstVisibleItem + visibleItemCount == totalItemCount;
		// Loads more when 5 or fewer items remain below the visible ones. The finished flag is
		// cleared immediately so that one load at a time is issued until the response sets it
		// again.
		if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount && owner.finished)
		{
			owner.loadMorePictures(false);
			owner.finished = false;
		}
		if (scrolling)
		{
			// Scrolling down hides the tip and scrolling up shows it; an unchanged position
			// returns early, so previousFirstItem is not updated.
			if (firstVisibleItem > previousFirstItem)
				owner.tipView.setVisibility(View.GONE);
			else if (firstVisibleItem < previousFirstItem)
				owner.tipView.setVisibility(View.VISIBLE);
			else
				return;
			previousFirstItem = firstVisibleItem;
		}
	}


	@SuppressWarnings("unused")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		super.onScrollStateChanged(view, scrollState);
		if (lastItemVisible)
		{
			
		}
		switch (scrollState)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			// Once scrolling stops at the top of the list, the tip is hidden.
			if (view.getFirstVisiblePosition() == 0)
				owner.tipView.setVisibility(View.GONE);
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;

		default:
			break;
		}
	}
}
