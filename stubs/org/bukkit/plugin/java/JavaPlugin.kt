// Stand-in for the Bukkit API, not the real one: the stand-in console server sets the data folder
// and the commands from plugin.yml before it enables the plug-in.
package org.bukkit.plugin.java

import java.io.File
import org.bukkit.Bukkit
import org.bukkit.Server
import org.bukkit.command.PluginCommand
import org.bukkit.plugin.Plugin

abstract class JavaPlugin : Plugin {
    lateinit var dataFolder: File
    val server: Server get() = Bukkit.server

    fun getCommand(name: String): PluginCommand? = server.commands[name]

    open fun onEnable() {}

    open fun onDisable() {}
}
