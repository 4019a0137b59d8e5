/*
 * Generic location callback; success carries the provider's result type.
 */
package unnamed;

public interface LocationResultListener<T> {
	// 业务逻辑，成功回调
	void locationSuccess(T t);

	// 业务逻辑，失败回调
	void locationFailed(String failMessage);
}
