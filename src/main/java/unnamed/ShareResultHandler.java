package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;

/**
 * 把第三方平台返回的结果交给友盟分享
 */
public class ShareResultHandler {

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
	}
}
