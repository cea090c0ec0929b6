/*
 * Declares three app-config option keys, each typed as Provider and named by a string id. They are
 * used to look up the camera factory, device surface manager and use-case config factory
 * providers.
 */
package camerax.config;

import configs.ReadableConfig;

import options.ConfigOption;

import providers.Provider;

public final class CameraXConfigKeys implements ReadableConfig {
    /**
     * The string id is the lookup key, so changing one stops reads of any value stored under the
     * old id.
     */
    public static final ConfigOption cameraFactoryProviderKey = new ConfigOption(Provider.class, "camerax.core.appConfig.cameraFactoryProvider");
    public static final ConfigOption deviceSurfaceManagerProviderKey = new ConfigOption(Provider.class, "camerax.core.appConfig.deviceSurfaceManagerProvider");
    public static final ConfigOption useCaseConfigFactoryProviderKey = new ConfigOption(Provider.class, "camerax.core.appConfig.useCaseConfigFactoryProvider");

    // Null check on an option's value class
    static {
        if (int.class == null) {
            throw new NullPointerException("Null valueClass");
        }
    }
}
