/*
 * Brand profile for a partner build: connections use Apache HttpClient's SSL socket factory, the
 * my-dictionaries label keeps its raw text, and activation goes to another endpoint with a partner
 * app id suffix.
 */
package com.evrivo.brand;

import android.content.Context;

import org.apache.http.conn.ssl.SSLSocketFactory;

import it.dalvotec.dictionaries.R;

import org.apache.http.conn.scheme.SocketFactory;

final public class DrofaProfile extends BrandProfile {

	@Override
	public final SocketFactory getSocketFactory() {
		return SSLSocketFactory.getSocketFactory();
	}
	
	@Override
	public final String getMyDictionariesLabel(Context context) {
        // Unlike the default, %brand% is left unreplaced.
        return context.getString(R.string.ivs_my);
    }
	
	@Override
	public final String getBackyardUrl() {
		return "https://partner.example/application/";
	}
	
    @Override
    public final String getSerialParamName() {
        return "serial";
    }
    
    @Override
    public final boolean usesSerialActivation() {
        return true;
    }

    @Override
   	public final String getAppIdSuffix() {
   		return "APP_ID_PLACEHOLDER:partner";
   	}
}
