package unnamed;

import com.eldavik.gmp.hnjxy.commonlib.http.exception.NetException;

/** Answer of an asynchronous request, on OkHttp's thread. */
public interface HttpCallback {
    void onResponse(HttpResponse response);

    void onFailure(NetException e);
}
