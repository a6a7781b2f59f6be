/*
 * Product kind constant; ProductsActivity records it with each chosen pair's id.
 */
package it.dalvotec.dictionaries;

public enum ProductType {
    MY_DICTIONARIES_PRODUCT
}
