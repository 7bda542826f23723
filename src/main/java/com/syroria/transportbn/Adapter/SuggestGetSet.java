/*
 * Pairs a bus line number with its description. SuggestionAdapter builds its dropdown from the
 * description alone. The constructor assigns both fields through the setters, so they start with
 * the given values, nulls included.
 */
package com.syroria.transportbn.Adapter;

public class SuggestGetSet {
    String buslineNo2;
    String buslineDesc2;



    public SuggestGetSet(String buslineNo2, String buslineDesc2) {
        super();
        setbuslineNo2(buslineNo2);
        setbuslineDesc2(buslineDesc2);
    }

    public String getbuslineNo2() {
        return buslineNo2;
    }

    public void setbuslineNo2(String buslineNo2) {
        this.buslineNo2 = buslineNo2;
    }

    public String getbuslineDesc2() {
        return buslineDesc2;
    }

    public void setbuslineDesc2(String buslineDesc2) {
        this.buslineDesc2 = buslineDesc2;
    }


}
