/*
 * Keeps the ViewPager and its tab row in step. While a page scrolls, it resizes the pager to the
 * space left under the tabs, which depends on whether the sliding panel is open. When a page is
 * selected, it records currentTab, recolors the tabs for the day or night theme, and gives the
 * panel's scroll control to that page's list. OtherTabClickListener does the same sizing and
 * recoloring from the tap side.
 */
package cc.zentelin.chedan;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.View.OtherListView;

class OtherPageChangeListener implements ViewPager.OnPageChangeListener {
    final OtherActivity activity;

    OtherPageChangeListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // When open, the pager height is contentLayout minus the tab row, the title view and 2
        // pixels, e.g. 1600 - 120 - 100 - 2 = 1378. When closed, it subtracts 1.3 times the header
        // bar height truncated to an int instead, e.g. 1600 - 120 - (int) 195.0 = 1285.
        if (this.activity.slidingPanel.isOpen()) {
            this.activity.slidingPanel.expanded = true;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.activity.viewPager.getLayoutParams();
            params.height = this.activity.contentLayout.getHeight() - this.activity.tabLayout.getHeight() - this.activity.titleView.getHeight() - 2;
            // The height is recomputed on every scroll callback, so it follows the current
            // measured heights of those views.
            this.activity.viewPager.requestLayout();
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.activity.viewPager.getLayoutParams();
            params.height = this.activity.contentLayout.getHeight() - this.activity.tabLayout.getHeight() - (int) (this.activity.headerBar.getHeight() * 1.3);
            this.activity.viewPager.requestLayout();
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        this.activity.currentTab = arg0;
        // Every tab is first reset to clickable with the normal color. The selected one is then
        // given the selected color and made unclickable, so the current tab ignores taps.
        for (int i = 0; i < this.activity.tabLayout.getChildCount(); i++) {
            this.activity.tabLayout.getChildAt(i).setClickable(true);
            if (MyApp.appState.equals(MyApp.AppState.day))
                ((TextView) this.activity.tabLayout.getChildAt(i)).setTextColor(this.activity.getResources().getColor(R.color.normal_tab_color_day));
            else
                ((TextView) this.activity.tabLayout.getChildAt(i)).setTextColor(this.activity.getResources().getColor(R.color.normal_tab_color_night));
        }

        if (MyApp.appState.equals(MyApp.AppState.day))
            ((TextView) this.activity.tabLayout.getChildAt(arg0)).setTextColor(this.activity.getResources().getColor(R.color.selected_tab_color_day));
        else
            ((TextView) this.activity.tabLayout.getChildAt(arg0)).setTextColor(this.activity.getResources().getColor(R.color.selected_tab_color_night));

        this.activity.tabLayout.getChildAt(arg0).setClickable(false);

        // Page 0 hands scroll control to its replies list; every other page uses the activity's
        // list.
        if (arg0 == 0) {
            // The list is found by id inside page 0's view and cast to OtherListView; the cast
            // fails if that view has another type.
            OtherListView lv = (OtherListView) this.activity.pages.get(0).findViewById(R.id.message_listview_2);
            this.activity.slidingPanel.setController(lv);
        } else {
            this.activity.slidingPanel.setController(this.activity.contentList);
        }
    }
}
