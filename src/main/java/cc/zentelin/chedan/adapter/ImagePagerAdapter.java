/*
 * Feeds a looping banner ViewPager from a list of tagged ImageViews. The pager is told there are
 * 200 pages, and each page index wraps onto a slide by modulo. The slide's image is loaded from
 * the "ImageUrl" in its Bundle tag. The adapter is every page's click listener, and a click opens
 * DetailActivity or QuarrelActivity with that same Bundle, chosen by its "type". Each slide's tag
 * must therefore be a Bundle holding "ImageUrl" and "type".
 */
package cc.zentelin.chedan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.zentelin.chedan.DetailActivity;
import cc.zentelin.chedan.QuarrelActivity;
import cc.zentelin.chedan.R;
import cc.zentelin.chedan.choiceness.BannerHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
	private ArrayList<ImageView> images;

	private Context context;

	private BannerHandler listener;

	private ViewPager pager;

	private DisplayImageOptions displayOptions;

	public ImagePagerAdapter(Context context, ViewPager pager,
			ArrayList<ImageView> images, BannerHandler listener) {
		this.images = images;
		this.context = context;
		this.pager = pager;
		this.listener = listener;
		// Images are cached on disk but not in memory, so a revisited slide loads from disk.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).build();
	}

	/**
	 * Removes the page's view; instantiateItem puts a slide's view on one page at a time.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// An empty list must report 0 pages, or instantiateItem would compute position % 0 and
		// throw ArithmeticException.
		if (images.size() == 0) {
			return 0;
		}
		// A fixed 200 pages lets swiping run past the last slide: with 3 slides, page 7 shows
		// slide 7 % 3 = 1.
		return 200;
	}

	/**
	 * Number of distinct slides, for callers that need it rather than the 200 pages the pager
	 * sees.
	 */
	public int getRealCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int curPostion = position % images.size();
		// Keeps the index within 0 to size - 1 should a negative position arrive.
		if (curPostion < 0) {
			curPostion += images.size();
		}
		ImageView imageView = images.get(curPostion);
		// A View can have only one parent: while the slide is on another page (the pager keeps
		// two pages either side, which wrap onto the same slide when there are fewer than five),
		// this page gets a view of its own with the same tag.
		if (imageView.getParent() != null) {
			Bundle tag = (Bundle) imageView.getTag();
			imageView = new ImageView(context);
			imageView.setTag(tag);
		}
		imageView.setOnClickListener(this);
		Bundle bundle = (Bundle) imageView.getTag();
		String imageUrl = bundle.getString("ImageUrl");
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				displayOptions, new PagerImageLoadingListener(this));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is the ImageView itself, as returned by instantiateItem.
		return arg0 == arg1;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = (Bundle) v.getTag();
		String type = bundle.getString("type");
		// type must be non-null; any value other than "article" opens QuarrelActivity.
		if (type.equals("article")) {
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtras(bundle);
			// context must be an Activity for the transition call that follows.
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.slide_right,
					R.anim.stop);
		} else {
			Intent intent = new Intent(context, QuarrelActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.slide_right,
					R.anim.stop);
		}
	}
}
