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
        TabView tabview = (TabView)view.getTag();
        // Clicking the already selected tab only scrolls it into view, and the listener is not
        // called again.
        if(tabview.view.isSelected())
        {
            TranslationTabsController.scrollToTab(controller, tabview);
        } else
        {
            controller.selectTab(true, tabview);
        }
    }

    final TranslationTabsController controller;
}
