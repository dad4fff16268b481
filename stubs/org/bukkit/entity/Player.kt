// Stand-in for the Bukkit API, not the real one: a player of the stand-in console server, whose
// messages are printed as "[name] text".
package org.bukkit.entity

import java.util.UUID
import org.bukkit.Location
import org.bukkit.OfflinePlayer
import org.bukkit.command.CommandSender

class Player(uniqueId: UUID, override val name: String, var location: Location) :
    OfflinePlayer(uniqueId, name), CommandSender {
    override var isOnline = true
    var permissions = setOf<String>()
    val displayName get() = name

    override fun sendMessage(message: String) = println("[$name] $message")

    override fun hasPermission(name: String) = name in permissions

    /**
     * This always succeeds, unlike Bukkit, where a teleport can fail.
     */
    fun teleport(location: Location): Boolean {
        this.location = location
        return true
    }
}
