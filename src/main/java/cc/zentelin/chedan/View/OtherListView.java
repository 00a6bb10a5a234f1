package cc.zentelin.chedan.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 个人主页的列表: a ListView that tells PullLayout whether it sits at its top. The list's scroll
 * listener sets the flag (true when the first row is flush with the top).
 */
public class OtherListView extends ListView implements CanScrollUpChecker {

	private boolean mCanScrollUp = false;

	public OtherListView(Context context) {
		super(context);
	}

	public OtherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScrollUp(boolean canScrollUp) {
		this.mCanScrollUp = canScrollUp;
	}

	@Override
	public boolean canScrollUp() {
		return mCanScrollUp;
	}
}
