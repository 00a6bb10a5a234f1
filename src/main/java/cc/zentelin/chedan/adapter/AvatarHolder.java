/*
 * Base row holder that keeps the owning adapter and four avatar slots, which subclasses fill in.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;

import cc.zentelin.chedan.View.CircleImageView;

class AvatarHolder {
    final ContentListAdapter3 adapter;
    protected CircleImageView avatar1, avatar2, avatar3, avatar4;

    AvatarHolder(ContentListAdapter3 adapter) {
        this.adapter = adapter;
    }

    /**
     * Subclasses must assign all four avatars first, because a null slot throws here.
     */
    void hideAvatars() {
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
    }
}
