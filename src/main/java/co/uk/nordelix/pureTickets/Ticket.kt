/*
 * Models one open help request per player, held in the global tickets map under the creator's
 * UUID. Constructing a Ticket registers it, and close removes it. A non-null staff marks the
 * ticket as picked, which makes close credit that staff member a point.
 */
package co.uk.nordelix.pureTickets

import co.uk.nordelix.pureTickets.database.SQL
import java.time.Duration
import java.time.LocalDateTime
import java.util.UUID
import org.bukkit.Location
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

class Ticket(sender: Player, input: String) {
    val player: OfflinePlayer = sender
    var staff: Player? = null
    private var created: LocalDateTime = LocalDateTime.now()
    var message: String = input
    var located: Location = sender.location

    // Every new ticket registers itself under its creator's UUID
    init {
        // A second ticket for the same player replaces the first entry, and its map position stays
        // where the first one was.
        tickets[player.uniqueId] = this
    }

    fun update(input: String) {
        message = input
    }

    fun close() {
        if (this.picked()) {
            // Only picked tickets award a point, and it goes to whoever picked them.
            SQL.addPoint(staff!!)
        }
        tickets.remove(player.uniqueId)
    }

    fun timePassed(): String {
        // Hours are not wrapped, so 3725 seconds gives "1[h] 2[m] 5[s]" and 90000 seconds gives
        // "25[h] 0[m] 0[s]".
        val d: Duration = Duration.between(created, LocalDateTime.now())
        val hours = d.toHours().toInt()
        val minutes = (d.toMinutes() % 60).toInt()
        val seconds = (d.toSeconds() % 60).toInt()
        return "$hours[h] $minutes[m] $seconds[s]"
    }

    fun coords(): String {
        return "x: ${located.blockX}, y: ${located.blockY}, z: ${located.blockZ}"
    }

    fun picked(): Boolean {
        return (staff != null)
    }
}

val tickets = LinkedHashMap<UUID, Ticket>()

/**
 * The open tickets whose player's name starts with the prefix, ignoring case.
 */
fun Map<UUID, Ticket>.startsWith(prefix: String): List<Ticket> =
    values.filter { it.player.name?.startsWith(prefix, ignoreCase = true) == true }
