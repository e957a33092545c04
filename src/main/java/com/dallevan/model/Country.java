package com.dallevan.model;

/**
 * One row of the country data: the country's name, its dialling code (for example "+49") and its
 * mobile country code. Gson fills the fields by these names.
 */
public class Country {

    private String country;
    private String country_code;
    private int mcc;

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public int getMcc() {
        return mcc;
    }

}
