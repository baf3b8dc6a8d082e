/*
 * Plain holder for one country, with its code and display name.
 */
package com.welredex.qiblacompass.model;

/**
 * One row of the countries table.
 */
public class Country {
    public String code;
    public String name;
}
