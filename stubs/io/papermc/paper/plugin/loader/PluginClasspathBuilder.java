// Stands in for the Paper API: the classpath a loader may add libraries to; the stand-in adds none.
package io.papermc.paper.plugin.loader;

public interface PluginClasspathBuilder {
}
