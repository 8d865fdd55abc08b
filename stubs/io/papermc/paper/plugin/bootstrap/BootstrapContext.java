// Stands in for the Paper API: what a bootstrapper is handed; the stand-in offers nothing in it.
package io.papermc.paper.plugin.bootstrap;

public interface BootstrapContext {
}
