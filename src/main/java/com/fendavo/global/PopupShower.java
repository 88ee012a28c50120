package com.fendavo.global;

import android.view.Gravity;
import android.view.View;

import com.fendavo.txzs.R;

/**
 * Runs on the UI handler. It shows the continue popup centred and records that a menu
 * is open.
 */
final class PopupShower
  implements Runnable
{
  final run activity;

  PopupShower(run activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.continuePopup.showAtLocation((View)this.activity.findViewById(R.id.run), Gravity.CENTER, 0, 0);
    this.activity.menuShowing = true;
  }
}
