/*
 * Turns a view resize into a message for the activity's reply panel handler. what is always 1, and
 * arg1 is 2 when y shrank and 1 otherwise.
 */
package cc.zentelin.chedan;

import android.os.Message;

import cc.zentelin.chedan.View.ViewResizeListener;

class ResizeMessageSender implements ViewResizeListener {

	final MainActivity activity;
	
	ResizeMessageSender(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
         @Override
         public void OnResize(int x, int y, int oldX, int oldY) {
        	 // e.g. y going from 800 to 500 gives 2; an equal or larger y gives 1.
        	 int state = y < oldY ? 2 : 1;   
        
             Message m = new Message();
             m.what = 1;
             m.arg1 = state; 
             activity.replyPanelHandler.sendMessage(m);
         }
 }
