package com.jaltatra.jigsaw.puzzle.game;

/**
 * The Class Location.
 */
public class Location {

    /** The country. */
    public String country;

    /** The city. */
    public String city;

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "Location{" +
                "country='" + country + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
