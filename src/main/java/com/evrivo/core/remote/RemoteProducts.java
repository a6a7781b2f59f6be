/*
 * Lists the configured products and makes a chosen language pair's dictionary the application's
 * product.
 */
package com.evrivo.core.remote;

import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.AppConfig;
import it.dalvotec.dictionaries.LanguagePair;

import java.util.List;

/**
 * The products on offer, and the choice of one.
 */
public final class RemoteProducts {
    public static List getProducts() {
        return AppConfig.getInstance().getProducts();
    }

    public static void select(LanguagePair pair, boolean remember) {
        LaunchApplication.setProduct(pair.info);
    }
}
