/*
 * Holds one element of the list bus_stops returns; every field is a public String, numeric-looking
 * ones included.
 */
package com.syroria.transportbn.Model;

public class BusStops_info_model {
    public String stops;

    public String buslineNo;

    public String buslineDesc;

    public String busDirection;

    public String busSeq;

    public String time;

    public String dist;

    public String accdist;

    public String acctime;


}
