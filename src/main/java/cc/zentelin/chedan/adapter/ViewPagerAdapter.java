/*
 * Pages through a fixed list of ready-made views. Each page's key object is the view itself, so
 * isViewFromObject only needs to compare identity.
 */
package cc.zentelin.chedan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{
    private List<View> views = new ArrayList<View>();

    public ViewPagerAdapter(List<View> views)
    {
        // Replaces the empty default list and keeps the caller's list rather than a copy. A null
        // list makes getCount throw.
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the view by position, matching the view that instantiateItem added.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
