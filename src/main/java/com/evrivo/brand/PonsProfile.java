package com.evrivo.brand;

/**
 * The brand keeps every default of the base profile.
 */
public final class PonsProfile extends BrandProfile {
}
