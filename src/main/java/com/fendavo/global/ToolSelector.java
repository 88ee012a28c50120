/*
 * Unlocks the tool whose view id is stored in value.selectedTool by passing that tool's bit to
 * native putFlagJni, then toasts the tool's name. After each unlock it checks whether the low five
 * flag bits are set and, if so, shows a second toast and adds 100000 coins.
 */
package com.fendavo.global;

import android.content.Context;
import android.widget.Toast;

import com.fendavo.txzs.R;

public final class ToolSelector
{
  private Context context;
  
  public ToolSelector(Context context)
  {
    this.context = context;
  }
  
  /**
   * Tests bits 0 to 4 only (values 1 to 16), so the bits for tool6 and tool7 (32 and 64) never
   * count. For example, flags 31 give true and flags 15 give false.
   */
  private static boolean hasAllTools()
  {
    int flags = value.getFlagJni();  
    for (int i = 0; i < 5; ++i){
        if ((flags & (1 << i)) == 0){
            return false;
        }
    }
    
    return true;
  }
  
  public final void unlockTool()
  {
	String s = null;
	// An id that matches no case leaves s null, so there is no toast and no bonus.
	switch(value.selectedTool)  
	{
	case R.id.tool1:
		value.putFlagJni(1);
		s = context.getString(R.string.tool1);
		break;
	case R.id.tool2:  
		value.putFlagJni(2);
		s = context.getString(R.string.tool2);
		break;
	case R.id.tool3:  
		value.putFlagJni(4);
		s = context.getString(R.string.tool3);
		break;
	case R.id.tool4:  
		value.putFlagJni(8);
		s = context.getString(R.string.tool4);
		break;
	case R.id.tool5:  
		value.putFlagJni(16);
		s = context.getString(R.string.tool5);
		break;  
   	case R.id.tool6:  
   		value.putFlagJni(32);
   		s = context.getString(R.string.tool6);
		break;
   	case R.id.tool7:  
   		value.putFlagJni(64);
   		s = context.getString(R.string.tool7);
   		break;
	}
	
    if (s != null)
      {
    	Toast.makeText(this.context, this.context.getString(R.string.open) + s, Toast.LENGTH_SHORT).show();
        // Checked after every unlock, so each unlock made while the five bits are set adds another
        // 100000.
        if (hasAllTools())
        {
            Toast.makeText(this.context, this.context.getString(R.string.all), Toast.LENGTH_SHORT).show();
            DailyCoins.addCoins(100000);
        }
      }
  }
}
