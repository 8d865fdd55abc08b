/*
 * Holds one poll's question, options, votes by player UUID, and a countdown shown on a boss bar.
 * PollManager creates it and calls tick once per second; each tick lowers the remaining time and
 * redraws the bar title and fill from the config template.
 */
package org.Welsalio.mCVote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class Poll {
    private final UUID id = UUID.randomUUID();
    private final String question;
    private final List<String> options;
    /**
     * One entry per voter; submitVote stores the matched option string as the value.
     */
    private final Map<UUID, String> votes = new HashMap<>();
    private final BossBar bossBar;
    private int timeLeft;
    private final int totalTime;

    public Poll(MCVote plugin, String question, List<String> options, int time) {
        this.question = question;
        this.options = options;
        this.timeLeft = time;
        this.totalTime = time;

        // These names go through valueOf, so they must match the enum constant names exactly or
        // construction throws IllegalArgumentException.
        String colorStr = plugin.getConfig().getString("bossbar.color", "BLUE");
        String styleStr = plugin.getConfig().getString("bossbar.style", "SOLID");
        String title = plugin.getConfig().getString("bossbar.title", "")
                .replace("%question%", question).replace("%time%", String.valueOf(time));

        this.bossBar = Bukkit.createBossBar(
                plugin.colorString(title),
                BarColor.valueOf(colorStr),
                BarStyle.valueOf(styleStr)
        );

        // Only players online when the poll starts are added to the bar.
        for (Player p : Bukkit.getOnlinePlayers()) {
            bossBar.addPlayer(p);
        }
    }

    /**
     * The title template is re-read on each call, with %time% replaced by the new remaining
     * seconds.
     */
    public void tick(MCVote plugin) {
        this.timeLeft--;
        String title = plugin.getConfig().getString("bossbar.title", "")
                .replace("%question%", question).replace("%time%", String.valueOf(timeLeft));
        bossBar.setTitle(plugin.colorString(title));
        // Boss bar progress must stay within [0, 1]
        bossBar.setProgress(Math.max(0.0, Math.min(1.0, (double) timeLeft / totalTime)));
    }

    public UUID getId() { return id; }
    public String getQuestion() { return question; }
    public List<String> getOptions() { return options; }
    public Map<UUID, String> getVotes() { return votes; }
    public int getTimeLeft() { return timeLeft; }
    public BossBar getBossBar() { return bossBar; }
}
