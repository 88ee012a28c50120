/*
 * Runs the game's launch screen. onCreate records the screen size, device id and helper objects on
 * the shared value holder, loads the native library, builds three popups and the tool checkboxes.
 * updateToolStates runs at create and on every resume, and reads a native bitmask to decide which
 * tools are owned. Clicking an owned tool toggles its toolSelected entry. Clicking an unowned tool
 * opens toolPopup, which leads to the offer wall. Starting the game passes each selected tool to
 * coreThread, unless the native coin count is zero or less; then coinPopup offers the wall
 * instead.
 */
package com.fendavo.txzs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendavo.global.AdPreferences;
import com.fendavo.global.DailyCoins;
import com.fendavo.global.ToolSelector;
import com.fendavo.global.run;
import com.fendavo.global.thread;
import com.fendavo.global.value;
import com.nd.dianjin.DianJinPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class main extends Activity { 
	/**
	 * Refreshes the coin label and tool states on every return, so changes made while another
	 * activity was in front show up, then clears the id stored by onOpenToolClicked.
	 */
	public void onResume() {
		super.onResume();
		com.analytics.session.SessionTracker.onResume(this);
		TextView moneyTextView = (TextView)findViewById(R.id.money);
		if (moneyTextView != null){
			// The label is the money string with the native coin count appended, e.g. the prefix
			// followed by 30.
			moneyTextView.setText((String)getResources().getText(R.string.money) + value.getCoinJni());
		}		
		updateToolStates();
		value.selectedTool = 0;
	}
	public void onPause() {
		super.onPause();
		com.analytics.session.SessionTracker.onPause(this);
	}
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);         
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		// Width always takes the longer side whatever the orientation, e.g. a 480x800 portrait
		// screen stores width 800 and height 480.
		if (dm.widthPixels > dm.heightPixels) {
			value.screenWidth = dm.widthPixels;
			value.screenHeight = dm.heightPixels;
		} else {
			value.screenHeight = dm.widthPixels;
			value.screenWidth = dm.heightPixels;
		}
		value.deviceId =((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		value.logger.println("imei : " + value.deviceId);
		// getDeviceId can return null, for instance on devices without telephony, so a fixed id is
		// used instead; the log line above runs before this fallback and can print null.
		if(value.deviceId == null) {
			value.deviceId = "111111111111111";
		}
		value.toolSelector = new ToolSelector(this);
		value.activation = new AdPreferences(this);
		// Loaded once per process; onDestroy kills the process, so each new launch loads it again.
		System.loadLibrary("JsclJni"); 
		value.coreThread = new thread(this);
		value.checkFileJni(value.deviceId);
		value.coinManager = new DailyCoins(this);
		// The height is a fixed 220 px, and focusable is true.
		helloPopup = new PopupWindow(View.inflate(this, R.layout.g, null), ViewGroup.LayoutParams.WRAP_CONTENT, 220, true);
		helloText = (TextView) helloPopup.getContentView().findViewById(R.id.hello);
		// Only the coin and tool popups get a background, which on older Android is what lets an
		// outside touch or Back dismiss a PopupWindow; helloPopup has none and is closed by
		// onHelloOkClicked.
		coinPopup = new PopupWindow(View.inflate(this, R.layout.c, null), ViewGroup.LayoutParams.WRAP_CONTENT, 220, true);
		coinPopup.setBackgroundDrawable(new BitmapDrawable());
		toolPopup = new PopupWindow(View.inflate(this, R.layout.v, null), ViewGroup.LayoutParams.WRAP_CONTENT, 220, true);
		toolPopup.setBackgroundDrawable(new BitmapDrawable());	
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.m);  
		// The first five ids become the tool list, and index i here matches bit i of the flag mask
		// and toolSelected[i].
		for(int i = 0; i < 5; i++)
		{
			toolCheckBoxes.add((CheckBox)findViewById(toolIds[i]));
		}
		// tool6 and tool7 are hidden and never added to toolCheckBoxes, so they get no toolStates
		// entry.
		for(int i = 5; i < 7; i++)
		{
			CheckBox myCheck = (CheckBox)findViewById(toolIds[i]);
			myCheck.setVisibility(View.INVISIBLE);
		}
		updateToolStates();
		// A result of 0 shows hello1, 1 shows hello2, and 2 or more shows no greeting.
		int showHello = value.coinManager.checkDailyReward();
		if(showHello < 2) {	
			Handler mHandler = new Handler(); 
			Runnable myRunnable = new ShowHelloRunnable(this);
			if(showHello == 0)
			{
				helloText.setText(R.string.hello1);
			}
			else
			{
				helloText.setText(R.string.hello2);
			}
			// The delay lets the popup open after onCreate returns rather than during it.
			mHandler.postDelayed(myRunnable, 500);
		}
    }
	/**
	 * The ad platform is torn down and coreThread is set back to its menu state before the process
	 * is killed, so static fields in value start fresh on the next launch.
	 */
	public void onDestroy(){
		DianJinPlatform.destroy();
		value.coreThread.SetState(value.coreThread.stateMenu);
		super.onDestroy();
		Process.killProcess(Process.myPid());
	}
	public void onStartGameClicked(View view){

		boolean ok = true;
		// Zero or fewer coins block the start and show the coin popup instead.
		if(value.getCoinJni() <= 0)
		{
			ok = false;
			coinPopup.showAtLocation((View)findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		}
		if(ok)
		{
			// Each selected index reaches coreThread before the game activity starts, e.g. tools 0
			// and 3 checked call setTool(0) then setTool(3).
			for(int i = 0; i < 5; i++)
			{
				if(toolSelected[i])
				{
					value.coreThread.setTool(i);
				}
			}
			startActivity(new Intent(this, run.class));	
		}
	}
	public void onCancelToolClicked(View view){
		toolPopup.dismiss();
	}
	public void onOpenToolClicked(View view){
		// selectedToolId holds the id of the last unowned tool clicked; onResume resets
		// value.selectedTool to 0 after the wall closes.
		value.selectedTool = selectedToolId;
		value.coinManager.rewards.showOfferWall();
		toolPopup.dismiss();

	}
	public void onCancelGetClicked(View view){
		coinPopup.dismiss();
	}
	public void onGetMoneyClicked(View view){
		coinPopup.dismiss();
		value.coinManager.rewards.showOfferWall();
	}
	public void onGoWallClicked(View view){
		value.coinManager.rewards.showOfferWall();
	}
	public void onHelloOkClicked(View view){
		helloPopup.dismiss();
	}
	public void onToolListClick(View view){
		// A state of 1 means owned, so the click just toggles selection; 0 means unowned, so the
		// check is undone, the row goes gray and toolPopup opens.
		if((Integer)toolStates.get(view) == 1)
		{
			// indexOf maps the clicked view back to its position 0 to 4.
			toolSelected[toolCheckBoxes.indexOf(view)]= ((CheckBox)view).isChecked();
			((CheckBox)view).setTextColor(getResources().getColor(R.color.WHITE));
		}
		else
		{
			((CheckBox)view).setChecked(false);
			toolSelected[toolCheckBoxes.indexOf(view)] = false;
			((CheckBox)view).setTextColor(getResources().getColor(R.color.GRAY));
			selectedToolId = view.getId();
			toolPopup.showAtLocation((View)findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		}
		
	}
	/**
	 * Bit i of getFlagJni decides whether tool i is owned, e.g. mask 5 (binary 101) marks tools 0
	 * and 2. Owned tools are re-checked and reselected on every call, so a deselection does not
	 * survive a resume.
	 */
	private void updateToolStates() {

		boolean checkvalue[] = new boolean[5];
		for(int i = 0; i < 5; i++) {
			checkvalue[i] = (value.getFlagJni()&(1 << i)) != 0;
		}

		for(int i = 0;i < toolCheckBoxes.size();i ++)
		{
			if(!checkvalue[i])
			{
				toolStates.put(toolCheckBoxes.get(i), 0);
				toolSelected[i] = false;
				((CheckBox)toolCheckBoxes.get(i)).setTextColor(getResources().getColor(R.color.GRAY));
			}
			else
			{
				toolStates.put(toolCheckBoxes.get(i), 1);
				toolSelected[i] = true;
				((CheckBox)toolCheckBoxes.get(i)).setChecked(true);
				((CheckBox)toolCheckBoxes.get(i)).setTextColor(getResources().getColor(R.color.WHITE));
			}
		}
	}
	/**
	 * Seven ids, of which only the first five act as tools.
	 */
	private int toolIds[] = {R.id.tool1,R.id.tool2, R.id.tool3, R.id.tool4, R.id.tool5, R.id.tool6, R.id.tool7};
	/**
	 * Keyed by the CheckBox view, with Integer values 1 for owned and 0 for unowned.
	 */
	private Map toolStates = new HashMap();
	/**
	 * True at index i when tool i will be passed to coreThread on start.
	 */
	private boolean toolSelected[] = new boolean[5];
	private ArrayList toolCheckBoxes = new ArrayList();
	private PopupWindow coinPopup = null;
	private PopupWindow toolPopup = null;
	/**
	 * Package-private so ShowHelloRunnable can show it.
	 */
	PopupWindow helloPopup = null;
	private TextView helloText = null;
	/**
	 * Resource id of the last unowned tool checkbox clicked, handed on by onOpenToolClicked.
	 */
	private int selectedToolId;
}
