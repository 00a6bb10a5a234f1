/*
 * Single-method callback interface that hands an Android Handler to its implementer.
 */
package cc.zentelin.chedan;

import android.os.Handler;

public interface CollectionStateListener {
    void onStateChange(Handler handler);
}
