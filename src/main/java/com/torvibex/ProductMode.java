/*
 * The only product mode; screens pass it on as the "w" extra.
 */
package com.torvibex;

public enum ProductMode {
    PRODUCT
}
