/*
 * Plain holder for one city: its name, its country code and its coordinates in degrees.
 */
package com.welredex.qiblacompass.model;

/**
 * One row of the cities table.
 */
public class City {
    public String name;
    public String countryCode;
    public double latitude;
    public double longitude;
}
