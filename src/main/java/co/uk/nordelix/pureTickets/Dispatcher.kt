/*
 * Routes each "/ticket" subcommand to its handler. Non-players are refused, the first argument is
 * looked up in the shared commands map, and the handler's permission and input needs are checked
 * before the remaining words go to execute as one string. The Dispatcher constructor fills the
 * map, so no lookup succeeds until one has been built.
 */
package co.uk.nordelix.pureTickets

import co.uk.nordelix.pureTickets.commands.Create
import co.uk.nordelix.pureTickets.commands.Done
import co.uk.nordelix.pureTickets.commands.HighScore
import co.uk.nordelix.pureTickets.commands.List
import co.uk.nordelix.pureTickets.commands.Pick
import co.uk.nordelix.pureTickets.commands.Show
import co.uk.nordelix.pureTickets.commands.Teleport
import co.uk.nordelix.pureTickets.commands.Yield
import co.uk.nordelix.pureTickets.custom.Executor
import co.uk.nordelix.pureTickets.utilities.message
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class Dispatcher : CommandExecutor {

    override fun onCommand(
        sender: CommandSender,
        cmd: Command,
        label: String,
        args: Array<String>
    ): Boolean {
        // Commands can only be run by a player; any other sender is refused.
        if (sender !is Player) {
            sender.sendMessage("This command can only be run by a player")
            return true
        }
        val player: Player = sender
        if (args.isEmpty()) {
            message(player, "This command is not recognised", true)
            return true
        }

        // Every key is lower case, so "/ticket CREATE" finds the same handler as "create".
        val name: String = args[0].toLowerCase()
        return if (commands.containsKey(name)) {
            val command = commands[name]!!
            if (!player.hasPermission(command.permission)) {
                message(player, "You do not have permission", true)
                return true
            }
            // A handler that needs input gets only a usage line when nothing follows. For example,
            // "/ticket create" stops here, while "/ticket done" reaches execute with an empty
            // string.
            if (args.size == 1 && command.input) {
                message(player, "Usage: /ticket ${command.usage}", true)
                return true
            }
            // The rest of the words are rejoined with single spaces, so ["c", "lost", "items"]
            // gives "lost items".
            val message = args.drop(1).joinToString(" ")
            command.execute(player, message)
            true
        } else {
            message(player, "This command does not exist.", true)
            // Only an unknown subcommand returns false; every handled case above returns true.
            false
        }
    }

    /**
     * Each short alias gets its own handler instance rather than sharing the one stored under the
     * full name.
     */
    init {
        commands["create"] = Create()
        commands["show"] = Show()
        commands["done"] = Done()
        commands["pick"] = Pick()
        commands["list"] = List()
        commands["yield"] = Yield()
        commands["teleport"] = Teleport()
        commands["highscore"] = HighScore()
        commands["c"] = Create()
        commands["s"] = Show()
        commands["d"] = Done()
        commands["p"] = Pick()
        commands["l"] = List()
        commands["y"] = Yield()
        commands["tp"] = Teleport()
        commands["hs"] = HighScore()
    }
}

val commands = LinkedHashMap<String, Executor>()
