package co.uk.nordelix.pureTickets

/**
 * Set at the start of onEnable. Reading it before then throws
 * UninitializedPropertyAccessException.
 */
lateinit var TICKETS: Tickets
