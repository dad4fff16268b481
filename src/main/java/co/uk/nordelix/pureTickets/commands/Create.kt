/*
 * Handles "/ticket create": a player opens a ticket or replaces the message of the one they
 * already have, and staff are then shown the message.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.Ticket
import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.tickets
import co.uk.nordelix.pureTickets.utilities.message
import co.uk.nordelix.pureTickets.utilities.staff
import org.bukkit.entity.Player

class Create :
    Executor("create", "create <message>", "tickets.user", true) {

    override fun execute(player: Player, message: String) {
        val ticket = tickets[player.uniqueId]
        // Updating changes only the message; the original creation time and location stay.
        if (ticket != null) {
            ticket.update(message)
            message(player, "Ticket updated", false)
        } else {
            Ticket(player, message)
            message(player, "Ticket created", false)
        }
        staff("§f§l${player.name} - §d§o$message")
    }
}
