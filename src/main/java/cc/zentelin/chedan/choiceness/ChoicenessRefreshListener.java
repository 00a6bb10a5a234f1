/*
 * A pull-to-refresh reloads both the choiceness list and the banner slides, each with refresh set
 * to true.
 */
package cc.zentelin.chedan.choiceness;

import android.support.v4.widget.SwipeRefreshLayout;

class ChoicenessRefreshListener implements SwipeRefreshLayout.OnRefreshListener { final ChoicenessController owner;

    ChoicenessRefreshListener(ChoicenessController owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
            owner.loadChoicenessData(true);
            owner.loadSildeData_choiceness(true);
    }
}
