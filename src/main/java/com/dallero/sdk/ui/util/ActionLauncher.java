/*
 * Maps an ad action code from 1 to 5 to a display label, and to an ACTION_VIEW intent that opens a
 * link, a phone dialer or an SMS screen. getLabel returns null for any other code.
 */
package com.dallero.sdk.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActionLauncher {

	public static String getLabel(int action) {
		switch (action) {
		case 1:
			return "لینک دانلود";
		case 2:
			return "آدرس مارکت";
		case 3:
			return "لینک";
		case 4:
			return "شماره تماس";
		case 5:
			return "شماره پیامک";
		}
		return null;
	}

	public static void launch(Context context, int action, String actionLink) {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		switch (action) {
		case 1:
		case 2:
		case 3:
			viewIntent.setData(Uri.parse(actionLink));
			break;
		case 4:
			viewIntent.setData(Uri.parse("tel:" + actionLink));
			break;
		case 5:
			viewIntent.putExtra("address", actionLink);
			viewIntent.setType("vnd.android-dir/mms-sms");
			break;
		}
		// Any code outside 1 to 5 reaches this point with a bare ACTION_VIEW intent that carries
		// no data or type.
		context.startActivity(viewIntent);
	}

}
