package com.fendavo.global;

import android.view.View;

import com.fendavo.txzs.R;

/**
 * Runs on the UI handler. It shows the continue popup centred (gravity 17) and records that a menu
 * is open.
 */
final class PopupShower
  implements Runnable
{
  final run activity;

  PopupShower(run paramrun)
  {
    this.activity = paramrun;
  }

  @Override
  public final void run()
  {
    this.activity.continuePopup.showAtLocation((View)this.activity.findViewById(R.id.run), 17, 0, 0);
    this.activity.menuShowing = true;
  }
}
