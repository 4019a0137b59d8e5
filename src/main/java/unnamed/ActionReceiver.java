package unnamed;

import android.content.Context;

import com.eldavik.gmp.hnjxy.broadcast.DefaultBroadcastReceiver;

/** A DefaultBroadcastReceiver for the one action given when it is made. */
public class ActionReceiver extends DefaultBroadcastReceiver {

    private final String action;

    public ActionReceiver(Context context, String action) {
        super(context);
        this.action = action;
    }

    public void register() {
        register(action);
    }
}
