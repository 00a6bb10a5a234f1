/*
 * Keeps the four views of one item_group row, found once by id when the row is inflated, so
 * getView only has to rebind them. shieldButton is a TextView whose text ShieldClickListener
 * compares.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zentelin.chedan.R;

class GroupViewHolder {

    final GroupListAdapter adapter;
    public TextView nameView;
    public TextView descriptionView;
    public ImageView avatarView;
    public TextView shieldButton;


    public GroupViewHolder(GroupListAdapter adapter, View contentView) {

        this.adapter = adapter;

        avatarView = (ImageView) contentView.findViewById(R.id.avatar);
        nameView = (TextView) contentView.findViewById(R.id.group_name);
        descriptionView = (TextView) contentView
                .findViewById(R.id.group_description);
        shieldButton = (TextView) contentView
                .findViewById(R.id.group_shield);


    }
}
