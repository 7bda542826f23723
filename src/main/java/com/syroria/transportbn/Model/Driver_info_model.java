/*
 * Reply shape for the content service's driver entries: items, each wrapping one Fields object
 * with the driver's name, contact and vehicle details. CallATaxi unwraps every item's Fields into
 * the adapter's list.
 */
package com.syroria.transportbn.Model;

import java.util.ArrayList;

/**
 * The content service's entries reply: each item's fields describe one taxi driver.
 */
public class Driver_info_model {
    private ArrayList<Items> items;

    public ArrayList<Items> getItems() {
        return items;
    }

    public static class Items {
        private Fields fields;

        public Fields getFields() {
            return fields;
        }
    }

    /**
     * The three vehicle values are what DriverInfo shows through its extras.
     */
    public static class Fields {
        private String name;
        private String contact;
        private String vehicleNo;
        private String vehicleModel;
        private String vehicleType;

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehicleType() {
            return vehicleType;
        }
    }
}
