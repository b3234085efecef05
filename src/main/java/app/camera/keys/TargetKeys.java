/*
 * Declares two configuration option keys, typed String and Class, identified by fixed string ids.
 */
package app.camera.keys;

import app.camera.config.ConfigOption;

public interface TargetKeys {
    public static final ConfigOption NAME_KEY = new ConfigOption(String.class, "camerax.core.target.name");
    public static final ConfigOption CLASS_KEY = new ConfigOption(Class.class, "camerax.core.target.class");
}
