// Stand-in for the MM SMS purchase SDK, a billing service that can't be had here. Init finishes at
// once; every order answers unpaid, with a failure code.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_FINISHED = 0;
	public static final int UNPAID = -1;

	private static SMSPurchase instance = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISHED);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String userData) {
		listener.onBillingFinish(UNPAID, new HashMap());
	}
}
