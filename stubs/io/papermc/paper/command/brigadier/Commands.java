// Stands in for the Paper API: the registrar handed to COMMANDS handlers, recording each label.
package io.papermc.paper.command.brigadier;

import java.util.Collection;
import java.util.Map;

public class Commands {
    private final Map<String, BasicCommand> registered;

    public Commands(Map<String, BasicCommand> registered) {
        this.registered = registered;
    }

    /**
     * Paper returns the registered labels, while this stub returns nothing and ignores the
     * description.
     */
    public void register(String label, String description, Collection<String> aliases, BasicCommand command) {
        registered.put(label, command);
        for (String alias : aliases) {
            registered.put(alias, command);
        }
    }
}
