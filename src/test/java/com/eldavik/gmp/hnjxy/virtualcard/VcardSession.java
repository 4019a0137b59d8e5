package com.eldavik.gmp.hnjxy.virtualcard;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.entity.LoginUserResult;

import stub.hostserver.HostServer;
import stub.vcardserver.VcardServer;
import unnamed.CardSession;

/** The signed-in user of the virtual card tests, with the host and virtual-card servers up. */
public class VcardSession {

    public static HostServer host;
    public static VcardServer vcard;

    /** Signs the demo user in; the card's virtual-card status is set to the one given. */
    public static JSONObject signIn(int virtualCardStatus) throws Exception {
        host = HostServer.start();
        vcard = VcardServer.start();
        JSONObject user = host.users.get("demo-token");
        user.getJSONObject("card").put("virtualcardstatus", virtualCardStatus);
        CardSession.saveUser(JSON.parseObject(user.toJSONString(), LoginUserResult.class));
        CardSession.saveToken("demo-token");
        return user;
    }

    public static JSONObject card() {
        return host.users.get("demo-token").getJSONObject("card");
    }
}
