package com.fendavo.global;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.fendavo.txzs.R;

/**
 * Hosts the input overlay and the popups, and drives the native core's state through
 * value.coreThread.
 */
public class run extends Activity
{
  /**
   * Set in onCreate. thread.over() reaches the continue popup through it.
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
   * Narrows to int, so values outside int range wrap.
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

  public final void showContinuePopup()
  {
    handler.post(new PopupShower(this));
  }

  public void onCancelGetClicked(View view)
  {
	getMoneyPopup.dismiss();
  }

  /**
   * Continuing costs one coin, and the core is set to state 1 and then 5. With no coins, the
   * get-money popup opens instead.
   */
  public void onContinueClicked(View view)
  {
    DailyCoins coinMgr = value.coinManager;
    if (DailyCoins.useCoin())
    {
      continuePopup.dismiss();
      menuShowing = false;
      thread core = value.coreThread;
      core.SetState(1);
      value.coreThread.SetState(5);
    }
    else
      getMoneyPopup.showAtLocation((View)findViewById(R.id.run), 17, 0, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    setContentView(R.layout.r);

    View menuPopupLayout = View.inflate(this, R.layout.e, null);
    // -2 is WRAP_CONTENT width, the height is 184 px, and the popup is focusable.
    menuPopup = new PopupWindow(menuPopupLayout, -2, 184, true);
    View continuePopupLayout = View.inflate(this, R.layout.o, null);
    continuePopup = new PopupWindow(continuePopupLayout, -2, 184, true);
    View getMoneyPopupLayout = View.inflate(this, R.layout.c, null);
    getMoneyPopup = new PopupWindow(getMoneyPopupLayout, -2, 184, true);
    getMoneyPopup.setBackgroundDrawable(new BitmapDrawable());
    // The touch handler must exist before attachActivity, which calls into it.
    touchHandler = ControllerFactory.create(this);
    this.inputView = ((inputview)findViewById(R.id.inputview));
    this.inputView.attachActivity(this);
    this.inputView.setOnTouchListener(touchHandler);
    pendingValue = 0;
    DailyCoins coinMgr = value.coinManager;
    // One coin is spent on each creation when the balance allows it. The result is ignored.
    DailyCoins.useCoin();
    // value.coreThread must already be set before this activity is created.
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
    thread coreThread = value.coreThread;
    coreThread.SetState(4);
    finish();
  }

  public void onGetMoneyClicked(View view)
  {
    getMoneyPopup.dismiss();
    value.coinManager.rewards.showOfferWall();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // 4 is the Back key: it pauses the core and opens the menu. Other keys return false and get
    // default handling.
    if (paramInt == 4)
    {
      bool = true;
      
      thread coreThread = value.coreThread;
      coreThread.SetState(2);
      this.menuPopup.showAtLocation((View)findViewById(R.id.run), 17, 0, 0);
      this.menuShowing = true;
    }
    
    return bool;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    com.analytics.session.SessionTracker.onPause(this);
    thread coreThread = value.coreThread;
    coreThread.SetState(2);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    com.analytics.session.SessionTracker.onResume(this);

    // The core stays paused while a menu popup is open. It resumes only once the popup is
    // dismissed.
    if (!this.menuShowing)
    {
      thread coreThread = value.coreThread;
      coreThread.SetState(1);
    }
  }

  public void onReturnClicked(View view)
  {
    menuPopup.dismiss();
    menuShowing = false;
    thread coreThread = value.coreThread;
    coreThread.SetState(1);
  }
}
