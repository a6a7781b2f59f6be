/*
 * Lists the configured products by title and reacts when one is tapped. The tap records the pair
 * as the chosen product, then either starts a purchase or opens the word list and closes this
 * screen. The purchase manager receives the results of purchases started here through
 * onActivityResult.
 */
package it.dalvotec.dictionaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.WordsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The product list: choosing a product opens its word list, or buys it first where the app needs
 * that.
 */
public class ProductsActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Raw list of LanguagePair in the same order as the adapter's titles, so onItemClick can index
     * it directly by the clicked position.
     */
    private List products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        products = AppConfig.getInstance().getProducts();
        List titles = new ArrayList();
        for (Object pair : products) {
            titles.add(((LanguagePair) pair).info.getTitle(" - "));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanguagePair pair = (LanguagePair) products.get(position);
        // The choice is recorded before the branch, so it is stored whether a purchase or the word
        // list follows.
        LaunchHelper.rememberProduct(ProductType.MY_DICTIONARIES_PRODUCT, pair.id);
        if (DictionaryUtils.needsDictionaryAction()) {
            InAppPurchaseManager.getInstance().purchase(this, pair.info);
        } else {
            // finish removes this list from the back stack, so going back from the word list skips
            // it.
            startActivity(new Intent(this, WordsActivity.class).putExtra("force", true));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, so the manager can complete the purchase it began in
        // onItemClick.
        InAppPurchaseManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
