package it.dalvotec.dictionaries;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.torvibex.dictionary.LaunchApplication;

public final class ScreenUtils {
    /** A list and an article side by side need a screen at least 720 dp wide. */
    public static boolean isTwoPanes() {
        return LaunchApplication.getInstance().getResources().getConfiguration().screenWidthDp >= 720;
    }

    /** Gives the layout's side spacers the weight held by the dimension resource. */
    public static void setSpacerWeight(Activity activity, int dimenId) {
        TypedValue value = new TypedValue();
        activity.getResources().getValue(dimenId, value, true);
        for (int id : new int[] { R.id.spacer_left, R.id.spacer_right }) {
            View spacer = activity.findViewById(id);
            if (spacer != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spacer.getLayoutParams();
                params.weight = value.getFloat();
                spacer.setLayoutParams(params);
            }
        }
    }
}
