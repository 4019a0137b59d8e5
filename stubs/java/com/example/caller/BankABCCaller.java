package com.example.caller;

import android.app.Activity;
import android.content.ActivityNotFoundException;

/**
 * Stand-in for the ABC mobile bank caller (not served by any registry here). There is no ABC
 * app on this machine, so it is never available and payments go to the bank's wap page.
 */
public class BankABCCaller {

    public static boolean isBankABCAvaiable(Activity activity) {
        return false;
    }

    public static void startBankABC(Activity activity, String packageName, String activityName, String method, String token) {
        throw new ActivityNotFoundException("no ABC mobile bank app");
    }
}
