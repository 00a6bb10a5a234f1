/*
 * Contract for receiving a Handler to which state-change messages are posted.
 */
package cc.zentelin.chedan;

import android.os.Handler;

public interface OtherStateListener {
    void onStateChange(Handler handler);
}
