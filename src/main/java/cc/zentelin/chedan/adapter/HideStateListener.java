/*
 * Called by GroupListAdapter while shouldNotifyHideState is true, which the adapter then clears.
 */
package cc.zentelin.chedan.adapter;

public interface HideStateListener {
	public void OnHideStateChange();
}
