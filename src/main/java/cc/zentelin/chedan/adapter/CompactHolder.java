/*
 * Binds a compact row with a title, a single image and a reply strip. It extends ProgressHolder2
 * so its image and progress bar can be handed to ImageLoadCallback, which shows the bar again
 * while a download reports its size.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.CircleImageView;
import cc.zentelin.chedan.View.RoundProgressBar;

class CompactHolder extends ProgressHolder2
{
    /**
     * Holds the same adapter reference as AvatarHolder.adapter and ProgressHolder2.adapter2.
     */
    final ContentListAdapter3 adapter5;
    TextView titleView, nameView, timeView;
    LinearLayout replyLayout;

    public CompactHolder(ContentListAdapter3 adapter, View convertView) {
        super(adapter);
        adapter5 = adapter;
        titleView = (TextView) convertView.findViewById(R.id.content_title_1);
        replyLayout = (LinearLayout) convertView.findViewById(R.id.item_video);
        image = (ImageView) convertView.findViewById(R.id.content_image_1);
        progressBar = (RoundProgressBar) convertView.findViewById(R.id.progress_bar1);
        // Stays hidden until ImageLoadCallback.onLoading gets a positive total.
        progressBar.setVisibility(View.GONE);
        

        // The horizontal padding is a 24th of MyApp.displayScale in pixels, using integer
        // division: 720 gives 30 px on each side, and any value under 24 gives none.
        titleView.setPadding(MyApp.displayScale / 24, 0,MyApp.displayScale / 24, 0);
        replyLayout.setPadding(MyApp.displayScale / 24, 0,MyApp.displayScale / 24, 0);
        
        avatar1 = (CircleImageView) replyLayout.findViewById(R.id.user_image_95);
        avatar2 = (CircleImageView) replyLayout.findViewById(R.id.user_image_96);
        avatar3 = (CircleImageView) replyLayout.findViewById(R.id.user_image_97);
        avatar4 = (CircleImageView) replyLayout.findViewById(R.id.user_image_98);
        nameView = (TextView) replyLayout.findViewById(R.id.user_name_95);
        timeView = (TextView) replyLayout.findViewById(R.id.reply_time_96);

        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
    }
}
