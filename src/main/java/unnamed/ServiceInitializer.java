package unnamed;

import android.app.Application;

import com.eldavik.gmp.hnjxy.location.LocationService;

/**
 * The start's set-up step for the app's background services: the location polling (reports are
 * sent only while a user is signed in; signing out stops it).
 */
public class ServiceInitializer {

    public static void init(Application application) {
        LocationService.startPolling();
    }
}
