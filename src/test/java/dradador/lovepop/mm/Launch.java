/*
 * Launches MainActivity under Robolectric, then prints its init data, its shortcut broadcasts, and
 * the Unity messages and pay data that follow CallSdk(3, "10").
 */
package dradador.lovepop.mm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The README's start command.
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		MainActivity a = MainActivityTest.launch();
		System.out.println("GetInitData() = " + a.GetInitData());
		MainActivityTest.shortcuts(a).forEach(s -> System.out.println("Broadcast " + s.getAction() + " " + s.getExtras()));
		a.CallSdk(3, "10");
		System.out.println("Unity received " + MainActivityTest.unity());
		System.out.println("GetPayData() = " + a.GetPayData());
	}
}
