/*
 * Bridges a Unity game to an SMS purchase SDK and adds a home-screen shortcut when the activity is
 * created. onCreate sets up the SDK, then adds the shortcut unless the launcher already lists one
 * with the app's name. Unity calls CallSdk with a plugin number; plugin 3 turns an amount string
 * into a pay code, orders it, and reports the result to the Unity object MgtAndroidSDK.
 * GetInitData and GetPayData return flags that the SDK callbacks set later, so they read null
 * until those callbacks run.
 */
package dradador.lovepop.mm;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MainActivity extends UnityPlayerActivity {
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";

	private SMSPurchase mPurchase;
	private String mInitData;
	private String mPayCode;
	private String mPayData;
	private int mAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		doSdkInit();
		addShortcut();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		doSdkDestroy();
	}

	public void CallSdk(int plugin){
		CallSdk(plugin, null);
	}	
	/**
	 * Only plugin 3 does anything; other numbers are ignored. The one-argument form passes null as
	 * the data, which plugin 3 parses as an integer.
	 */
	public void CallSdk(int plugin, String datain){
		switch (plugin)
		{
		case 3:
			doSdkPay(datain);
			break;
		}
	}

	public String GetInitData(){
		return mInitData;
	}

	@SuppressLint("HandlerLeak")
	private void doSdkInit(){//sdk初始化
		// Cleared first so GetInitData reads null until onInitFinish runs.
		mInitData = null;
		try {
			mPurchase = SMSPurchase.getInstance();
			mPurchase.setAppInfo(APPID,APPKEY);
			mPurchase.smsInit(getMyContext(), new OnSMSPurchaseListener(){
				@Override
				public void onInitFinish(int code) {
					// Set for any init result code, not only success.
					mInitData = "ture";
				}
				@Override
				public void onBillingFinish(int code, HashMap result) {
				}

			});
		} catch (Exception e) {
			Log.v("com.example.love", e.getMessage());
		}
	}
	private void doSdkDestroy(){//sdk销毁
	}

	public String GetPayData(){
		return mPayData;
	}

	@SuppressLint("HandlerLeak")
	private void doSdkPay(String datain){//支付
		mPayData = null;
		// Integer.parseInt throws NumberFormatException on null or non-numeric text, and this is
		// outside the try below.
		mAmount = Integer.parseInt(datain);
		// Only amounts 0, 1, 2, 4, 6, 8, 10, 20 and 30 map to a pay code; any other amount leaves
		// mPayCode as it was, or null on the first call.
		switch (mAmount){
		case 0:
			mPayCode = "30000790984408";
			break;
		case 1:
			mPayCode = "30000790984401";
			break;
		case 2:
			mPayCode = "30000790984402";
			break;
		case 4:
			mPayCode = "30000790984403";
			break;
		case 6:
			mPayCode = "30000790984404";
			break;
		case 8:
			mPayCode = "30000790984409";
			break;
		case 10:
			mPayCode = "30000790984405";
			break;
		case 20:
			mPayCode = "30000790984406";
			break;
		case 30:
			mPayCode = "30000790984407";
			break;
		}
		try {
			// The callback reads mAmount when it fires, so a second purchase started before then
			// changes the amount reported for the first.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPurchase.smsOrder(getMyContext(), mPayCode, new OnSMSPurchaseListener(){
						@Override
						public void onInitFinish(int code) {
						}
						@Override
						public void onBillingFinish(int code, HashMap result) {
							// Codes 1001 and 1214 count as success. Amount 10, for example, sends
							// "10" to Unity; any other code sends an empty string.
							if ((code == 1001) || (code == 1214)){
								mPayData = "ture";
								UnityPlayer.UnitySendMessage("MgtAndroidSDK", "CallBackAndroidSdk", Integer.toString(mAmount));
							}
							else{
								UnityPlayer.UnitySendMessage("MgtAndroidSDK", "CallBackAndroidSdk", "");
							}
						}
					}, "test!!!");
				}
			});	
		} catch (Exception e) {
			Log.v("com.example.love", e.getMessage());
		}
	}

	private Context getMyContext(){//获取对象
		return UnityPlayer.currentActivity;
	}

	private ContentResolver getMyContentResolver(){//获取ContentResolver
		return UnityPlayer.currentActivity.getContentResolver();
	}

	@SuppressLint("NewApi")
	private void addShortcut(){//添加快捷方式
		if (!hasShortcut()) {
			// BroadcastReceiver通知launcher添加快捷方式信息  
			Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 设置快捷方式的名称  
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			// 不允许重复创建  
			shortcutintent.putExtra("duplicate", false);
			// 指定目标 target Activcity  
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// The shortcut launches this same activity by its class name.
			intent.setClassName(this, getClass().getName());
			// 设置快捷方式所对应的Intent
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			// 设置快捷方式显示的图标  
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			// 广播通知，创建快捷方式 
			sendBroadcast(shortcutintent);
		}
	}

	@SuppressLint("NewApi")
	private boolean hasShortcut() {
		boolean isInstallShortcut = false;
		// Looks for a launcher favorite whose title equals the trimmed app name; any matching row
		// means the shortcut exists.
		Cursor c = getMyContentResolver().query(Uri.parse("content://com.android.launcher.settings/favorites?notify=true"), new String[]{ 
				"title","iconResource" 
			}, "title=?", 
			new String[]{ getString(R.string.app_name).trim() }, null); 
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true; 
		}
		// The cursor is closed whether or not a row matched.
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
	}
}
