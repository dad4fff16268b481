package co.uk.nordelix.pureTickets.utilities

import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player

private val prefix = "§7[§a§lT§7] "
private val chatColor = "§d"
private val errorColor = "§c"

fun Player.message(message: String, error: Boolean = false) {
    if (error) {
        this.sendMessage("$prefix$errorColor$message".color())
    } else {
        this.sendMessage("$prefix$chatColor$message".color())
    }
}

fun Player.blankMessage(message: String) {
    this.sendMessage(message.color())
}

fun staff(message: String) {
    // Only senders holding "tickets.staff" receive it, the same permission isStaff checks.
    Bukkit.broadcast("$prefix$chatColor$message".color(), "tickets.staff")
}

fun Player.isStaff() = this.hasPermission("tickets.staff")

/**
 * Translation runs over the whole string, so § codes inside the message take effect too.
 */
fun String.color() : String = ChatColor.translateAlternateColorCodes('§', this)
