package com.evrivo.core.setup;

import android.content.Context;

import com.evrivo.brand.BrandProfile;

import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.MediaType;

/**
 * Prepares a product before its dictionary opens: its sound media is fetched in the background.
 */
public final class CoreInitializer {
    public static void init(Context context, DictionaryInfo info) {
        BrandProfile.prepareDictionaryAudio(info, MediaType.SOUND1);
    }
}
