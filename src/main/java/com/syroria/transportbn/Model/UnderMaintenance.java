/*
 * Holds a maintenance flag and the message that goes with it.
 */
package com.syroria.transportbn.Model;

public class UnderMaintenance {
    public boolean is_under_maintenance;
    public String under_maintenance_message;
}
