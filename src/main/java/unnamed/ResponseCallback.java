/*
 * Async callback; createResponseData supplies the ResponseData that types onSuccess's result.
 */
package unnamed;

import com.eldavik.gmp.hnjxy.net.ResponseData;

public interface ResponseCallback<T> {
	void onSuccess(T data);

	void onFailure(String errorInfo);

	void onError(Exception e);

	ResponseData<T> createResponseData();
}
