// Stands in for the Paper API: names a lifecycle event whose handlers receive an E.
package io.papermc.paper.plugin.lifecycle.event.types;

public final class LifecycleEventType<E> {
}
