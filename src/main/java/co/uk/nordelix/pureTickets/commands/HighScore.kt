/*
 * Handles "/ticket highscore": after a header, it prints each point total that SQL.getPoints
 * returns for a month and year taken from the input.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.database.SQL
import co.uk.nordelix.pureTickets.utilities.color
import co.uk.nordelix.pureTickets.utilities.message
import java.time.LocalDateTime
import org.bukkit.entity.Player

class HighScore :
    Executor("highscore", "highscore [month] [year]", "tickets.staff", false) {
    override fun execute(player: Player, message: String) {
        // Blank words are dropped, so an empty input gives zero arguments rather than one empty
        // string.
        val args = message.split(" ").filter { it.isNotEmpty() }
        val date = LocalDateTime.now()

        player.sendMessage(color("|\\/\\/\\/\\/| §a§lTICKETS §f|\\/\\/\\/\\/|"))

        // With no arguments, the current year and month are used, the month as its upper-case enum
        // name such as "MARCH". One argument names the month in the current year. Two arguments
        // give month then year. More than two fall back to the current month.
        val points = when (args.size) {
            0 -> {
                SQL.getPoints(date.year, date.month.toString())
            }
            1 -> SQL.getPoints(date.year, args[0].toUpperCase())
            // A year that is not a number sends the usage line and ends execute early.
            2 -> SQL.getPoints(args[1].toIntOrNull() ?: return message(player, "Usage: /ticket $usage", true), args[0].toUpperCase())
            else -> SQL.getPoints(date.year, date.month.toString())
        }

        // Entries are sorted ascending by value, so the lowest total prints first.
        points.entries.stream().sorted(
            Comparator { (_, v1), (_, v2) -> v1.compareTo(v2) }).forEach { (k, v) ->
            player.sendMessage(color(" - §f§l${k.name}§7: §d§l${v}"))
        }
    }
}
