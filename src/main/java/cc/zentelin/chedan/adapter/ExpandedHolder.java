/*
 * Binds an expanded row with a title, body text, an image area and a reply strip. The constructor
 * puts a default background drawable into the loading image, styles a large progress bar, hides
 * the small one and pads the text blocks. The small bar and the image are the ones
 * ImageLoadCallback drives once a load starts.
 */
package cc.zentelin.chedan.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.CircleImageView;
import cc.zentelin.chedan.View.RoundProgressBar;

class ExpandedHolder extends ProgressHolder2
{
    /**
     * Holds the same adapter reference as the inherited adapter and adapter2 fields.
     */
    final ContentListAdapter3 adapter3;
    FrameLayout contentFrame, imageFrame;
    TextView titleView, nameView, timeView;
    TextView contentView;
    LinearLayout replyLayout;
    ImageView picture;
    RoundProgressBar bigProgressBar;

    public ExpandedHolder(ContentListAdapter3 adapter, View convertView) 
    {
        super(adapter);
        adapter3 = adapter;
        contentFrame = (FrameLayout) convertView.findViewById(R.id.content_frame_2);
        titleView = (TextView) convertView.findViewById(R.id.content_title_2);
        replyLayout = (LinearLayout) convertView.findViewById(R.id.item_image);
        contentView = (TextView) convertView.findViewById(R.id.content_text_2);
        imageFrame = (FrameLayout) convertView.findViewById(R.id.image_content_2);
        image = (ImageView) convertView.findViewById(R.id.gif_condition);
        // This placeholder shows until ImageLoadCallback replaces it with the loaded bitmap. The
        // resources are read through the adapter's context field.
        image.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.default_bg));
        picture = (ImageView) convertView.findViewById(R.id.picture);
        progressBar = (RoundProgressBar) convertView.findViewById(R.id.progress_bar);
        // The big bar is styled here but left at its layout visibility, and ImageLoadCallback
        // never touches it.
        bigProgressBar = (RoundProgressBar) convertView.findViewById(R.id.big_progress_bar);
        // Sizes scale with displayScale by integer division, so 720 gives a string size of 36 and
        // a ring width of 7.
        bigProgressBar.setCurrentStringSize(MyApp.displayScale / 20);
        bigProgressBar.setRoundWidth(MyApp.displayScale / 100);
        bigProgressBar.setCurrentStringColor(Color.WHITE);
        progressBar.setVisibility(View.GONE);
        
        // The frame, title, reply strip and body all get the same left and right padding, so their
        // edges line up; top and bottom stay 0.
        contentFrame.setPadding(MyApp.displayScale / 24, 0,MyApp.displayScale / 24, 0);
        titleView.setPadding(MyApp.displayScale / 24, 0,MyApp.displayScale / 24, 0);
        replyLayout.setPadding(MyApp.displayScale / 24, 0,MyApp.displayScale / 24, 0);
        contentView.setPadding(MyApp.displayScale / 24, 0,MyApp.displayScale / 24, 0);
        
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
