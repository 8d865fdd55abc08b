// Stands in for the Paper API: a command run with the words typed after its label.
package io.papermc.paper.command.brigadier;

/**
 * Paper's interface also has default suggestion and permission methods, which this stub lacks.
 */
public interface BasicCommand {
    void execute(CommandSourceStack commandSourceStack, String[] args);
}
