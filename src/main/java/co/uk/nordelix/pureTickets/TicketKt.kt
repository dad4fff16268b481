package co.uk.nordelix.pureTickets

import java.util.UUID

/**
 * At most one ticket per player UUID, kept in creation order, including tickets of players who
 * went offline.
 */
val tickets = LinkedHashMap<UUID, Ticket>()

/**
 * The open tickets whose player's name starts with the prefix, ignoring case.
 */
fun Map<UUID, Ticket>.startsWith(prefix: String): List<Ticket> =
    values.filter { it.player.name?.startsWith(prefix, ignoreCase = true) == true }
