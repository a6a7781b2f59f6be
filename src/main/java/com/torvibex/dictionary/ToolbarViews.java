/*
 * The base for result toolbars. It finds five image buttons in the toolbar view, gives them one
 * shared click listener and tags each untagged button with its id. Bulk operations run over the
 * list from getButtons. Subclasses extend that list and choose icons for the hide, favourite and
 * flashcard states. hideView and showView toggle the whole toolbar, and INVISIBLE keeps its space.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.R;

import java.util.Arrays;
import java.util.List;

abstract class ToolbarViews
{
    /**
     * view is assigned before the lookups because findViewByIdOrTag searches it. Each button must
     * be found, or setOnClickListener throws NullPointerException.
     */
    public ToolbarViews(ActionBarActivity activity, View view, View.OnClickListener clickListener)
    {
        this.activity = activity;
        this.view = view;
        morphoButton = (ImageView)findViewByIdOrTag(R.id.morpho);
        morphoButton.setOnClickListener(clickListener);
        // Tagging with the id lets a later findViewWithTag with that same id find this button.
        if(morphoButton.getTag() == null)
        {
            morphoButton.setTag(morphoButton.getId());
        }
        hideButton = (ImageView)findViewByIdOrTag(R.id.hideblock);
        hideButton.setOnClickListener(clickListener);
        if(hideButton.getTag() == null)
        {
            hideButton.setTag(hideButton.getId());
        }
        voiceButton = (ImageView)findViewByIdOrTag(R.id.voice);
        voiceButton.setOnClickListener(clickListener);
        if(voiceButton.getTag() == null)
        {
            voiceButton.setTag(voiceButton.getId());
        }
        favoritesButton = (ImageView)findViewByIdOrTag(R.id.favorites);
        favoritesButton.setOnClickListener(clickListener);
        if(favoritesButton.getTag() == null)
        {
            favoritesButton.setTag(favoritesButton.getId());
        }
        flashcardButton = (ImageView)findViewByIdOrTag(R.id.add_or_remove_flashcard);
        flashcardButton.setOnClickListener(clickListener);
        if(flashcardButton.getTag() == null)
        {
            flashcardButton.setTag(flashcardButton.getId());
        }
    }

    public void setButtonsClickable(boolean clickable)
    {
        // Goes through getButtons, so a subclass override also covers its extra buttons.
        for (View button : (List<View>)getButtons())
        {
            button.setClickable(clickable);
        }
    }

    public abstract void setHideBlockState(boolean collapsed);

    public void hideView()
    {
        view.setVisibility(View.INVISIBLE);
    }

    public abstract void setFavoriteState(boolean favoriteAdded);

    public void showView()
    {
        view.setVisibility(View.VISIBLE);
    }

    public abstract void setFlashcardState(boolean added);

    protected List getButtons()
    {
        // Returns a fixed-size list; an overriding subclass must copy it before adding buttons.
        return Arrays.asList(new View[] { morphoButton, hideButton, voiceButton, favoritesButton, flashcardButton });
    }

    // Falls back to a view tagged with the id
    final Object findViewByIdOrTag(int id)
    {
        Object found = view.findViewById(id);
        if(found == null)
        {
            // findViewWithTag compares with equals, so the boxed int id matches a tag that was set
            // to the same id.
            found = view.findViewWithTag(id);
        }
        return found;
    }

    final void hideButtons()
    {
        for (View button : (List<View>)getButtons())
        {
            // GONE removes the buttons from layout. After this, HandheldToolbar's showView finds
            // no visible button and keeps the bar hidden.
            button.setVisibility(View.GONE);
        }
    }

    public final ActionBarActivity activity;
    protected final View view;
    protected final ImageView hideButton;
    protected final ImageView morphoButton;
    protected final ImageView voiceButton;
    protected final ImageView favoritesButton;
    protected final ImageView flashcardButton;
}
