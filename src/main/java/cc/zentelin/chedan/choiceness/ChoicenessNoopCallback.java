/*
 * Accepts a data reply for the choiceness controller and discards it, since onDataReceived has an
 * empty body.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class ChoicenessNoopCallback implements DataCallback { final ChoicenessController owner;

    ChoicenessNoopCallback(ChoicenessController owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String s) {

    }
}
