/*
 * Stand-in for the app store's buy screen: it closes at once without a purchase.
 */
package it.dalvotec.dictionaries.billing;

import android.app.Activity;
import android.os.Bundle;

public class StoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }
}
