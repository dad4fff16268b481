package co.uk.nordelix.pureTickets

import co.uk.nordelix.pureTickets.custom.Executor

/**
 * Shared by every Dispatcher. Insertion order keeps full names before their short aliases.
 */
val commands = LinkedHashMap<String, Executor>()
