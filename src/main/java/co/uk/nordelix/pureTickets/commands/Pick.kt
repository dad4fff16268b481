/*
 * Handles /ticket pick <player>. It finds the named player's ticket by UUID in the shared tickets
 * map. If nobody has picked it, the sender becomes its staff, the owner is told if online, and all
 * staff get a broadcast. A missing or already picked ticket only sends an error back to the
 * sender.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.tickets
import co.uk.nordelix.pureTickets.utilities.message
import co.uk.nordelix.pureTickets.utilities.staff
import org.bukkit.Bukkit
import org.bukkit.entity.Player

class Pick :
    Executor("pick", "pick <player>", "tickets.staff", true) {

    override fun execute(player: Player, message: String) {
        val ticket = tickets[Bukkit.getOfflinePlayer(message).uniqueId]
        if (ticket == null) {
            message(player, "Could not find ticket", true)
        } else if (ticket.picked()) {
            // A picked ticket stays with its picker.
            message(player, "This ticket has already been picked by ${ticket.staff!!.displayName}", true)
        } else {
            ticket.staff = player
            if (ticket.player.isOnline) {
                // The cast is needed because ticket.player is an OfflinePlayer, and the isOnline
                // check above guards it.
                message(ticket.player as Player, "Your ticket has been picked by ${player.displayName}", false)
            }
            staff("§f§l${ticket.player.name}§d's ticket has been picked by ${player.displayName}")
        }
    }
}
