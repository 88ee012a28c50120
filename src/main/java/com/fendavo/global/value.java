/*
 * Process-wide static state: the shared helper objects, the 320×240 default screen size that
 * view.setwh scales to, and native accessors for the coin balance and tool flags.
 */
package com.fendavo.global;

import android.util.Log;
import android.util.LogPrinter;

public class value
{
  public static AdPreferences activation;
  public static thread coreThread;
  public static DailyCoins coinManager;
  public static int screenWidth = 320;
  public static int screenHeight = 240;
  public static String deviceId = null;
  /**
   * Holds a view id that ToolSelector compares with R.id.tool1 to tool7. The initial 0 matches
   * none of them.
   */
  public static int selectedTool = 0;
  public static LogPrinter logger = new LogPrinter(Log.DEBUG, "jscl");
  public static ToolSelector toolSelector;
  
  public static native void putCoinJni(int coin);
  public static native int getCoinJni();

  public static native void checkFileJni(String file);
  public static native void putFlagJni(int flag);
  public static native int getFlagJni();
  
  public static native String getString();
  public static native int getNum();
}
