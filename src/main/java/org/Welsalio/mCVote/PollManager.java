/*
 * Keeps the list of running polls and drives them with a repeating one-second timer started in the
 * constructor. Each timer run ticks every poll and ends any whose time reached zero by hiding its
 * bar, tallying votes and broadcasting the winner. The command handler reads the same list to
 * find, list and validate polls, and clearAllPolls stops the timer on shutdown.
 */
package org.Welsalio.mCVote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class PollManager {
    private final MCVote plugin;
    private final List<Poll> activePolls = new ArrayList<>();
    private BukkitTask tickerTask;

    public PollManager(MCVote plugin) {
        this.plugin = plugin;
        startTicker();
    }

    private void startTicker() {
        // Runs after a 20-tick delay and then every 20 ticks, about once a second at normal server
        // speed.
        tickerTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            Iterator<Poll> iterator = activePolls.iterator();
            while (iterator.hasNext()) {
                Poll poll = iterator.next();
                poll.tick(plugin);

                if (poll.getTimeLeft() <= 0) {
                    endPoll(poll);
                    // Removal goes through the iterator so the list can shrink during this loop
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }, 20L, 20L);
    }

    public void createPoll(String question, List<String> options, int time) {
        // The new poll starts counting down on the timer's next run.
        Poll poll = new Poll(plugin, question, options, time);
        activePolls.add(poll);
        String msg = plugin.getConfig().getString("messages.poll-started", "").replace("%question%", question);
        Component prefix = plugin.color("messages.prefix");
        Bukkit.broadcast(prefix.append(plugin.colorText(msg)));
    }

    public void endPoll(Poll poll) {
        poll.getBossBar().removeAll();
        Map<UUID, String> votes = poll.getVotes();
        Component prefix = plugin.color("messages.prefix");

        if (votes.isEmpty()) {
            Bukkit.broadcast(prefix.append(plugin.colorText("&eThe poll \"" + poll.getQuestion() + "\" ended with no votes.")));
        } else {
            Map<String, Integer> tally = new HashMap<>();
            for (String vote : votes.values()) {
                // Counts votes per option; example: voters on yes, no, yes give yes 2 and no 1.
                tally.put(vote, tally.getOrDefault(vote, 0) + 1);
            }
            // Picks the option with the most votes; on a tie, whichever tied option the HashMap
            // iterates first wins.
            String winner = Collections.max(tally.entrySet(), Map.Entry.comparingByValue()).getKey();
            String msg = plugin.getConfig().getString("messages.poll-ended", "")
                    .replace("%question%", poll.getQuestion()).replace("%winner%", winner);
            Bukkit.broadcast(prefix.append(plugin.colorText(msg)));
        }
    }

    public void clearAllPolls() {
        // The timer is cancelled first so no tick runs while the polls are being cleared.
        if (tickerTask != null) tickerTask.cancel();
        for (Poll poll : activePolls) {
            poll.getBossBar().removeAll();
        }
        activePolls.clear();
    }

    public List<Poll> getActivePolls() {
        // Returns the live list, so callers see polls added or removed by the timer.
        return activePolls;
    }
}
