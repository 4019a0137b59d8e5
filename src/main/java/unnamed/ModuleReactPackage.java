package unnamed;

/**
 * A React Native package the app registers. Like BridgeReactPackage, it adds no module or view (the
 * app's own are in AppReactPackage).
 */
public class ModuleReactPackage extends BridgeReactPackage {
}
