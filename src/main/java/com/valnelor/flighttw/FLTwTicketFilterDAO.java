package com.valnelor.flighttw;

/**
 * Declares no fields or methods.
 */
public class FLTwTicketFilterDAO {
}
