// Stand-in for the Unity engine's player activity: no view, no engine. It only makes itself
// UnityPlayer.currentActivity when it is created, as Unity's player does when it starts.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
