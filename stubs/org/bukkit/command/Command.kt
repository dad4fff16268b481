// Stand-in for the Bukkit API, not the real one: only the command types this plug-in uses.
package org.bukkit.command

open class Command(val name: String, val usage: String) {
    val aliases = mutableListOf<String>()

    fun setAliases(aliases: List<String>): Command {
        this.aliases.clear()
        this.aliases.addAll(aliases)
        return this
    }
}

class PluginCommand(name: String, usage: String) : Command(name, usage) {
    /**
     * Null until set in this stub; in Bukkit, a PluginCommand without a set executor falls back to
     * its owning plug-in.
     */
    var executor: CommandExecutor? = null
    var tabCompleter: TabCompleter? = null
}

interface CommandSender {
    val name: String
    fun sendMessage(message: String)
    fun hasPermission(name: String): Boolean
}

interface CommandExecutor {
    fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean
}

interface TabCompleter {
    fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<String>): MutableList<String>?
}
