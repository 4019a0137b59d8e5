package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * HttpHelper 的表单参数，按添加顺序发送
 */
public class RequestParams {

    final List<String[]> params = new ArrayList<>();

    public void add(String key, String value) {
        params.add(new String[]{key, value});
    }
}
