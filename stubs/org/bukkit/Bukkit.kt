// Stand-in for the Bukkit API, not the real one: only the members this plug-in calls, over the
// players of the stand-in console server in stubs/host.
package org.bukkit

import java.util.UUID
import kotlin.math.floor
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player
import org.bukkit.scheduler.BukkitScheduler

object Bukkit {
    var server = Server()

    /** A known player by name, ignoring case, else an offline player who never joined. */
    fun getOfflinePlayer(name: String): OfflinePlayer =
        server.players[name.lowercase()] ?: OfflinePlayer(UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray()), name)

    fun getOfflinePlayer(id: UUID): OfflinePlayer =
        server.players.values.find { it.uniqueId == id } ?: OfflinePlayer(id, null)

    fun getOnlinePlayers(): Collection<Player> = server.players.values.filter { it.isOnline }

    fun broadcast(message: String, permission: String): Int {
        // Only online players receive it here, while Bukkit also sends it to the console when the
        // console holds the permission.
        val receivers = getOnlinePlayers().filter { it.hasPermission(permission) }
        receivers.forEach { it.sendMessage(message) }
        return receivers.size
    }
}

class Server {
    val scheduler = BukkitScheduler()
    val commands = LinkedHashMap<String, PluginCommand>()
    /** Every player who joined, online or not, by lower-case name. */
    val players = LinkedHashMap<String, Player>()
}

object ChatColor {
    private val codes = "0123456789abcdefklmnorx"

    fun translateAlternateColorCodes(altColorChar: Char, textToTranslate: String): String {
        val chars = textToTranslate.toCharArray()
        for (i in 0 until chars.size - 1) {
            if (chars[i] == altColorChar && chars[i + 1].lowercaseChar() in codes) {
                chars[i] = '§'
                chars[i + 1] = chars[i + 1].lowercaseChar()
            }
        }
        return String(chars)
    }
}

class Location(val x: Double, val y: Double, val z: Double) {
    val blockX get() = floor(x).toInt()
    val blockY get() = floor(y).toInt()
    val blockZ get() = floor(z).toInt()
}

open class OfflinePlayer(val uniqueId: UUID, open val name: String?) {
    open val isOnline: Boolean get() = false
}
