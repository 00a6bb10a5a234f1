/*
 * Runs a search when the keyboard's search action fires: hides the soft keyboard, stores the typed
 * text in keyword and calls loadData with false, "0" and that keyword.
 */
package cc.zentelin.chedan;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            InputMethodManager imm = (InputMethodManager) activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.keyword = activity.searchInput.getText().toString();
            activity.loadData(false, "0", activity.keyword);
            // Returning true consumes the search action; any other action returns false so the
            // editor's default handling runs.
            return true;
        }
        return false;
    }

}
