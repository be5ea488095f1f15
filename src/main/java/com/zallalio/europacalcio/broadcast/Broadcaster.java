/*
 * Sends in-app ordered broadcasts. Each send packs an action name, a serializable payload and a
 * service flag into a DISPLAY_MESSAGE intent that is limited to the app's permission. The shorter
 * overload passes service as false.
 */
package com.zallalio.europacalcio.broadcast;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public final class Broadcaster {

	public static void send(Context ctx, String action, Serializable response) {
		send(ctx, action, response, false);
	}

	public static void send(Context ctx, String action, Serializable response,
			boolean service) {
		// The action and permission names are built from the package name, so each installed app
		// package has its own pair.
		Intent intent = new Intent(ctx.getPackageName() + ".DISPLAY_MESSAGE");

		intent.putExtra("message", action);
		intent.putExtra("response", response);
		intent.putExtra("service", service);

		// Only receivers holding the app's own signature permission get it.
		ctx.sendOrderedBroadcast(intent, ctx.getPackageName() + ".permission.DISPLAY_MESSAGE");
	}
}
