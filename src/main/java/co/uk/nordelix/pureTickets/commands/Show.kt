/*
 * Answers /ticket show <player> with a framed summary of that player's ticket: owner and message,
 * time open, the location where it was made, and who picked it. A name with no ticket gets an
 * error instead.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.tickets
import co.uk.nordelix.pureTickets.utilities.color
import co.uk.nordelix.pureTickets.utilities.message
import org.bukkit.Bukkit
import org.bukkit.entity.Player

class Show :
    Executor("show", "show <player>", "tickets.staff", true) {

    override fun execute(player: Player, message: String) {
        val ticket = tickets[Bukkit.getOfflinePlayer(message).uniqueId]
        if (ticket != null) {
            player.sendMessage(color("|\\/\\/\\/\\/| §a§lTICKETS §f|\\/\\/\\/\\/|"))
            player.sendMessage(color(" - §f§l${ticket.player.name} - §d§o${ticket.message}"))
            player.sendMessage(color(" - §7Open for: §d${ticket.timePassed()}"))
            player.sendMessage(color(" - §7Location: §d${ticket.coords()}"))
            // The staff field is only read when picked() is true, and "nobody" stands in
            // otherwise.
            val picked = if (ticket.picked()) ticket.staff!!.displayName else "nobody"
            player.sendMessage(color(" - §7Picked by: §d$picked"))
        } else {
            message(player, "Could not find ticket", true)
        }
    }
}
