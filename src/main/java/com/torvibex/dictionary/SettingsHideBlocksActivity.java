/*
 * A single checkbox, built in code, both shows and saves the hidden-block setting in LaunchState.
 * Checked stands for Close, and each change is committed at once.
 */
package com.torvibex.dictionary;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evrivo.core.LaunchState;
import com.evrivo.translation.blocks.HiddenBlockState;
import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.R;

/**
 * Whether articles open with their hidden blocks collapsed.
 */
public class SettingsHideBlocksActivity extends ActionBarActivity implements CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox collapsed = new CheckBox(this);
        collapsed.setText(R.string.hide_blocks_collapsed);
        // Any stored state other than Close leaves the box unchecked.
        collapsed.setChecked(LaunchState.getHiddenBlockState() == HiddenBlockState.Close);
        collapsed.setOnCheckedChangeListener(this);
        setContentView(collapsed);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The returned flag is not needed, since the checkbox already shows the new state.
        LaunchState.setHiddenBlocksClosed(checked);
    }
}
