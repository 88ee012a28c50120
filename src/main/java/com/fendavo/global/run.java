/*
 * The game activity. It builds the menu, continue and get-money popups, the touch controller and
 * the input view, and turns clicks and lifecycle events into core states through value.coreThread.
 * Back pauses the core and opens the menu, and menuShowing stops onResume from setting the ready
 * state while a popup is open. showContinuePopup posts PopupShower to the UI handler. Continuing
 * spends a coin or, when there are none, opens the get-money popup, which leads to the offer wall.
 */
package com.fendavo.global;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fendavo.txzs.R;

public class run extends Activity
{
  /**
   * Set in onCreate; thread.over reaches the activity through it.
   */
  public static run instance;
  private static int pendingValue = 0;
  private inputview inputView = null;
  private TouchController touchHandler = null;
  private PopupWindow menuPopup = null;
  PopupWindow continuePopup = null;
  private PopupWindow getMoneyPopup = null;
  boolean menuShowing = false;
  private Handler handler = new Handler();

  /**
   * Keeps only the low 32 bits of the value. thread.getinput reads it back.
   */
  public static synchronized void setKeyState(long value)
  {	  
	pendingValue = (int)value;
  }

  public static int getPendingValue()
  {
    return pendingValue;
  }

  public final inputview getInputView()
  {
    return this.inputView;
  }

  public final TouchController getTouchHandler()
  {
    return this.touchHandler;
  }

  /**
   * The handler was created with the activity, so this lets any thread request the popup while the
   * popup itself is shown from the handler's thread.
   */
  public final void showContinuePopup()
  {
    handler.post(new PopupShower(this));
  }

  public void onCancelGetClicked(View view)
  {
	getMoneyPopup.dismiss();
  }

  /**
   * On success the core is set to ready and then to running, in that order.
   */
  public void onContinueClicked(View view)
  {
    if (DailyCoins.useCoin())
    {
      continuePopup.dismiss();
      menuShowing = false;
      value.coreThread.SetState(value.coreThread.stateReady);
      value.coreThread.SetState(value.coreThread.stateRunning);
    }
    else
      getMoneyPopup.showAtLocation((View)findViewById(R.id.run), Gravity.CENTER, 0, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    setContentView(R.layout.r);

    View menuPopupLayout = View.inflate(this, R.layout.e, null);
    // The height is 184 px, and the popup is focusable.
    menuPopup = new PopupWindow(menuPopupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, 184, true);
    View continuePopupLayout = View.inflate(this, R.layout.o, null);
    continuePopup = new PopupWindow(continuePopupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, 184, true);
    View getMoneyPopupLayout = View.inflate(this, R.layout.c, null);
    getMoneyPopup = new PopupWindow(getMoneyPopupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, 184, true);
    getMoneyPopup.setBackgroundDrawable(new BitmapDrawable());
    // The controller must exist before attachActivity, which calls getTouchHandler right away.
    touchHandler = ControllerFactory.create(this);
    this.inputView = ((inputview)findViewById(R.id.inputview));
    this.inputView.attachActivity(this);
    this.inputView.setOnTouchListener(touchHandler);
    // Each create clears pending input and spends one coin if the balance is positive.
    pendingValue = 0;
    DailyCoins.useCoin();
    value.coreThread.audioPlayer.resume();
  }

  @Override
  public void onDestroy()
  {
    value.coreThread.audioPlayer.pause();
    super.onDestroy();
  }

  public void onExitClicked(View view)
  {
    menuPopup.dismiss();
    continuePopup.dismiss();
    menuShowing = false;
    // The core gets the exit state before the activity finishes.
    value.coreThread.SetState(value.coreThread.stateExit);
    finish();
  }

  public void onGetMoneyClicked(View view)
  {
    getMoneyPopup.dismiss();
    value.coinManager.rewards.showOfferWall();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = false;
    // The Back key pauses the core and opens the menu. Other keys return false and get default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      handled = true;
      
      value.coreThread.SetState(value.coreThread.statePaused);
      this.menuPopup.showAtLocation((View)findViewById(R.id.run), Gravity.CENTER, 0, 0);
      this.menuShowing = true;
    }
    
    return handled;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    com.analytics.session.SessionTracker.onPause(this);
    value.coreThread.SetState(value.coreThread.statePaused);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    com.analytics.session.SessionTracker.onResume(this);

    if (!this.menuShowing)
    {
      value.coreThread.SetState(value.coreThread.stateReady);
    }
  }

  public void onReturnClicked(View view)
  {
    menuPopup.dismiss();
    menuShowing = false;
    value.coreThread.SetState(value.coreThread.stateReady);
  }
}
