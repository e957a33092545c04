/*
 * Plain holder for a list of Country entries; the setter stores the given list as is, without
 * copying.
 */
package com.dallevan.model;

import java.util.ArrayList;

public class CountryData {

    private ArrayList<Country> countryCodes;

    public ArrayList<Country> getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(ArrayList<Country> countryCodes) {
        this.countryCodes = countryCodes;
    }

}
