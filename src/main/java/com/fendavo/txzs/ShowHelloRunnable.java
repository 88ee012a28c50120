/*
 * Shows the activity's greeting popup centred over the view with id main; main posts it through a
 * Handler 500 ms after onCreate, once the content view is set.
 */
package com.fendavo.txzs;

import android.view.Gravity;
import android.view.View;

final class ShowHelloRunnable implements Runnable {
	ShowHelloRunnable(main owner) {
		activity = owner;
	}
	public final void run() {
		activity.helloPopup.showAtLocation((View)activity.findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
	}
	final main activity;
}
