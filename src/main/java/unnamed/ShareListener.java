package unnamed;

/**
 * 分享结果
 */
public interface ShareListener {
	void onSuccess();

	void onFailure(String errorMsg);

	void onCancel();
}
