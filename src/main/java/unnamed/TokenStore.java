package unnamed;

import android.content.Context;

/** Keeps the signed-in user's token for the app's other parts. */
public class TokenStore {

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences("token_store", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }
}
