// Stands in for the Paper API: a plug-in's loader, which the server calls before anything else.
package io.papermc.paper.plugin.loader;

public interface PluginLoader {
    void classloader(PluginClasspathBuilder classpathBuilder);
}
