/*
 * Exposes the offer-wall SDK as static calls. initialize keeps the application context in sContext
 * and stores the app id, key, the manifest channel and a public key on the object returned by
 * ew.a(). It then starts PackageChangedService and registers the download receiver, and destroy
 * undoes these steps. Most other calls go through sContext, so initialize must run before them.
 * destroy unregisters a receiver, and Android throws if that receiver is not currently registered,
 * so it needs a matching initialize before each call.
 */
package com.nd.dianjin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.broadcastreceiver.PackageChangedBroadcastReceiver;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.other.bz;
import com.nd.dianjin.other.cm;
import com.nd.dianjin.other.cq;
import com.nd.dianjin.other.cr;
import com.nd.dianjin.other.dn;
import com.nd.dianjin.other.ei;
import com.nd.dianjin.other.ew;
import com.nd.dianjin.other.ex;
import com.nd.dianjin.other.fx;
import com.nd.dianjin.other.fz;
import com.nd.dianjin.other.gk;
import com.nd.dianjin.service.PackageChangedService;
import com.nd.dianjin.webservice.WebServiceListener;

import java.io.File;

public class DianJinPlatform
{
	public static final int DIANJIN_ERROR = -1;
	public static final int DIANJIN_SUCCESS = 0;
	public static final int DIANJIN_ERROR_GET_BALANCE_FAILED = 5001;
	public static final int DIANJIN_ERROR_REQUES_CONSUNE = 6001;
	public static final int DIANJIN_ERROR_BALANCE_NO_ENOUGH = 6002;
	public static final int DIANJIN_ERROR_ACCOUNT_NO_EXIST = 6003;
	public static final int DIANJIN_ERROR_ORDER_SERIAL_REPEAT = 6004;
	public static final int DIANJIN_ERROR_BEYOND_LARGEST_AMOUNT = 6005;
	public static final int DIANJIN_RETURN_CONSUME_ID_NO_EXIST = 6006;
	
	/**
	 * The ordinal is sent as the "oriention" extra: LANDSCAPE 0, PORTRAIT 1.
	 */
	public static enum Oriention
    {
        LANDSCAPE,
        PORTRAIT,
    } 
    
    //悬浮窗的样式
    public static enum OfferWallStyle
    {
    	/**
    	 * The ordinal is sent as the "style" extra: ORANGE 0, BLUE 1, YELLOW 2; ORANGE is the
    	 * default of the two-argument showOfferWall.
    	 */
    	ORANGE,
    	BLUE,
    	YELLOW
    }
    
    public static final byte DIANJIN_OFFERWALL_START = 1;
    public static final byte DIANJIN_OFFERWALL_DESTROY = 0;    
        
    public static final int REQUEST_ALLAPP = 0;   //所有App 
    public static final int REQUEST_SOFTWARE = 1; //软件
    public static final int REQUEST_GAME = 2;     //游戏
    
    public static final short APP_ACTIVATED_SUCESS = 7;
    public static final short APP_ACTIVATED_ERROR = 8;
    
    private static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";   
    private static final String SHORTCUT_ICON = "dianjin_91market.png";   
	
	/**
	 * Set only in initialize, to the application context, so the static reference does not keep a
	 * passed-in activity alive.
	 */
	public static Context sContext;
	
	/**
	 * 初始化
	 * @param context
	 * @param appID
	 * @param appKey
	 */
	public static void initialize(Context context, int appID, String appKey)
	{
		sContext = context.getApplicationContext();
		gk.a(sContext, appKey, "dianjin_sdk");
		ei.a("initialize", "getFilesDir().getAbsolutePath()="+sContext.getFilesDir().getParent());
		
		try {
			// getInt yields 0 for a missing key, so a manifest without dianjin_channel stores "0".
			// A null metaData throws, and the catch leaves the channel as it was.
			String channel = String.valueOf(sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("dianjin_channel"));
			ei.a("channel", "channel="+channel);
			if(!TextUtils.isEmpty(channel))
				ew.a().a = channel;
		} catch (Exception e) {}
		
		ew.a().f = appID;
		ew.a().g = appKey;		
		
		// A "key" saved in the "publickey" preferences takes precedence over the built-in default
		// string.
		SharedPreferences mSharedPreferences = sContext.getSharedPreferences("publickey",Context.MODE_PRIVATE);
		String androidPublicKey = "B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305"; 
		ew.a().e = mSharedPreferences.getString("key", androidPublicKey);
		
		Intent packageChangedIntent = new Intent(sContext, PackageChangedService.class);
		sContext.startService(packageChangedIntent);
		
		cq.a = sContext.getPackageName();
        // The file sits in the app's data directory, the parent of getFilesDir(), e.g.
        // /data/data/<package>/favrite.nd.
        cq.b = sContext.getFilesDir().getParent() + File.separator + "favrite.nd";
        bz.a();
		registerDownLoadReceiver(sContext);
		
		dn.a(sContext).a();
	}
	
	/**
	 * 销毁
	 */
	public static void destroy()
	{
		// Stopping uses a new Intent for the same service class, which matches the one started in
		// initialize.
		Intent packageChangedIntent = new Intent(sContext, PackageChangedService.class);
		sContext.stopService(packageChangedIntent);
		
		cm.a().c();
		bz.a(sContext);
		cr.getInstance().save();
		// unregisterReceiver succeeds only if DownloadReceiver.a() returns the same object
		// registered in registerDownLoadReceiver.
		sContext.unregisterReceiver(DownloadReceiver.a());
		
		dn.a(sContext).b();
	}
	
	/**
	 * 显示悬浮窗
	 * @param context 
	 */
	public static void showDianJinFloatView(Context context)
	{
		// Show and hide use the context passed in, while the position and style setters use
		// sContext.
		dn.a(context).a(true);
	}
	
	/**
	 * 隐藏悬浮窗
	 * @param context 
	 */
	public static void hideDianJinFloatView(Context context)
	{
		dn.a(context).a(false);
	}
	
	/**
	 * 设置悬浮窗的位置
	 * @param x
	 * @param y
	 */
	public static void setFloatViewInitialPosition(int x, int y)
	{
		dn.a(sContext).a(x, y);
	}
	
	/**
	 * 设置悬浮窗的样式
	 * @param style
	 */
	public static void setFloatViewOfferWallStyle(DianJinPlatform.OfferWallStyle style)
	{
		dn.a(sContext).a(style);
	}
	/**
     * 注册下载广播接收器
     * @param context
     */
    private static void registerDownLoadReceiver(Context context)
    {
        IntentFilter download = new IntentFilter();
        // The filter holds the single action DownloadReceiver.a_2.
        download.addAction(DownloadReceiver.a_2);
        context.registerReceiver(DownloadReceiver.a(), download);
    }
    
	public static void showOfferWall(Context context, Oriention oriention)
    {
        showOfferWall(context, oriention, DianJinPlatform.OfferWallStyle.ORANGE);
    }
    
    public static void showOfferWall(Context context, Oriention oriention, DianJinPlatform.OfferWallStyle style)
    {
        Intent intent = new Intent(context, com.nd.dianjin.activity.OfferAppActivity.class);
        intent.putExtra("oriention", oriention.ordinal());
        intent.putExtra("style", style.ordinal());
        // NEW_TASK lets callers pass a non-activity context such as the application context, from
        // which Android refuses to start an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	/**
	 * 查询余额
	 */
	public static void getBalance(final Context context, final WebServiceListener l)
	{
		// The context argument is not used; the listener is wrapped in a work object and handed to
		// ex.a, as in consume below.
		ex.a(new fx(l));
	}
	
	/**
	 * 订单提交
	 */
	public static void consume(Context context, float iAmount, final WebServiceListener l)
	{
		ex.a(new fz(iAmount, l));
	}

	public static void setAppActivatedListener(AppActivatedListener listener)
	{
		// The listener is stored statically in the receiver class, so it stays set across
		// activities until replaced.
		PackageChangedBroadcastReceiver.a(listener);
	}
	
	public static void setOfferWallStateListener(OfferWallStateListener listener)
    {
	    // The listener is stored statically on OfferAppActivity, so it applies to every wall
	    // opened afterwards.
	    OfferAppActivity.a(listener);
    }
	
	/**
	 * Sends through sContext, so initialize must have run first.
	 */
	private static void addShortCut(Bitmap bitmap, String name, Uri uri) {   
        //创建快捷方式的Intent   
        Intent shortcutintent = new Intent(ACTION_ADD_SHORTCUT);   
        // 不允许重复创建   
        shortcutintent.putExtra("duplicate", false);   
        // 需要显示的名称   
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);   
        // 快捷图片   
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);   
        // 点击快捷图片时打开uri   
        Intent dataIntent = new Intent();   
        dataIntent.setData(uri);   
        dataIntent.setAction(Intent.ACTION_VIEW);   
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,   
                dataIntent);   
        // 发送广播   
        sContext.sendBroadcast(shortcutintent);                
    }
}
