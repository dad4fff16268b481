/*
 * Handles /ticket teleport <player>. It finds the ticket by the named player's UUID, moves the
 * sender to the location stored in the ticket and confirms, or reports that no ticket exists.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.tickets
import co.uk.nordelix.pureTickets.utilities.message
import org.bukkit.Bukkit
import org.bukkit.entity.Player

class Teleport :
    Executor("teleport", "teleport <player>", "tickets.staff", true) {

    override fun execute(player: Player, message: String) {
        val ticket = tickets[Bukkit.getOfflinePlayer(message).uniqueId]
        if (ticket != null) {
            // The place where the ticket was made, not where its owner is now.
            player.teleport(ticket.located)
            message(player, "Teleported to §f§l${ticket.player.name}§d's ticket", false)
        } else {
            message(player, "Could not find ticket", true)
        }
    }
}
