/*
 * Contract for HTTP calls: the blocking request methods return a result typed by the ResponseData,
 * and the async ones report through a ResponseCallback.
 */
package unnamed;

import com.eldavik.gmp.hnjxy.net.RequestData;
import com.eldavik.gmp.hnjxy.net.ResponseData;

import java.util.Map;

public interface HttpClient {
	<T> T request(RequestData requestData, ResponseData<T> responseData) throws Exception;

	<T> T request(String url, Map<String, Object> params, ResponseData<T> responseData) throws Exception;

	void requestAsync(RequestData requestData, ResponseCallback rc);

	void requestAsync(String url, Map<String, Object> params, ResponseCallback rc);

	void cancelAll();
}
