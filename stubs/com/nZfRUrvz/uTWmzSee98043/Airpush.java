// Stand-in for the Airpush ad SDK, an outside ad service that is not rebuilt here: it shows no
// ads and sends no notifications. It holds only what dGirlCV calls.
package com.nZfRUrvz.uTWmzSee98043;

import android.content.Context;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
	}
}
