package co.uk.nordelix.pureTickets

import java.util.UUID

/**
 * At most one ticket per player UUID, kept in creation order, including tickets of players who
 * went offline.
 */
val tickets = LinkedHashMap<UUID, Ticket>()
