package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.R;

/**
 * Finds the article row's views once so they can be reused when the row is recycled.
 */
class ArticleItemViewHolder {
    LinearLayout footerLayout;
    ImageView leftIcon;
    TextView countView;
    TextView subtitleView;
    ImageView rightIcon;
    TextView titleView;
    final ContentListAdapter adapter;
    // The names ContentListAdapter binds and clicks these views by (set at the end of the
    // constructor).
    TextView titleText;
    TextView groupText;
    TextView infoText;
    ImageView replyIcon;
    ImageView coverImage;
    LinearLayout itemLayout;

    public ArticleItemViewHolder(ContentListAdapter contentListAdapter, View convertView) {
        super();
        this.adapter = contentListAdapter;
        // All these ids must exist in the footer layout, or the fields stay null.
        this.titleView = (TextView) convertView.findViewById(R.id.footer_title);
        this.subtitleView = (TextView) convertView.findViewById(R.id.footer_subtitle);
        this.countView = (TextView) convertView.findViewById(R.id.footer_count);
        this.rightIcon = (ImageView) convertView.findViewById(R.id.footer_right_icon);
        this.leftIcon = (ImageView) convertView.findViewById(R.id.footer_left_icon);
        this.footerLayout = (LinearLayout) convertView.findViewById(R.id.current_group_layout);
        titleText = titleView;
        groupText = subtitleView;
        infoText = countView;
        coverImage = leftIcon;
        replyIcon = rightIcon;
        itemLayout = footerLayout;
    }
}
