// Stands in for the Paper API: a plug-in's bootstrapper, called before the main class exists.
package io.papermc.paper.plugin.bootstrap;

public interface PluginBootstrap {
    void bootstrap(BootstrapContext context);
}
