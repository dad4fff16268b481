/*
 * Plugin entry point. On enable it stores itself in TICKETS, wires the "ticket" command and its
 * "ti" alias to Dispatcher and TabCompletion, schedules a staff reminder and initialises SQL. On
 * disable it closes SQL.
 */
package co.uk.nordelix.pureTickets

import co.uk.nordelix.pureTickets.database.SQL
import co.uk.nordelix.pureTickets.commands.TabCompletion
import co.uk.nordelix.pureTickets.utilities.staff
import org.bukkit.plugin.java.JavaPlugin

class Tickets : JavaPlugin() {
    override fun onEnable() {
        TICKETS = this

        // Without a "ticket" command the method returns early, so neither the reminder nor
        // SQL.init runs.
        val command = getCommand("ticket") ?: return
        command.setAliases(listOf("ti"))
        command.executor = Dispatcher()
        command.tabCompleter = TabCompletion()
        // Periodically tell staff how many tickets of online players are still unpicked
        this.server.scheduler.scheduleSyncRepeatingTask(this, {
            // The task first runs after 200 ticks and then every 18000 ticks. At 20 ticks a
            // second, that is 10 seconds and then every 15 minutes.
            if (tickets.isNotEmpty()) {
                var amt = 0
                for (t: Ticket in tickets.values) {
                    // Tickets of offline players and tickets already picked are not counted.
                    if (!t.player.isOnline || t.picked()) continue
                    amt++
                }
                if (amt != 0) {
                    staff("There are $amt ticket(s) available")
                }
            }
        }, 200L, 18000L)

        SQL.init()
    }

    override fun onDisable() {
        SQL.close()
    }
}

lateinit var TICKETS: Tickets
