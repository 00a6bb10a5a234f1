/*
 * Binds one article row. The constructor looks up the title, name and picture views in the whole
 * row, then finds the four avatars, the like text and the time text inside the reply layout, and
 * starts all four avatars hidden. The avatar slots are inherited from AvatarHolder, so hideAvatars
 * works on this holder after construction.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.CircleImageView;

/**
 * Row holder for the article layout; it has no image or progress bar, so it cannot be passed to
 * ImageLoadCallback.
 */
class ArticleHolder extends AvatarHolder
{
    /**
     * Holds the same adapter reference that AvatarHolder keeps in its adapter field.
     */
    final ContentListAdapter3 adapter4;
    TextView titleView, nameView, timeView, likeView;
    LinearLayout replyLayout;
    ImageView picture;

    public ArticleHolder(ContentListAdapter3 adapter, View convertView) {
        super(adapter);
        adapter4 = adapter;
        
        titleView = (TextView) convertView.findViewById(R.id.content_title_3);
        replyLayout = (LinearLayout) convertView.findViewById(R.id.item_article);
        nameView = (TextView) convertView.findViewById(R.id.user_name_3);
        picture = (ImageView) convertView.findViewById(R.id.content_image_3);
        // These lookups search only inside replyLayout, so the ids must sit under
        // R.id.item_article in the row layout. likeView takes the id that the other holders bind
        // as nameView.
        avatar1 = (CircleImageView) replyLayout.findViewById(R.id.user_image_95);
        avatar2 = (CircleImageView) replyLayout.findViewById(R.id.user_image_96);
        avatar3 = (CircleImageView) replyLayout.findViewById(R.id.user_image_97);
        avatar4 = (CircleImageView) replyLayout.findViewById(R.id.user_image_98);
        likeView = (TextView) replyLayout.findViewById(R.id.user_name_95);
        timeView = (TextView) replyLayout.findViewById(R.id.reply_time_96);

        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);

    }
}
