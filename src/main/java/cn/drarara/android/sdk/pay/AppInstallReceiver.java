package cn.drarara.android.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付应用安装或更新完成后发送 NewCapPay.actionResultInstall
 */
public class AppInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() != null && "net.drarara.pay".equals(intent.getData().getSchemeSpecificPart())) {
			context.sendBroadcast(new Intent(NewCapPay.actionResultInstall));
		}
	}
}
