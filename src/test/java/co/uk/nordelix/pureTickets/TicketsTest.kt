/*
 * Drives the plug-in end to end. Each test feeds command lines to a fresh ConsoleServer, captures
 * everything printed to standard out as players' chat, and checks those lines and the global
 * tickets map. clean empties tickets and deletes the plugins folder before each test, so nothing
 * leaks between tests. Two sessions within one test share both, which pointsSurviveARestart and
 * yieldHandsBackOnlyTheSendersPick rely on.
 */
package co.uk.nordelix.pureTickets

import co.uk.nordelix.pureTickets.database.SQL
import host.ConsoleServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.sql.SQLException
import java.time.LocalDate
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** Each test runs a session on the stand-in console server, as the README's command does. */
class TicketsTest {
    /**
     * Expected prefix of messages sent through message(); lines sent straight with sendMessage, as
     * in Show and the highscore list, lack it.
     */
    private val prefix = "§7[§a§lT§7] "
    private val month = LocalDate.now().month
    /**
     * bob and carol get tickets.staff on top of the plugin.yml defaults; tests spread these ahead
     * of their own lines.
     */
    private val staff = arrayOf("join bob 0 70 0 tickets.staff", "join carol 0 70 0 tickets.staff")

    @BeforeEach
    fun clean() {
        tickets.clear()
        File("plugins").deleteRecursively()
    }

    private fun session(vararg lines: String): List<String> {
        val out = ByteArrayOutputStream()
        val console = System.out
        // Players print their chat to stdout, so stdout is swapped for a buffer, with autoflush
        // on.
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            val server = ConsoleServer()
            server.start()
            lines.forEach(server::line)
            server.stop()
        } finally {
            // Runs even if a line throws, so later tests and JUnit still print to the real
            // console.
            System.setOut(console)
        }
        // One entry per printed line, in order, which the indexOf and filter checks rely on.
        return out.toString("UTF-8").lines()
    }

    /**
     * Checks only presence, not order or count; tests that care about those check them separately.
     */
    private fun assertHas(out: List<String>, vararg lines: String) =
        lines.forEach { assertTrue(it in out, "missing \"$it\" in:\n" + out.joinToString("\n")) }

    @Test
    fun startRegistersTheAliasAndOpensTheDatabaseUntilDisabled() {
        // ti works as an alias of ticket once start has run.
        assertHas(session("join alice 0 64 0", "alice ti create help"), "[alice] ${prefix}§dTicket created")
        assertTrue(File("plugins/Tickets/points.db").exists())
        // stop has closed the connection, so any query now throws.
        assertThrows<SQLException> { SQL.getPoints(2026, "MAY") }
    }

    @Test
    fun createOpensOnceThenUpdatesTheMessageAndTellsStaff() {
        // The second join moves alice, but "c my house burned" only updates the message; coords
        // stay at 10, 64, -20 from create.
        val out = session(*staff, "join alice 10 64 -20", "alice ticket create my house", "join alice 5 5 5", "alice ticket c my house burned")
        assertHas(out, "[alice] ${prefix}§dTicket created", "[alice] ${prefix}§dTicket updated",
            "[bob] ${prefix}§d§f§lalice - §d§omy house", "[carol] ${prefix}§d§f§lalice - §d§omy house burned")
        assertEquals("my house burned", tickets.values.single().message)
        assertEquals("x: 10, y: 64, z: -20", tickets.values.single().coords())
    }

    @Test
    fun listColoursTicketsByState() {
        val out = session(*staff, "join alice 0 0 0", "join dave 0 0 0", "join erin 0 0 0", "alice ticket create a",
            "dave ticket create d", "erin ticket create e", "bob ticket pick dave", "bob ticket pick erin", "quit erin", "bob ticket l")
        // alice is unpicked (§c), dave is picked and online (§a), and erin is picked but has quit
        // (§4).
        assertHas(out, "[bob] §c# §f§lalice - §d§oa", "[bob] §a# §f§ldave - §d§od", "[bob] §4# §f§lerin - §d§oe")
    }

    @Test
    fun doneByTheOwnerClosesTheirTicket() {
        // done before create gives the no-ticket error; d is the alias that then closes the
        // ticket.
        val out = session(*staff, "join alice 0 0 0", "alice ticket done", "alice ticket create a", "alice ticket d")
        assertHas(out, "[alice] ${prefix}§cYou do not have a open ticket", "[alice] ${prefix}§cYou have done-marked your ticket",
            "[bob] ${prefix}§d§f§lalice §dhas done-marked their ticket")
        assertTrue(tickets.isEmpty())
    }

    @Test
    fun dispatchRefusesWhatItCannotRun() {
        // Four refusals in turn: no subcommand, an unknown one, a staff-only one from a non-staff
        // player, and create with no input.
        val out = session("join alice 0 0 0", "alice ticket", "alice ticket fly", "alice ticket list", "alice ticket create")
        assertHas(out, "[alice] ${prefix}§cThis command is not recognised", "[alice] ${prefix}§cThis command does not exist.",
            "[alice] /ticket <create|done|show|pick|yield|teleport|list|highscore> [input]",
            "[alice] ${prefix}§cYou do not have permission", "[alice] ${prefix}§cUsage: /ticket create <message>")
    }

    @Test
    fun tabCompletesSubcommandsOwnersMonthsAndYears() {
        // alice, who is not staff, sees only create and done; AL matches both owners; pick offers
        // only the unpicked alice; done offers only tickets the sender picked, so carol gets
        // nothing and bob gets albert.
        val out = session(*staff, "join alice 0 0 0", "join albert 0 0 0", "alice ticket create a", "albert ticket create b",
            "bob ticket pick albert", "tab alice ticket ", "tab bob ticket ", "tab bob ticket show AL", "tab carol ticket pick a",
            "tab carol ticket done a", "tab bob ticket done ", "tab bob ticket highscore ju", "tab bob ticket highscore june 202")
        assertEquals(listOf("tab: create done", "tab: create show done pick list yield teleport highscore", "tab: alice albert",
            "tab: alice", "tab: ", "tab: albert", "tab: JUNE JULY", "tab: 2020 2021 2022"), out.filter { it.startsWith("tab:") })
    }

    @Test
    fun staffHearOfUnpickedTicketsEveryPeriod() {
        val notice = "[bob] ${prefix}§dThere are 1 ticket(s) available"
        // The notice must follow the reply to bob hello, sent after tick 199, so it is not out
        // before tick 200. Exactly one is expected over all 18200 ticks, after bob picks the only
        // ticket.
        val out = session(*staff, "join alice 0 0 0", "alice ticket create a", "tick 199", "bob hello", "tick 1",
            "bob ticket pick alice", "tick 18000")
        assertTrue(out.indexOf(notice) > out.indexOf("[bob] Unknown command. Type \"/help\" for help."))
        assertEquals(1, out.count { it == notice })
    }

    @Test
    fun doneByStaffClosesTheTicketAndPointsItsPicker() {
        // carol closes bob's pick, yet the point goes to bob as picker; bob closing dave's
        // unpicked ticket adds none, so the list shows bob at 1.
        val out = session(*staff, "join alice 0 0 0", "join dave 0 0 0", "alice ticket create a", "dave ticket create d",
            "bob ticket pick alice", "carol ticket done alice", "bob ticket done dave", "bob ticket done zed", "bob ticket hs")
        assertHas(out, "[alice] ${prefix}§dYour ticket has been done-marked by bob", "[dave] ${prefix}§dYour ticket has been done-marked",
            "[carol] ${prefix}§d§f§lalice§d's ticket has been done-marked by bob", "[bob] ${prefix}§d§f§ldave§d's ticket has been done-marked",
            "[bob] ${prefix}§cCould not find ticket")
        assertEquals(listOf("[bob]  - §f§lbob§7: §d§l1"), out.filter { it.startsWith("[bob]  - ") })
        assertTrue(tickets.isEmpty())
    }

    @Test
    fun highscoreListsFewestFirstByMonthAndYear() {
        val points = listOf("[bob]  - §f§lbob§7: §d§l1", "[bob]  - §f§lcarol§7: §d§l2")
        // p2 is picked by bob and p1 and p3 by carol, so bob has 1 and carol 2; each owner closes
        // their own ticket.
        val closes = (1..3).flatMap {
            listOf("join p$it 0 0 0", "p$it ticket create a", "${if (it == 2) "bob" else "carol"} ticket pick p$it", "p$it ticket done")
        }
        // No argument, this month in lower case, and this month with its year each print the same
        // two lines; next month has no rows and prints none.
        val out = session(*staff, *closes.toTypedArray(), "bob ticket hs", "bob ticket hs ${month.name.lowercase()}",
            "bob ticket hs $month ${LocalDate.now().year}", "bob ticket hs ${month.plus(1)}")
        assertEquals(points + points + points, out.filter { it.startsWith("[bob]  - ") })
    }

    @Test
    fun pointsSurviveARestart() {
        // No clean runs between the two sessions, so the second reads the points.db the first
        // wrote.
        session(*staff, "join alice 0 0 0", "alice ticket create a", "bob ticket pick alice", "bob ticket done alice")
        assertHas(session(*staff, "carol ticket highscore"), "[carol]  - §f§lbob§7: §d§l1")
    }

    @Test
    fun showTellsEverythingAboutATicket() {
        val out = session(*staff, "join alice 3 64 -7", "alice ticket create help", "bob ticket show alice",
            "bob ticket pick alice", "carol ticket s ALICE", "carol ticket show zed")
        assertHas(out, "[bob]  - §f§lalice - §d§ohelp", "[bob]  - §7Open for: §d0[h] 0[m] 0[s]",
            "[bob]  - §7Location: §dx: 3, y: 64, z: -7", "[bob]  - §7Picked by: §dnobody", "[carol]  - §7Picked by: §dbob",
            "[carol] ${prefix}§cCould not find ticket")
    }

    @Test
    fun pickLeavesAPickedTicketWithItsPicker() {
        val out = session(*staff, "join alice 0 0 0", "alice ticket create a", "bob ticket p alice", "carol ticket pick alice")
        assertHas(out, "[alice] ${prefix}§dYour ticket has been picked by bob", "[carol] ${prefix}§d§f§lalice§d's ticket has been picked by bob",
            "[carol] ${prefix}§cThis ticket has already been picked by bob")
        assertEquals("bob", tickets.values.single().staff!!.name)
    }

    @Test
    fun yieldHandsBackOnlyTheSendersPick() {
        val out = session(*staff, "join alice 0 0 0", "alice ticket create a", "bob ticket pick alice", "carol ticket yield alice")
        assertHas(out, "[carol] ${prefix}§cYou have not picked this ticket")
        assertTrue(tickets.values.single().picked())
        // The tickets map still holds bob's pick; alice must rejoin for the yield message to reach
        // her.
        assertHas(session(*staff, "join alice 0 0 0", "bob ticket y alice"), "[alice] ${prefix}§dYour ticket has been yielded by bob")
        assertFalse(tickets.values.single().picked())
    }

    @Test
    fun teleportMovesTheSenderToWhereTheTicketWasMade() {
        // alice moves to 0 0 0 before bob teleports, so blockX 12 shows the ticket's stored
        // location is used.
        val out = session(*staff, "join alice 12 64 -5", "alice ticket create a", "join alice 0 0 0", "bob ticket tp alice")
        assertHas(out, "[bob] ${prefix}§dTeleported to §f§lalice§d's ticket")
        assertEquals(12, (Bukkit.getOfflinePlayer("bob") as Player).location.blockX)
    }
}
