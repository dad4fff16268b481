package co.uk.nordelix.pureTickets.custom

import org.bukkit.entity.Player

/**
 * A /ticket subcommand: the Dispatcher checks the permission, and shows the usage when input is
 * needed and none is given, before it calls execute with the rest of the words.
 */
abstract class Executor(val name: String, val usage: String, val permission: String, val input: Boolean) {
    /**
     * message is the words after the subcommand, joined by single spaces; it is empty when none
     * follow.
     */
    abstract fun execute(player: Player, message: String)
}
