package unnamed;

import android.app.Application;

/**
 * One of the start's set-up steps (SystemApplication.initSdks). Nothing in the tree tells what it
 * set up beyond the steps that are there, so it has nothing to do.
 */
public class ServiceInitializer {

    public static void init(Application application) {
    }
}
