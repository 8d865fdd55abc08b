// Stands in for the Paper API: keeps a plug-in's lifecycle handlers until the server fires the event.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class LifecycleEventManager {
    private final Map<LifecycleEventType<?>, List<Consumer<?>>> handlers = new HashMap<>();

    public <E> void registerEventHandler(LifecycleEventType<E> type, Consumer<? super E> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }

    /**
     * Paper has no such method; the stub server calls it to run the handlers.
     */
    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEventType<E> type, E event) {
        for (Consumer<?> handler : handlers.getOrDefault(type, List.of())) {
            ((Consumer<E>) handler).accept(event);
        }
    }
}
