package com.syroria.transportbn.Activities;

/**
 * A bus route's stops, titled by SESSION_ID: the route in SESSION_SUB_ID (from a line's list in
 * UMap_next), or the one the user picks in the search field (from PublicBus, with no route).
 */
public class BusNumber extends BusSearch {
}
