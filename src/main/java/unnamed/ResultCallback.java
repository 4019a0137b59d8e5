package unnamed;

/**
 * HttpHelper 的结果回调，在主线程调用
 */
public class ResultCallback<T> {

    /** @param data 应答体 */
    public void onSuccess(T data) {
    }

    /**
     * @param errorNo HTTP 状态码，网络错误时为 0
     */
    public void onFailure(Throwable throwable, int errorNo, String msg) {
    }
}
