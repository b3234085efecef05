/*
 * Interface constant that gives every implementing type the shared ToolRegistry singleton.
 */
package app.types;

public interface RegistryHolder {
   ToolRegistry registry = ToolRegistry.instance;
}
