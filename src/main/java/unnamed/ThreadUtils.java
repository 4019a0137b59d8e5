package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    /** Runs the work on a background thread. */
    public static void execute(Runnable work) {
        WORKERS.execute(work);
    }
}
