/*
 * Handles "/ticket list": staff get a header, then one line per open ticket with the player's name
 * and message.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.tickets
import co.uk.nordelix.pureTickets.utilities.color
import org.bukkit.entity.Player

class List :
    Executor("list", "list", "tickets.staff", false){

    override fun execute(player: Player, message: String) {
        val list = mutableListOf<String>()
        player.sendMessage(color("|\\/\\/\\/\\/| §a§lTICKETS §f|\\/\\/\\/\\/|"))
        // Lines follow the tickets map's insertion order, which is creation order because updating
        // a ticket does not reinsert it.
        for (ticket in tickets.values) {
            // The checks run in order, so an offline owner's ticket gets the offline colour even
            // when picked. Otherwise unpicked and picked tickets get different colours.
            val color = if (!ticket.player.isOnline) "§4" else if (!ticket.picked()) "§c" else "§a"
            list.add("$color# §f§l${ticket.player.name} - §d§o${ticket.message}")
        }
        list.forEach{ player.sendMessage(color(it)) }
    }
}
