/*
 * Holds the title TextView of one ContentListAdapter2 row, found by id once.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.TextView;

import cc.zentelin.chedan.R;

class TitleHolder {

    final ContentListAdapter2 host;
    TextView titleView;

    public TitleHolder(ContentListAdapter2 host, View v) {
        this.host = host;
        titleView = (TextView) v.findViewById(R.id.title);
    }
}
