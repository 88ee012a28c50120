package com.fendavo.global;

import android.widget.Toast;

import com.analytics.events.EventTracker;
import com.fendavo.txzs.R;
import com.nd.dianjin.listener.AppActivatedListener;

/**
 * Handles the platform's activation callback: a success code grants coins, anything else is only
 * logged.
 */
final class ActivationListener implements AppActivatedListener
{
    final AdController owner;

    ActivationListener(AdController controller)
    {
        owner = controller;
    }

    @Override
    public final void onAppActivatedResponse(int i, Float f1)
    {
        switch(i)
        {
        // Only code 7 grants coins; here f1 must not be null, or floatValue() throws.
        case 7: // '\007'
            Toast.makeText(owner.context, (new StringBuilder(String.valueOf(owner.context.getString(R.string.getmoney)))).append(String.valueOf(f1)).toString(), 0).show();
            EventTracker.onEvent(owner.context, "ACTIVATED_TIME"); 
            // Rounds the reward up to whole coins: 2.3 gives 3, 2.0 stays 2.
            int i1 = (int)f1.floatValue();
            if(f1.floatValue() > (float)i1)
                i1++;
            
            DailyCoins.addCoins(i1);
            owner.wallet.activate();
            value.toolSelector.unlockTool();
            value.logger.println((new StringBuilder("onAppActivatedResponse :")).append(f1).toString());
            break;

        default:
            value.logger.println((new StringBuilder("onAppActivatedResponse error :")).append(i).toString());
            break;
        }
    }
}
