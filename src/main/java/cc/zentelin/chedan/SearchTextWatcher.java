package cc.zentelin.chedan;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search input. The search itself starts from the keyboard's search action
 * (SearchEditorActionListener), so typing changes nothing.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
