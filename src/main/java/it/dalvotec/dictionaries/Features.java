/*
 * Morphology is on only for a non-null product whose morphology flag is true.
 */
package it.dalvotec.dictionaries;

public final class Features {
    public static boolean isMorphologyEnabled(DictionaryInfo info) {
        return info != null && info.hasOption("morphology");
    }
}
