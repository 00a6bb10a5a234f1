/*
 * Switches the pager to the tapped tab, whose Integer tag holds the page index. It first resizes
 * the pager for the sliding panel's state, then moves to that page and restyles the tab row.
 * Afterwards only the tapped tab has the selected color, and it ignores further taps.
 */
package cc.zentelin.chedan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;

class OtherTabClickListener implements View.OnClickListener {
    final OtherActivity activity;

    OtherTabClickListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (this.activity.slidingPanel.isOpen()) {
            this.activity.slidingPanel.expanded = true;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.activity.viewPager.getLayoutParams();
            // This matches OtherPageChangeListener's sizing but removes 4 pixels instead of 2 when
            // open, e.g. 1600 - 120 - 100 - 4 = 1376.
            params.height = this.activity.contentLayout.getHeight() - this.activity.tabLayout.getHeight() - this.activity.titleView.getHeight() - 4;
            this.activity.viewPager.requestLayout();
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.activity.viewPager.getLayoutParams();
            params.height = this.activity.contentLayout.getHeight() - this.activity.tabLayout.getHeight() - (int) (this.activity.headerBar.getHeight() * 1.3);
            this.activity.viewPager.requestLayout();
        }

        // The tag must be an Integer; any other tag type throws ClassCastException.
        this.activity.viewPager.setCurrentItem((Integer) v.getTag());
        for (int i = 0; i < this.activity.tabLayout.getChildCount(); i++) {
            TextView tv = (TextView) this.activity.tabLayout.getChildAt(i);
            tv.setClickable(true);
            if (MyApp.appState.equals(MyApp.AppState.day))
                tv.setTextColor(this.activity.getResources().getColor(R.color.normal_tab_color_day));
            else
                tv.setTextColor(this.activity.getResources().getColor(R.color.normal_tab_color_night));

        }

        // v itself gets the selected color, so every clicked view must be one of the tab TextViews
        // for the cast to hold.
        if (MyApp.appState.equals(MyApp.AppState.day))
            ((TextView) v).setTextColor(this.activity.getResources().getColor(R.color.selected_tab_color_day));
        else
            ((TextView) v).setTextColor(this.activity.getResources().getColor(R.color.selected_tab_color_night));

        v.setClickable(false);
    }
}
