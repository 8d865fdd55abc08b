/*
 * Turns the four chat commands into poll actions and runs the two chest menus used to browse polls
 * and vote. handleCommand dispatches on the command name: quickpoll and poll create build polls
 * through PollManager, vote submits a typed choice, and polls opens the list menu. Clicking a book
 * in the list menu opens that poll's option menu, and clicking an option there feeds its display
 * name to submitVote, the same path the vote command takes. onInventoryClick recognises both menus
 * only by their holder type, and VoteHolder carries the Poll its menu was built for.
 */
package org.Welsalio.mCVote;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class CommandAndGUIHandler implements BasicCommand, Listener {
    private final MCVote plugin;
    private final PollManager pollManager;

    // Dedicated tracking holder for the active polls list GUI
    public static class PollListHolder implements InventoryHolder {
        @Override
        public @NotNull Inventory getInventory() {
            return Bukkit.createInventory(this, 45);
        }
    }

    // Dedicated tracking holder for individual option GUI embedding the specific Poll object
    public static class VoteHolder implements InventoryHolder {
        /**
         * The poll whose options this menu shows; the click handler reads it back so a vote goes
         * to this poll even if others are active.
         */
        private final Poll poll;
        public VoteHolder(Poll poll) { this.poll = poll; }
        public Poll getPoll() { return poll; }
        @Override
        public @NotNull Inventory getInventory() { return Bukkit.createInventory(this, 27); }
    }

    public CommandAndGUIHandler(MCVote plugin, PollManager pollManager) {
        this.plugin = plugin;
        this.pollManager = pollManager;
    }

    @Override
    public void execute(@NotNull CommandSourceStack stack, @NotNull String[] args) {
        // Handled generically via lifecycle hooks
    }

    /**
     * Receives the fixed command name from the registrations in MCVote and the space-split
     * arguments, and replies by message on every rejected input.
     */
    public void handleCommand(@NotNull CommandSourceStack stack, @NotNull String commandName, @NotNull String[] args) {
        // Console and command blocks are refused here, because voting and the menus key on a
        // Player and their UUID.
        if (!(stack.getExecutor() instanceof Player player)) {
            stack.getSender().sendMessage(Component.text("Only players can use MCVote commands."));
            return;
        }

        // Read on each call so a config reload changes the required permission; without the config
        // entry the node is mcvote.create.
        String permCreate = plugin.getConfig().getString("permissions.create", "mcvote.create");

        if (commandName.equalsIgnoreCase("polls")) {
            openPollsListGUI(player);
            return;
        }

        if (commandName.equalsIgnoreCase("quickpoll")) {
            if (!player.hasPermission(permCreate)) {
                player.sendMessage(plugin.color("messages.prefix").append(plugin.color("messages.no-permission")));
                return;
            }
            if (args.length == 0) {
                player.sendMessage(plugin.colorText("&cUsage: /quickpoll <question>"));
                return;
            }
            // Arguments are rejoined with single spaces, so a multi-word question survives the
            // split the command system applied.
            String question = String.join(" ", args);
            // A quick poll always offers exactly yes and no and lasts 60 timer ticks of
            // PollManager, one per second.
            pollManager.createPoll(question, Arrays.asList("yes", "no"), 60);
            return;
        }

        if (commandName.equalsIgnoreCase("vote")) {
            List<Poll> active = pollManager.getActivePolls();
            if (active.isEmpty()) {
                player.sendMessage(plugin.color("messages.prefix").append(plugin.color("messages.no-active-polls")));
                return;
            }
            // Chat voting names no poll, so it is only accepted when exactly one poll is running;
            // otherwise players must use the /polls menu.
            if (active.size() > 1) {
                player.sendMessage(plugin.color("messages.prefix").append(plugin.color("messages.multiple-polls")));
                return;
            }
            if (args.length == 0) {
                player.sendMessage(plugin.colorText("&cUsage: /vote <option>"));
                return;
            }
            // Multi-word options are rejoined the same way; submitVote then matches the text
            // case-insensitively.
            String choice = String.join(" ", args);
            submitVote(player, active.get(0), choice);
            return;
        }

        if (commandName.equalsIgnoreCase("poll") && args.length > 0 && args[0].equalsIgnoreCase("create")) {
            if (!player.hasPermission(permCreate)) {
                player.sendMessage(plugin.color("messages.prefix").append(plugin.color("messages.no-permission")));
                return;
            }
            try {
                // Example: args create, Best, food?, [pizza,, tacos], 120 join to "create Best
                // food? [pizza, tacos] 120", and removing the first "create " leaves "Best food?
                // [pizza, tacos] 120".
                String fullString = String.join(" ", args).replaceFirst("(?i)create\\s+", "");
                int bracketStart = fullString.indexOf('[');
                int bracketEnd = fullString.indexOf(']');
                // Continuing the example, question is "Best food?", optionsStr is "pizza, tacos"
                // and timeStr is "120". A missing bracket gives index -1 and substring throws,
                // which lands in the catch below.
                String question = fullString.substring(0, bracketStart).trim();
                String optionsStr = fullString.substring(bracketStart + 1, bracketEnd);
                String timeStr = fullString.substring(bracketEnd + 1).trim();
                // Splits on commas with any surrounding whitespace, so "pizza, tacos" and
                // "pizza,tacos" both give pizza and tacos.
                List<String> options = Arrays.asList(optionsStr.split("\\s*,\\s*"));
                int time = Integer.parseInt(timeStr);
                pollManager.createPoll(question, options, time);
            } catch (Exception e) {
                player.sendMessage(plugin.colorText("&cFormat: /poll create Question [opt1, opt2, opt3] 120"));
            }
        }
    }

    /**
     * Shows one book per active poll, with poll i placed in slot i; the click handler relies on
     * that to map a slot back to a poll.
     */
    private void openPollsListGUI(Player player) {
        List<Poll> active = pollManager.getActivePolls();
        if (active.isEmpty()) {
            player.sendMessage(plugin.color("messages.prefix").append(plugin.color("messages.no-active-polls")));
            return;
        }

        Inventory gui = Bukkit.createInventory(new PollListHolder(), 45, plugin.colorText("&3Active Polls List"));
        for (int i = 0; i < active.size(); i++) {
            // A 45-slot menu holds at most 45 polls; later ones are not listed.
            if (i >= 45) break;
            Poll poll = active.get(i);
            ItemStack item = new ItemStack(Material.BOOK);
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                meta.displayName(plugin.colorText("&e" + poll.getQuestion()));
                meta.lore(Arrays.asList(
                        plugin.colorText("&7Time left: &f" + poll.getTimeLeft() + "s"),
                        plugin.colorText("&7Total choices: &f" + poll.getOptions().size()),
                        Component.empty(),
                        plugin.colorText("&aClick to open options and vote!")
                ));
                item.setItemMeta(meta);
            }
            gui.setItem(i, item);
        }
        player.openInventory(gui);
    }

    private void openVoteGUI(Player player, Poll poll) {
        // Keep the GUI title within 32 characters
        String titleText = "&1Vote: " + poll.getQuestion();
        // The length counts the two color-code characters too: "&1Vote: " is 8 characters, so a
        // question over 24 characters is cut to its first 21 plus "...", giving 32.
        if (titleText.length() > 32) {
            titleText = titleText.substring(0, 29) + "...";
        }

        // The VoteHolder ties this menu to the poll object, so the click handler need not look it
        // up by title or position.
        Inventory gui = Bukkit.createInventory(new VoteHolder(poll), 27, plugin.colorText(titleText));
        List<String> options = poll.getOptions();
        for (int i = 0; i < options.size(); i++) {
            // The layout below has two rows of seven, so options past the 14th are not shown.
            if (i >= 14) break;
            ItemStack choiceItem = new ItemStack(Material.PAPER);
            ItemMeta meta = choiceItem.getItemMeta();
            if (meta != null) {
                meta.displayName(plugin.colorText("&6" + options.get(i)));
                meta.lore(Collections.singletonList(plugin.colorText("&eClick to register your vote!")));
                choiceItem.setItemMeta(meta);
            }
            // Places options in rows of 7 starting at slot 10, leaving the edge columns empty: i=0
            // goes to slot 10, i=7 to slot 19, i=13 to slot 25.
            gui.setItem(10 + (i % 7) + ((i / 7) * 9), choiceItem);
        }
        player.openInventory(gui);
    }

    /**
     * Shared by the vote command and the option menu; it records at most one vote per player UUID.
     */
    private void submitVote(Player player, Poll poll, String option) {
        // The poll may have ended while its vote GUI was open
        if (!pollManager.getActivePolls().contains(poll)) {
            player.sendMessage(plugin.color("messages.prefix").append(plugin.color("messages.no-active-polls")));
            return;
        }
        // A player who already voted is rejected before the option is checked, so a vote cannot be
        // changed.
        if (poll.getVotes().containsKey(player.getUniqueId())) {
            player.sendMessage(plugin.color("messages.prefix").append(plugin.color("messages.already-voted")));
            return;
        }

        // Matching ignores case, but the poll's own spelling is stored, so "YES" and "yes" count
        // together in the tally.
        String matchedOption = poll.getOptions().stream().filter(o -> o.equalsIgnoreCase(option)).findFirst().orElse(null);
        if (matchedOption != null) {
            poll.getVotes().put(player.getUniqueId(), matchedOption);
            // The config message has %option% replaced by the matched option; without the entry
            // only the prefix is shown.
            String msg = plugin.getConfig().getString("messages.vote-cast", "").replace("%option%", matchedOption);
            player.sendMessage(plugin.color("messages.prefix").append(plugin.colorText(msg)));
        } else {
            player.sendMessage(plugin.colorText("&cInvalid option. Available choices: " + String.join(", ", poll.getOptions())));
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inv = event.getInventory();
        InventoryHolder holder = inv.getHolder();

        // Menus not created by this class have other holders and are left untouched.
        if (!(holder instanceof PollListHolder) && !(holder instanceof VoteHolder)) {
            return;
        }

        // Prevent taking or moving items while a poll GUI is open
        event.setCancelled(true);

        // Clicks on empty slots or in the player's own inventory are still cancelled above but
        // trigger nothing.
        if (!inv.equals(event.getClickedInventory()) || event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
            return;
        }

        // Only players can open these menus, so the clicker is cast to Player.
        Player player = (Player) event.getWhoClicked();

        if (holder instanceof PollListHolder) {
            // The slot equals the poll's index in the active list, matching how openPollsListGUI
            // filled it; slots past the current list end do nothing.
            int slot = event.getSlot();
            List<Poll> active = pollManager.getActivePolls();
            if (slot >= 0 && slot < active.size()) {
                openVoteGUI(player, active.get(slot));
            }
        }
        else if (holder instanceof VoteHolder voteHolder) {
            Poll poll = voteHolder.getPoll();
            ItemMeta meta = event.getCurrentItem().getItemMeta();
            if (poll != null && meta != null && meta.hasDisplayName()) {
                // The display name was built as "&6" plus the option, and plain-text serialization
                // drops the color, leaving the option text for submitVote to match.
                String optionName = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
                submitVote(player, poll, optionName.trim());
                // The menu closes after every click on an option, whether or not the vote was
                // accepted.
                player.closeInventory();
            }
        }
    }
}
