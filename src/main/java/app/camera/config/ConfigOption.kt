/*
 * A typed configuration key, as CameraX's Config.Option: the class of its value and its id
 * ("camerax.core.target.name"). TargetKeys holds two of them.
 */
package app.camera.config

data class ConfigOption(val valueClass: Class<*>, val id: String)
