package net.drarara.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import net.drarara.pay.common.NCPPayResp;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Walks the SDK's screens the way Android would: starts what an activity started, hands results back. */
class PayScreens {

    /** Builds the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits (background threads and the main looper) until {@code child} has finished, then hands its result to {@code parent}. */
    static void finishInto(Activity child, Activity parent) throws Exception {
        await(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The pay result that a finished pay screen returned, as the host reads it. */
    static NCPPayResp result(Activity payScreen) throws Exception {
        await(payScreen::isFinishing);
        Intent data = shadowOf(payScreen).getResultIntent();
        return JSON.parseObject(data.getStringExtra(DrararaPay.NCPPayIntentExtraResult), NCPPayResp.class);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
