/*
 * Handles a tab click using the TabView stored in the view's tag. An already selected tab is only
 * scrolled into view; any other tab is selected and the listener is notified.
 */
package com.torvibex.dictionary;

import android.view.View;

final class TabClickListener
    implements View.OnClickListener
{
    TabClickListener(TranslationTabsController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view)
    {
        TabView tab = (TabView)view.getTag();
        if(tab.view.isSelected())
        {
            TranslationTabsController.scrollToTab(controller, tab);
        } else
        {
            controller.selectTab(true, tab);
        }
    }

    final TranslationTabsController controller;
}
