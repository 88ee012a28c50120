/*
 * Keeps a coin balance that lives in native code and grants a daily bonus. In the code shown, the
 * balance is read and written only through value's native coin accessors. addCoins and useCoin
 * change it directly, and checkDailyReward compares today's day number with the one saved under
 * dayKey in the "prefer" preferences. The constructor also builds an AdController that holds a
 * reference back to this object.
 */
package com.fendavo.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.analytics.events.EventTracker;

import java.util.Calendar;

public final class DailyCoins
{
    private final String dayKey = "day";
    /**
     * Balance value that checkDailyReward treats as never set up, which triggers the starting
     * grant.
     */
    private final int unsetValue = -1;
    private Context context;
    public AdController rewards;

    public DailyCoins(Context paramContext)
    {
        this.context = paramContext;
        this.rewards = new AdController(this.context, this);
    }

    /**
     * Read-modify-write on the native balance. Negative amounts subtract.
     */
    public static void addCoins(int paramInt)
    {
        value.putCoinJni(value.getCoinJni() + paramInt);
    }

    /**
     * Spends one coin only when the balance is positive and reports whether it did. A balance of 0
     * or the unset -1 returns false and is left unchanged.
     */
    public static boolean useCoin()
    {
    	int coins = value.getCoinJni();
    	if (coins > 0)
    	{
    		value.putCoinJni(coins - 1);
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Returns 0 on the first run, when it stores today and sets the balance to 3. Otherwise it
     * returns 1 if today is later than the stored day, after adding one coin and saving today, and
     * 2 if it is not.
     */
    public final int checkDailyReward()
    {
        int i = 0;
        if (value.getCoinJni() == unsetValue)
        {
            Calendar localCalendar = Calendar.getInstance();
            // The day number is 384*year + 32*monthIndex + dayOfMonth. For example, monthIndex 2
            // and day 15 add 79 to 384*year. A year's 384 is above December 31's 383, so the
            // number keeps growing into January.
            int j = 32 * localCalendar.get(Calendar.MONTH) + 384 * localCalendar.get(Calendar.YEAR) + localCalendar.get(Calendar.DAY_OF_MONTH);
            SharedPreferences.Editor localEditor = context.getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
            localEditor.putInt(dayKey, j);
            localEditor.commit();
            value.putCoinJni(3);
        }
        else
        {
            Calendar localCalendar = Calendar.getInstance();
            int k = 32 * localCalendar.get(Calendar.MONTH) + 384 * localCalendar.get(Calendar.YEAR) + localCalendar.get(Calendar.DAY_OF_MONTH);
            SharedPreferences localSharedPreferences = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
            // A missing key reads as 0, which is below any real day number, so the first check
            // grants a coin.
            if (k > localSharedPreferences.getInt(dayKey, 0))
            {
                addCoins(1);
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                localEditor.putInt(dayKey, k);
                localEditor.commit();
                i = 1;
            }
            // i is 0 or 1 here, so a day with no new coin maps to 2.
            if (i != 0)
                i = 1;
            else
                i = 2;
        }
        return i;
    }

    /**
     * Runs only while ads are enabled, so the event is logged once per switch-off.
     */
    public final void activate()
    {
        if (value.activation.isAdsEnabled())
        {
            value.activation.disableAds();
            EventTracker.onEvent(context, "ACTIVATED_USER");
        }
    }
}
