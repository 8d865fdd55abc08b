// Stands in for the Paper API: a lifecycle event that hands its handlers a registrar.
package io.papermc.paper.plugin.lifecycle.event.registrar;

public record ReloadableRegistrarEvent<R>(R registrar) {
}
