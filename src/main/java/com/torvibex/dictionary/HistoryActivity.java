package com.torvibex.dictionary;

import java.util.List;

/**
 * The articles looked up, newest first; a tap opens one again.
 */
public class HistoryActivity extends FavoritesActivity {
    @Override
    List getItems() {
        return LaunchApplication.getInstance().getController(this).getHistory();
    }
}
