// Stand-in for a Minecraft server, not a real one: a console host that enables the plug-in that
// plugin.yml names, runs the lines of standard input (see README.md), then disables it.
package host

import java.io.File
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Server
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml

@Suppress("UNCHECKED_CAST")
class ConsoleServer {
    private val description: Map<String, Any> = Yaml().load(javaClass.getResourceAsStream("/plugin.yml"))
    private val server = Server().also { Bukkit.server = it }
    private val plugin = Class.forName(description["main"] as String).getDeclaredConstructor().newInstance() as JavaPlugin

    /** What plugin.yml gives every player (default: true); nobody here is an operator. */
    private val defaults = (description["permissions"] as Map<String, Map<String, Any>>)
        .filterValues { it["default"] == true }.keys

    fun start() {
        plugin.dataFolder = File("plugins", description["name"] as String)
        for ((name, entry) in description["commands"] as Map<String, Map<String, String>>) {
            server.commands[name] = PluginCommand(name, entry["usage"] ?: "/$name")
        }
        plugin.onEnable()
    }

    fun stop() = plugin.onDisable()

    fun line(text: String) {
        val words = text.trimStart().split(" ")
        when (words[0]) {
            "" -> {}
            "join" -> join(words[1], Location(words[2].toDouble(), words[3].toDouble(), words[4].toDouble()), words.drop(5))
            "quit" -> server.players[words[1].lowercase()]?.isOnline = false
            "tick" -> repeat(words[1].toInt()) { server.scheduler.heartbeat() }
            // The last argument stays, empty when the line ends in a space.
            "tab" -> type(words[1], words.drop(2)) { player, command, label, args ->
                println("tab: " + command.tabCompleter?.onTabComplete(player, command, label, args)?.joinToString(" "))
            }
            else -> type(words[0], words.drop(1).dropLastWhile { it.isEmpty() }) { player, command, label, args ->
                if (!command.executor!!.onCommand(player, command, label, args)) {
                    player.sendMessage(command.usage.replace("<command>", label))
                }
            }
        }
    }

    private fun join(name: String, location: Location, permissions: List<String>) {
        // A player who rejoins keeps the same Player object here, so old references see the new
        // location and online state; a real Bukkit server makes a new player object on each login.
        val player = server.players.getOrPut(name.lowercase()) { Player(Bukkit.getOfflinePlayer(name).uniqueId, name, location) }
        player.location = location
        player.permissions = defaults + permissions
        player.isOnline = true
    }

    private fun type(name: String, line: List<String>, action: (Player, PluginCommand, String, Array<String>) -> Unit) {
        val player = server.players[name.lowercase()]?.takeIf { it.isOnline } ?: return println("$name is not online")
        val label = line.firstOrNull() ?: return
        val command = server.commands.values.find { it.name == label.lowercase() || label.lowercase() in it.aliases }
            ?: return player.sendMessage("Unknown command. Type \"/help\" for help.")
        try {
            action(player, command, label, line.drop(1).toTypedArray())
        } catch (e: Exception) {
            player.sendMessage("§cAn internal error occurred while attempting to perform this command")
            e.printStackTrace()
        }
    }
}

fun main() {
    val server = ConsoleServer()
    server.start()
    generateSequence(::readLine).forEach {
        try {
            server.line(it)
        } catch (e: RuntimeException) {
            println("Cannot read: $it")
        }
    }
    server.stop()
}
