/*
 * Formats chat text with a shared prefix and body colour before sending it, either to one player
 * or as a broadcast to holders of the "tickets.staff" permission, which isStaff also checks.
 */
package co.uk.nordelix.pureTickets.utilities

import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player

private val prefix = "§7[§a§lT§7] "
private val chatColor = "§d"
private val errorColor = "§c"

/**
 * An error swaps the pink body colour for red, and the prefix stays.
 */
fun message(player: Player, message: String, error: Boolean = false) {
    if (error) {
        player.sendMessage(color("$prefix$errorColor$message"))
    } else {
        player.sendMessage(color("$prefix$chatColor$message"))
    }
}

/**
 * Sends the text with no prefix or body colour added.
 */
fun Player.blankMessage(message: String) {
    this.sendMessage(color(message))
}

fun staff(message: String) {
    Bukkit.broadcast(color("$prefix$chatColor$message"), "tickets.staff")
}

fun isStaff(player: Player) = player.hasPermission("tickets.staff")

fun color(text: String) : String = ChatColor.translateAlternateColorCodes('§', text)
