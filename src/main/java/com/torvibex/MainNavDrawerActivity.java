/*
 * Builds the drawer from the screen's own options menu, so one menu definition feeds both the
 * action bar and the drawer list. setupDrawer must run before the toggle or the drawer state is
 * used. Until then toggle and drawerLayout are null, and the guards below fall back to plain menu
 * handling.
 */
package com.torvibex;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.evrivo.brand.BrandProfile;

import it.dalvotec.dictionaries.LaunchHelper;
import it.dalvotec.dictionaries.ProductType;
import it.dalvotec.dictionaries.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a navigation drawer. The drawer lists the visible items of the screen's options
 * menu, after its product section when it has one; the items and the options menu go to
 * onNavItemSelected.
 */
public abstract class MainNavDrawerActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
    private final NavDrawer navDrawer = new NavDrawer();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    /**
     * Menu items in drawer order, without the product section row; item i sits at list row
     * firstItemRow + i.
     */
    private final List navItems = new ArrayList();
    /**
     * Either 0 or 1: the number of rows before the first menu item, set by whether getNavSection
     * returned a section.
     */
    private int firstItemRow;

    protected abstract String getActionTitle();

    public abstract boolean onNavItemSelected(MenuItem item);

    public abstract ProductMode getProductMode();

    /** The product section the drawer leads to, or null. */
    public abstract ProductType getNavSection();

    /**
     * Screens opened from here get this screen's own mode instead of the one in its launch intent.
     */
    @Override
    public ProductMode getStateExtra() {
        return getProductMode();
    }

    public NavDrawer getNavDrawer() {
        return navDrawer;
    }

    /** Sets up the drawer of a view inflated from mdrawer_layout. */
    public void setupDrawer(View root) {
        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        // The PopupMenu only serves as an empty Menu for onCreateOptionsMenu to fill; it is never
        // shown.
        Menu menu = new PopupMenu(this, root).getMenu();
        onCreateOptionsMenu(menu);
        List titles = new ArrayList();
        if (getNavSection() != null) {
            titles.add(BrandProfile.getInstance().getMyDictionariesTitle());
        }
        firstItemRow = titles.size();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are left out of both navItems and titles, which keeps the two lists
            // aligned row for row.
            if (menu.getItem(i).isVisible()) {
                navItems.add(menu.getItem(i));
                titles.add(menu.getItem(i).getTitle());
            }
        }
        ListView list = (ListView) root.findViewById(R.id.left_drawer);
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        list.setContentDescription(getActionTitle());
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle.syncState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Example: with a product section, firstItemRow is 1, so row 0 opens the products and row
        // 3 selects navItems.get(2). Without a section, row 3 selects navItems.get(3).
        if (position < firstItemRow) {
            LaunchHelper.openProducts(null, this, getNavSection(), null);
        } else {
            onNavItemSelected((MenuItem) navItems.get(position - firstItemRow));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle goes first so that the home button opens or closes the drawer. After that,
        // onNavItemSelected and then the superclass get the item.
        return toggle != null && toggle.onOptionsItemSelected(item) || onNavItemSelected(item)
            || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the indicator in line with the drawer's state once creation has finished.
        if (toggle != null) {
            toggle.syncState();
        }
    }

    public final class NavDrawer {
        public boolean isOpen() {
            // False before setupDrawer has found the layout.
            return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
        }
    }
}
