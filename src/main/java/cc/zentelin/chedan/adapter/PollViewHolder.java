/*
 * Holds the views and figures of a two-choice poll row. The vote listeners read leftItemId,
 * rightItemId and position, and recolour the two percent views and the state icon.
 * ProgressHandler2 writes the animated percentages into the same two views, prefixed by the
 * labels. The fields the constructor does not set keep Java defaults until the adapter fills them.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zentelin.chedan.R;

class PollViewHolder {
    /**
     * Starts at 0, and both vote counters start at 0.
     */
    int selectedIndex;
    public int firstVotes;
    TextView secondPercentView;
    TextView secondTitleView;
    TextView firstTitleView;
    TextView firstPercentView;
    /**
     * Index into adapter.contents used by the vote listeners; it is 0 until assigned.
     */
    int position;
    ImageView stateIcon;
    public int secondVotes;
    View pollLayout;
    ImageView voteIcon;
    public boolean voted;
    /**
     * Text put before each percentage; as empty strings, the views show only the numbers.
     */
    String firstLabel;
    String secondLabel;
    final ContentListAdapter adapter;
    // The names ContentListAdapter binds and clicks these views by (set at the end of the
    // constructor), and the poll figures it keeps for a local vote. The left option is the
    // first percent view and first label.
    TextView leftOption;
    TextView rightOption;
    TextView titleText;
    TextView memberCountText;
    ImageView pollImage;
    ImageView pollHighlight;
    View shareButton;
    String leftTitle;
    String rightTitle;
    /**
     * Compared with the server's item_id after an already-voted reply; null until set.
     */
    String leftItemId;
    String rightItemId;
    /**
     * leftCount, totalCount and leftPercent are not set here and start at 0.
     */
    int leftCount;
    int totalCount;
    int leftPercent;

    public PollViewHolder(ContentListAdapter contentListAdapter, View convertView) {
        super();
        this.adapter = contentListAdapter;
        this.firstVotes = 0;
        this.secondVotes = 0;
        this.voted = false;
        this.selectedIndex = 0;
        this.firstLabel = "";
        this.secondLabel = "";
        // These two views are both the percentage text and the bars whose background colour marks
        // the chosen side.
        this.secondPercentView = (TextView) convertView.findViewById(R.id.comment_item_poll_right);
        this.firstPercentView = (TextView) convertView.findViewById(R.id.comment_item_poll_left);
        this.stateIcon = (ImageView) convertView.findViewById(R.id.pollvote_state_icon);
        this.voteIcon = (ImageView) convertView.findViewById(R.id.pollvote_vote_icon);
        this.firstTitleView = (TextView) convertView.findViewById(R.id.pollvote_first_title);
        this.secondTitleView = (TextView) convertView.findViewById(R.id.pollvote_second_title);
        // Found by the share-button id and also exposed as shareButton.
        this.pollLayout = convertView.findViewById(R.id.comment_item_share_button);
        leftOption = firstPercentView;
        rightOption = secondPercentView;
        titleText = firstTitleView;
        memberCountText = secondTitleView;
        pollImage = voteIcon;
        pollHighlight = stateIcon;
        shareButton = pollLayout;
    }
}
