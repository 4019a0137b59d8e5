package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.hnjxy.entity.LoginUserResult;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;

/**
 * The signed-in user's session, kept in SharedPreferences so that it outlives the process: the
 * user JS hands over, its token (the session id every service request carries), the last location,
 * and the virtual card's state.
 */
public class CardSession {

    private static final CardSession INSTANCE = new CardSession();
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("card_session", Context.MODE_PRIVATE);
    }

    public static CardSession getInstance() {
        return INSTANCE;
    }

    public String getCustomCode() {
        LoginUserResult user = getLoginUser();
        return user == null ? null : user.getCustomCode();
    }

    public static void saveUser(LoginUserResult user) {
        preferences.edit().putString("user", JSON.toJSONString(user)).apply();
    }

    public static LoginUserResult getLoginUser() {
        return JSON.parseObject(preferences.getString("user", null), LoginUserResult.class);
    }

    public static LoginUserResult getUserInfo() {
        return getLoginUser();
    }

    public static void saveToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    public static String getSessionId() {
        return preferences.getString("token", null);
    }

    public static void saveLatitude(String latitude) {
        preferences.edit().putString("latitude", latitude).apply();
    }

    public static void saveLongitude(String longitude) {
        preferences.edit().putString("longitude", longitude).apply();
    }

    public static void setVirtualCardStatus(int status) {
        preferences.edit().putInt("virtualCardStatus", status).apply();
    }

    public static void saveCardInfo(CheckUserPsdRes cardInfo) {
        preferences.edit().putString("cardInfo", JSON.toJSONString(cardInfo)).apply();
    }

    public static CheckUserPsdRes getCardInfo() {
        return JSON.parseObject(preferences.getString("cardInfo", null), CheckUserPsdRes.class);
    }

    public static String getLastPayResultId() {
        return preferences.getString("lastPayResultId", null);
    }

    public static void setLastPayResultId(String id) {
        preferences.edit().putString("lastPayResultId", id).apply();
    }

    /** Signing out: the whole session goes. */
    public static void clear() {
        preferences.edit().clear().apply();
    }
}
