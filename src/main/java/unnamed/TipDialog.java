package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.eldavik.gmp.hnjxy.R;

/**
 * 条形码页面的提示框，点击任意处关闭
 */
public class TipDialog extends Dialog {

	public TipDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.sdk_virtual_card_dialog_barcode_tip);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.tvBarCodeTip).setOnClickListener(v -> dismiss());
	}
}
