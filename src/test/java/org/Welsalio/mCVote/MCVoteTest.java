/*
 * Runs the MCVote plug-in end to end: a Server started on a temporary plugins folder takes
 * console-style lines and ticks, and each test asserts on the text they print. Setup joins alice
 * and bob and makes only alice an operator, so she may create polls and bob is refused. The run
 * and ticks helpers clear the captured output first, so each returns only what its own input
 * printed. Time advances only through ticks, twenty to a second.
 */
package org.Welsalio.mCVote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test loads the plug-in from its descriptor through the stand-in server, as the start does.
class MCVoteTest {
    /**
     * JUnit gives each test a new empty folder, so every test starts without config.yml and the
     * plug-in writes its defaults there.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = Server.start(plugins, new PrintStream(out, true));
        // The order matters: op only works for a name that has already joined; otherwise the
        // server prints that it did not understand the line.
        run("join alice", "join bob", "op alice");
    }

    private String run(String... lines) {
        // Clearing first makes the returned text cover only these lines, not the setup or earlier
        // steps.
        out.reset();
        for (String line : lines) server.handle(line);
        return out.toString();
    }

    private String ticks(int count) {
        out.reset();
        for (int i = 0; i < count; i++) server.tick();
        return out.toString();
    }

    private static int count(String text, String part) {
        // Pattern.quote is needed since messages hold brackets and question marks; the -1 limit
        // keeps trailing empty parts, so "xAyA" split on "A" gives three parts and a count of two.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void enableWritesDefaultConfigRegistersCommandsAndUsesAnEditedConfig() throws Exception {
        Path config = plugins.toPath().resolve("MCVote/config.yml");
        assertTrue(Files.readString(config).contains("create: mcvote.create"));
        String output = run("bob /poll", "bob /quickpoll", "bob /vote", "bob /polls");
        assertFalse(output.contains("Unknown command"), output);

        Files.writeString(config, "messages:\n  prefix: '<Edited> '\n  poll-started: 'Started %question%'\n"
                + "bossbar:\n  color: RED\n  style: SEGMENTED_10\n  title: '%question% in %time%'\n");
        out.reset();
        // Starting again on the same folder loads the edited file; the new server has no players,
        // so alice must join and be made operator again.
        server = Server.start(plugins, new PrintStream(out, true));
        assertTrue(out.toString().contains("[INFO] [MCVote] MCVote by ExampleDev has been enabled successfully!"));
        run("join alice", "op alice", "alice /poll create Best pet? [cat, dog] 5");
        assertTrue(out.toString().contains("[alice] <Edited> Started Best pet?"), out.toString());
        assertTrue(ticks(1).contains("[bossbar] Best pet? in 5 | RED SEGMENTED_10 | 100% | viewers: alice"), out.toString());
    }

    @Test
    void pollCreateBroadcastsAndShowsTheBarToEveryone() {
        String output = run("alice /poll create Best pet? [cat, dog, fish] 90");
        assertTrue(output.contains("[alice] [MCVote] A new poll has started: Best pet?"), output);
        assertTrue(output.contains("[bob] [MCVote] A new poll has started: Best pet?"), output);
        assertTrue(ticks(1).contains("[bossbar] Poll: Best pet? - 90s | BLUE SOLID | 100% | viewers: alice, bob"));
    }

    @Test
    void pollCreationErrorsStartNothing() {
        // Both refused commands print the same line, so it must appear exactly twice.
        assertEquals(2, count(run("bob /poll create Q [a, b] 5", "bob /quickpoll Q"),
                "[bob] [MCVote] You do not have permission to create polls."));
        assertTrue(run("alice /quickpoll").contains("[alice] Usage: /quickpoll <question>"));
        // The three lines miss the opening bracket, miss the closing one and give the time as 5s;
        // each must print the format line once.
        String output = run("alice /poll create Q a, b] 5", "alice /poll create Q [a, b 5", "alice /poll create Q [a, b] 5s");
        assertEquals(3, count(output, "[alice] Format: /poll create Question [opt1, opt2, opt3] 120"), output);
        assertTrue(run("alice /polls").contains("[alice] [MCVote] There are no active polls."));
    }

    @Test
    void quickpollIsYesNoForSixtySeconds() {
        run("alice /quickpoll Rain today?");
        assertTrue(run("bob /vote YES").contains("[bob] [MCVote] You voted for yes."));
        // 59 * 20 = 1180 ticks are 59 seconds, one short of the quick poll's 60, so the next 20
        // ticks end it.
        assertFalse(ticks(59 * 20).contains("has ended"));
        assertTrue(ticks(20).contains("[bob] [MCVote] The poll Rain today? has ended. Winner: yes"));
    }

    @Test
    void voteIsStoredUnderTheOptionsSpellingOncePerPlayer() {
        run("alice /poll create Drink? [Red Wine, water] 5");
        // The words red WINE match the option Red Wine regardless of case, and the reply uses the
        // option's own spelling.
        assertTrue(run("bob /vote red WINE").contains("[bob] [MCVote] You voted for Red Wine."));
        assertTrue(run("bob /vote water").contains("[bob] [MCVote] You have already voted in this poll."));
        assertTrue(run("alice /vote milk").contains("[alice] Invalid option. Available choices: Red Wine, water"));
        // A 5-second poll ends after 5 * 20 = 100 ticks; its one vote makes Red Wine the winner.
        assertTrue(ticks(100).contains("[alice] [MCVote] The poll Drink? has ended. Winner: Red Wine"));
    }

    @Test
    void voteErrors() {
        assertTrue(run("bob /vote a").contains("[bob] [MCVote] There are no active polls."));
        run("alice /poll create One [a, b] 30");
        assertTrue(run("bob /vote").contains("[bob] Usage: /vote <option>"));
        run("alice /poll create Two [c, d] 30");
        assertTrue(run("bob /vote a").contains("[bob] [MCVote] Several polls are running; use /polls to vote."));
    }

    @Test
    void pollsListsEveryActivePoll() {
        run("alice /poll create One [a, b] 30", "alice /quickpoll Two");
        // One second passes, so One shows 29s of 30 and the quick poll 59s of 60.
        ticks(20);
        String output = run("bob /polls");
        assertTrue(output.contains("[bob] opened \"Active Polls List\" (45 slots)"), output);
        // Lore lines are joined with " / ", so an empty lore line shows as two slashes with
        // nothing between.
        assertTrue(output.contains("[bob]   slot 0: One [Time left: 29s / Total choices: 2 /  / Click to open options and vote!]"), output);
        assertTrue(output.contains("[bob]   slot 1: Two [Time left: 59s / Total choices: 2"), output);
    }

    @Test
    void clickingAPollOpensItsVoteGuiEvenWithFifteenOptions() {
        run("alice /poll create Which letter do you like the most? [a, b, c, d, e, f, g, h, i, j, k, l, m, n, o] 30");
        String output = run("bob /polls", "bob click 0");
        // The long question is cut short in the title; slot 10 holds the first option and slot 25
        // the fourteenth, n.
        assertTrue(output.contains("[bob] opened \"Vote: Which letter do you l...\" (27 slots)"), output);
        assertTrue(output.contains("[bob]   slot 10: a [Click to register your vote!]"), output);
        assertTrue(output.contains("[bob]   slot 25: n [Click to register your vote!]"), output);
    }

    @Test
    void clickingAnOptionVotesAndOnlyPollGuisAreProtected() {
        run("alice /poll create Best pet? [cat, dog] 30", "bob /polls", "bob click 0");
        assertEquals("", run("bob click 9"));
        String output = run("bob click 11");
        assertTrue(output.contains("[bob] [MCVote] You voted for dog."), output);
        assertTrue(output.contains("[bob] closed \"Vote: Best pet?\""), output);
        // The server takes and reports the item from any click that is not cancelled, so no took
        // line means the plug-in cancelled it.
        assertFalse(output.contains("took"), output);
        assertTrue(run("bob /vote cat").contains("already voted"));

        Player bob = Bukkit.getOnlinePlayers().stream().filter(p -> p.getName().equals("bob")).findFirst().orElseThrow();
        // A chest with no holder is not a poll GUI, so its click must go through and the book be
        // taken.
        Inventory chest = Bukkit.createInventory(null, 9);
        chest.setItem(0, new ItemStack(Material.BOOK));
        bob.openInventory(chest);
        assertTrue(run("bob click 0").contains("[bob] took BOOK from slot 0"));
    }

    @Test
    void countdownRemovesTheBarAndAnnouncesTheResult() {
        run("alice /poll create Quick? [a, b] 2");
        // After one of the two seconds the bar shows 1s left at 50% progress.
        assertTrue(ticks(20).contains("[bossbar] Poll: Quick? - 1s | BLUE SOLID | 50% | viewers: alice, bob"));
        String output = ticks(20);
        assertTrue(output.contains("[bossbar] removed: Poll: Quick? - 0s"), output);
        assertTrue(output.contains("[bob] [MCVote] The poll \"Quick?\" ended with no votes."), output);
    }

    @Test
    void consoleCommandsAreRefused() {
        String output = run("/poll create Q [a, b] 5", "/quickpoll Q", "/vote a", "/polls");
        assertEquals(4, count(output, "[console] Only players can use MCVote commands."), output);
    }

    @Test
    void stopRemovesBarsWithoutAnnouncingAResult() {
        run("alice /poll create Best pet? [cat, dog] 5", "bob /vote cat");
        out.reset();
        assertFalse(server.handle("stop"));
        assertTrue(out.toString().contains("[bossbar] removed: Poll: Best pet? - 5s"));
        // Two hundred ticks, well past the poll's five seconds, print nothing: no result is
        // announced after stop.
        assertEquals("", ticks(200));
    }
}
