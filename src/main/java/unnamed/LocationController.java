/*
 * Lifecycle and callback contract for a location source, implemented by BaiduLocator.
 */
package unnamed;

public interface LocationController {

	void start();

	void setCallback(LocationResultListener<?> callback);

	void stop();

	boolean isStarted();

	void requestLocation();

}
