/*
 * Posted after each tab selection to scroll the selected tab into view once the tab strip has a
 * width.
 */
package com.torvibex.dictionary;

import android.view.View;

final class TabScrollRunnable
    implements Runnable
{
    TabScrollRunnable(TranslationTabsController controller)
    {
        this.controller = controller;
        // Remembers the tab selected when this was posted; a run after a later selection returns
        // without scrolling.
        tab = controller.selectedTab;
    }

    // Retries until the tab strip has been laid out
    @Override
    public final void run()
    {
        if(tab != controller.selectedTab)
        {
            return;
        }
        // A visible strip with zero width has not been measured yet, so this reposts itself. A
        // hidden strip scrolls at once.
        if(controller.tabsScrollView.getVisibility() == View.VISIBLE && controller.tabsScrollView.getWidth() == 0)
        {
            controller.handler.post(this);
            return;
        } else
        {
            TranslationTabsController.scrollToTab(controller, controller.selectedTab);
            return;
        }
    }

    private final TabView tab;
    final TranslationTabsController controller;
}
