/*
 * Handles /ticket yield <player>, the reverse of pick. Only the staff member who holds the ticket
 * can clear its staff. After that the owner is told if online, and all staff get a broadcast.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.tickets
import co.uk.nordelix.pureTickets.utilities.message
import co.uk.nordelix.pureTickets.utilities.staff
import org.bukkit.Bukkit
import org.bukkit.entity.Player

class Yield :
    Executor("yield", "yield <player>", "tickets.staff", true) {

    override fun execute(player: Player, message: String) {
        val ticket = tickets[Bukkit.getOfflinePlayer(message).uniqueId]
        if (ticket == null) {
            message(player, "Could not find ticket", true)
        } else if (ticket.staff?.uniqueId != player.uniqueId) {
            message(player, "You have not picked this ticket", true)
        } else {
            // The ticket is unpicked again, so any staff member can pick it.
            ticket.staff = null
            if (ticket.player.isOnline) {
                message(ticket.player as Player, "Your ticket has been yielded by ${player.displayName}", false)
            }
            staff("§f§l${ticket.player.name}§d's ticket has been yielded by ${player.displayName}")
        }
    }
}
