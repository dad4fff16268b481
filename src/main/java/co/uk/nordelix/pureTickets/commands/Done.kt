/*
 * Handles "/ticket done". It closes either the sender's own ticket or, for staff without a ticket
 * of their own, the ticket of the player named in the input. Both paths end in Ticket.close, which
 * removes the ticket and credits a point when it was picked.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.tickets
import co.uk.nordelix.pureTickets.utilities.isStaff
import co.uk.nordelix.pureTickets.utilities.message
import co.uk.nordelix.pureTickets.utilities.staff
import org.bukkit.Bukkit
import org.bukkit.entity.Player

class Done :
    Executor("done", "done", "tickets.user", false) {

    override fun execute(player: Player, message: String) {
        // A staff member with an open ticket closes their own, even when a name was given.
        if (isStaff(player) && !tickets.containsKey(player.uniqueId)) {
            staff(player, message)
        } else {
            regular(player)
        }
    }

    private fun regular(player: Player) {
        val ticket = tickets[player.uniqueId]
        if (ticket != null) {
            ticket.close()
            message(player, "You have done-marked your ticket", true)
            staff("§f§l${player.name} §dhas done-marked their ticket")
        } else {
            message(player, "You do not have a open ticket", true)
        }
    }

    private fun staff(player: Player, message: String) {
        // The command declares no required input, so Dispatcher lets a bare "/ticket done" through
        // and the name check happens here.
        if (message.isEmpty()) {
            message(player, "Usage: /ticket $usage", true)
            return
        }
        // The input is taken as a player name and resolved as an offline player, so the owner need
        // not be online.
        val target = Bukkit.getOfflinePlayer(message)
        val ticket = tickets[target.uniqueId]
        if (ticket != null) {
            // The messages name the picker only when the ticket was picked.
            if (ticket.staff == null) {
                if (ticket.player.isOnline) {
                    message(ticket.player as Player, "Your ticket has been done-marked", false)
                }
                staff("§f§l${ticket.player.name}§d's ticket has been done-marked")
            } else {
                if (ticket.player.isOnline) {
                    message(ticket.player as Player, "Your ticket has been done-marked by ${ticket.staff!!.displayName}", false)
                }
                staff("§f§l${ticket.player.name}§d's ticket has been done-marked by ${ticket.staff!!.displayName}")
            }
            // Closing comes after the messages, which still read the ticket's player and staff.
            ticket.close()
        } else {
            message(player, "Could not find ticket", true)
        }
    }
}
