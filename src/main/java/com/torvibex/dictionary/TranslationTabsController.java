/*
 * Manages a horizontal strip of translation tabs, one per word item. tabsList keeps the tabs in
 * strip order, with separator views between them. Every selection path goes through selectTab,
 * which marks one view selected, posts a scroll into view and can notify the listener. clearTabs
 * and selectTabForItem act only while some tab is selected.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.core.WordItem;

import it.dalvotec.dictionaries.R;

import java.util.Iterator;
import java.util.LinkedList;

final class TranslationTabsController
{
    public TranslationTabsController(Context context, HorizontalScrollView scrollView, TabSelectionListener listener)
    {
        this.context = context;
        // Bound to the constructing thread's looper; scroll runnables are posted here.
        handler = new Handler();
        tabsScrollView = scrollView;
        tabsContainer = (LinearLayout)scrollView.findViewById(R.id.tabc);
        selectedTab = null;
        tabSelectionListener = listener;
    }

    final void clearTabs()
    {
        // With no tab selected, nothing is cleared, so tabs added but never selected stay in
        // place.
        if(selectedTab != null)
        {
            selectedTab = null;
            tabsList.clear();
            tabsContainer.removeAllViews();
            tabsScrollView.setVisibility(View.GONE);
        }
    }

    static void addTab(TranslationTabsController controller, TabEntry entry)
    {
        // tabsList stays null until the first add, so selecting a tab needs at least one added
        // tab.
        if(controller.tabsList == null)
        {
            controller.tabsList = new LinkedList();
        }
        LayoutInflater inflater = LayoutInflater.from(controller.context);
        if(!controller.tabsList.isEmpty())
        {
            // A separator goes before each tab except the first, so three tabs give tab, sep, tab,
            // sep, tab.
            inflater.inflate(R.layout.translation_multiple_tab_sep, controller.tabsContainer, true);
        }
        // Inflated unattached, because attaching would return the container instead of the new tab
        // view.
        View view = inflater.inflate(R.layout.translation_multiple_tab, controller.tabsContainer, false);
        TabView tab = new TabView(entry, view);
        view.setTag(tab);
        ((TextView)view.findViewById(R.id.text)).setText(tab.entry.label);
        view.setOnClickListener(new TabClickListener(controller));
        controller.tabsContainer.addView(view);
        controller.tabsList.add(tab);
    }

    static void scrollToTab(TranslationTabsController controller, TabView tab)
    {
        // The rectangle is relative to the tab, as wide as the tab but no wider than the
        // container. Passing false allows an animated scroll.
        controller.tabsScrollView.requestChildRectangleOnScreen(tab.view, new android.graphics.Rect(0, 0, Math.min(tab.view.getWidth(), controller.tabsContainer.getWidth()), 0), false);
    }

    // Selects the tab of the given item without notifying the listener; clears all tabs if none matches
    static void selectTabForItem(TranslationTabsController controller, WordItem item)
    {
        // Tabs are compared by item weight and index only, so the first tab equal on both is
        // chosen.
        if(controller.selectedTab != null)
        {
            Iterator iterator = controller.tabsList.iterator();
            TabView tab;
            do
            {
                if(!iterator.hasNext())
                {
                    controller.clearTabs();
                    return;
                }
                tab = (TabView)iterator.next();
            } while(tab.entry.item.getWeight() != item.getWeight() || tab.entry.item.getIndex() != item.getIndex());
            controller.selectTab(false, tab);
        }
    }

    static void setTabsVisible(TranslationTabsController controller, boolean visible)
    {
        controller.tabsScrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void selectTab(boolean sync, TabView tab)
    {
        for(Object other : tabsList)
        {
            ((TabView)other).view.setSelected(false);
        }

        selectedTab = tab;
        // tab must not be null.
        selectedTab.view.setSelected(true);
        // The scroll is posted, not run now, because a new tab may not be laid out yet.
        handler.post(new TabScrollRunnable(this));
        if(sync)
        {
            tabSelectionListener.onTabSelected(selectedTab);
        }
    }

    static void selectFirstTab(TranslationTabsController controller)
    {
        // tabsList must hold a tab; getFirst throws NoSuchElementException on an empty list.
        controller.selectTab(true, (TabView)controller.tabsList.getFirst());
    }

    Handler handler;
    HorizontalScrollView tabsScrollView;
    LinearLayout tabsContainer;
    LinkedList tabsList;
    TabView selectedTab;
    private TabSelectionListener tabSelectionListener;
    Context context;
}
