package viewmodel

import app.ticket.header.TicketResultsMapState

/**
 * The ticket results map state, under the name the map marker handlers use.
 */
typealias TicketMapViewModel = TicketResultsMapState
