package cn.drarara.nfc.ecard.fzinfolk.util.network.base.request;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A request body: the command that names the call, rendered as JSON by toString.
 */
public class BaseReq implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
