/*
 * Brands with their own profile; fromName matches names case-insensitively.
 */
package com.evrivo.core;

public enum Brand {
    CAMBRIDGE, DUDEN, WAHRIG, DROFA, KUZNETSOV, LANGENSCHEIDT, BERLITZ, MONDADORI, PONS, REDHOUSE, MYJMK, EVRIVO,
    /** Any brand without a profile of its own. */
    GENERIC;

    public static Brand fromName(String name) {
        for (Brand brand : values()) {
            if (brand.name().equalsIgnoreCase(name)) {
                return brand;
            }
        }
        // Null or unknown names land here; equalsIgnoreCase answers false for null.
        return GENERIC;
    }
}
