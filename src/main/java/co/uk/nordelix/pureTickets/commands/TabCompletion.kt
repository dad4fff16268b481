/*
 * Builds tab-completion suggestions for the plugin's command, choosing a source by how many
 * arguments have been typed. The first argument is matched against command keys the sender has
 * permission for; the second, by the first argument's leading letter, against ticket holders'
 * names, month names or online players; the third, only for "H", against a fixed list of years.
 */
package co.uk.nordelix.pureTickets.commands

import co.uk.nordelix.pureTickets.commands
import co.uk.nordelix.pureTickets.startsWith
import co.uk.nordelix.pureTickets.tickets
import java.time.Month
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter
import org.bukkit.entity.Player

class TabCompletion : TabCompleter {

    override fun onTabComplete(sender: CommandSender, command: Command, alias: String, arguments: Array<String>): MutableList<String>? {
        // Only players can run the command, so any other sender gets no completions; the player is
        // only read in the "D" branch.
        val player = sender as? Player ?: return ArrayList()
        val completions: MutableList<String> = ArrayList()
        when (arguments.size) {
            1 -> {
                // Keys of two characters or fewer are never offered, and the typed text is
                // lowercased before the prefix check.
                completions += commands
                        .filter { it.key.length > 2 }
                        .filter { it.key.startsWith(arguments[0].toLowerCase()) }
                        .filter { sender.hasPermission(it.value.permission) }
                        .map { it.key }
            }
            2 -> {
                // Only the first letter of the first argument is tested, ignoring case, so "s" and
                // "Sx" both take this branch; the first matching letter wins.
                if (arguments[0].startsWith("S", true)) {
                    completions += tickets.startsWith(arguments[1])
                            .map { it.player.name!! }
                } else if (arguments[0].startsWith("P", true)) {
                    completions += tickets.startsWith(arguments[1])
                            .filter { !it.picked() }
                            .map { it.player.name!! }
                } else if (arguments[0].startsWith("D", true)) {
                    // A ticket with no staff never matches, since null never equals the player's
                    // id.
                    completions += tickets.startsWith(arguments[1])
                            .filter { it.staff?.uniqueId == player.uniqueId }
                            .map { it.player.name!! }
                } else if (arguments[0].startsWith("H", true)) {
                    // Month constants are uppercase, so "ja" becomes "JA" and matches JANUARY.
                    completions += Month.values()
                            .filter { it.name.startsWith(arguments[1].toUpperCase()) }
                            .map { it.name }
                } else if (arguments[0].startsWith("B", true)) {
                    completions += Bukkit.getOnlinePlayers()
                            .filter { it.name.startsWith(arguments[1], ignoreCase = true) }
                            .map { it.name }
                }
            }
            3 -> {
                if (arguments[0].startsWith("H", true)) {
                    // The comparison is on strings: "20" keeps all four years and "202" keeps 2020
                    // to 2022.
                    completions += intArrayOf(2019, 2020, 2021, 2022)
                            .filter { it.toString().startsWith(arguments[2]) }
                            .map { it.toString() }
                }
            }
        }
        // Any other argument count returns an empty list, not null.
        return completions
    }
}
