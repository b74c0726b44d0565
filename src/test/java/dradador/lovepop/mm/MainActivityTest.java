/*
 * Drives MainActivity under Robolectric through launch and CallSdk, and checks the launcher
 * shortcut broadcast, the init and pay data, and the Unity messages read back from the log tag
 * that UnitySendMessage writes to. The three static helpers set up an activity from a launcher
 * intent, pick out INSTALL_SHORTCUT broadcasts, and collect logged Unity messages; Launch reuses
 * them. One test registers a fake launcher provider and another swaps the purchase SDK singleton.
 */
package dradador.lovepop.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	/**
	 * Filters the application's recorded broadcasts by action, so any other broadcast the activity
	 * sends is ignored.
	 */
	static List<Intent> shortcuts(MainActivity a) {
		return shadowOf(a.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).toList();
	}

	static List<String> unity() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).toList();
	}

	@Test
	public void startInitsSdkAndAddsShortcutOnce() {
		MainActivity a = launch();
		assertEquals("ture", a.GetInitData());
		List<Intent> sent = shortcuts(a);
		assertEquals(1, sent.size());
		Intent s = sent.get(0);
		assertEquals(a.getString(R.string.app_name), s.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The default of true makes this fail when the extra is absent, so the activity must send
		// it explicitly as false.
		assertFalse(s.getBooleanExtra("duplicate", true));
		Intent target = s.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, target.getAction());
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
		Intent.ShortcutIconResource icon = s.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("dradador.lovepop.mm:drawable/ic_launcher", icon.resourceName);
	}

	@Test
	public void startSendsNoShortcutWhenLauncherHasOne() {
		String title = RuntimeEnvironment.getApplication().getString(R.string.app_name);
		ShadowContentResolver.registerProviderInternal("com.android.launcher.settings", new SearchRecentSuggestionsProvider() {
			@Override
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(columns);
				// Returns a row only when the first selection argument equals the app title, so
				// the launcher seems to hold the shortcut already.
				if (args[0].equals(title)) c.addRow(new Object[]{title, null});
				return c;
			}
		});
		assertTrue(shortcuts(launch()).isEmpty());
	}

	@Test
	public void paidOrderSendsUnityAmount() throws Exception {
		List<String> codes = new ArrayList<>();
		// Replaces the SDK's private singleton so that getInstance returns the fake below; the
		// finally block puts the stub back for later tests.
		Field instance = SMSPurchase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object sdk = instance.get(null);
		instance.set(null, new SMSPurchase() {
			@Override
			public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String userData) {
				codes.add(payCode);
				// With code 1001 the activity sends the amount "10" to Unity, while the stub's
				// UNPAID of -1 leads to an empty message in the last test.
				listener.onBillingFinish(1001, new HashMap());
			}
		});
		try {
			MainActivity a = launch();
			a.CallSdk(3, "10");
			assertEquals(List.of("MgtAndroidSDK.CallBackAndroidSdk(\"10\")"), unity());
			assertEquals("ture", a.GetPayData());
			assertEquals(List.of("30000790984405"), codes);
		} finally {
			instance.set(null, sdk);
		}
	}

	@Test
	public void unpaidAndBadPayCalls() {
		MainActivity a = launch();
		assertThrows(NumberFormatException.class, () -> a.CallSdk(3, "abc"));
		assertThrows(NumberFormatException.class, () -> a.CallSdk(3));
		// CallSdk with 1 leaves the Unity log empty, unlike the call with 3 below.
		a.CallSdk(1, "10");
		assertTrue(unity().isEmpty());
		a.CallSdk(3, "10");
		assertEquals(List.of("MgtAndroidSDK.CallBackAndroidSdk(\"\")"), unity());
		assertNull(a.GetPayData());
	}
}
