/*
 * Handles the ad platform's activation callback. On the success code it shows the earned amount,
 * records an analytics event, rounds the amount up to whole coins and credits them, then calls the
 * owning AdController's wallet and value.toolSelector. Any other code is only logged.
 */
package com.fendavo.global;

import android.widget.Toast;

import com.analytics.events.EventTracker;
import com.fendavo.txzs.R;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;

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
        // Only the success code grants coins; here f1 must not be null, or floatValue() throws.
        case DianJinPlatform.APP_ACTIVATED_SUCESS:
            Toast.makeText(owner.context, owner.context.getString(R.string.getmoney) + f1, Toast.LENGTH_SHORT).show();
            EventTracker.onEvent(owner.context, "ACTIVATED_TIME"); 
            // Rounds up to a whole number: 2.3 truncates to 2 and, being greater, becomes 3, while
            // 5.0 stays 5.
            int i1 = (int)f1.floatValue();
            if(f1.floatValue() > i1)
                i1++;
            
            DailyCoins.addCoins(i1);
            owner.wallet.activate();
            value.toolSelector.unlockTool();
            value.logger.println("onAppActivatedResponse :" + f1);
            break;

        default:
            value.logger.println("onAppActivatedResponse error :" + i);
            break;
        }
    }
}
