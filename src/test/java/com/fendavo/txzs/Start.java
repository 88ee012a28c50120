/*
 * Launches the launcher activity under Robolectric and lets the main looper run its due and
 * delayed tasks. It then prints the coin text, the greeting if its popup shows, and each of the
 * seven tool boxes with its check mark, label and visibility. It asserts nothing, and its printed
 * output is what it produces.
 */
package com.fendavo.txzs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): launches the launcher activity under Robolectric and prints what
 * the start screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // idle runs only what is due now, while runToEndOfTasks also runs delayed ones, such as
        // the greeting popup.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        StringBuilder screen = new StringBuilder("\n== start screen ==\n");
        screen.append(((TextView) activity.findViewById(R.id.money)).getText()).append('\n');
        PopupWindow greeting = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (greeting != null && greeting.isShowing())
            screen.append("greeting: ").append(((TextView) greeting.getContentView().findViewById(R.id.hello)).getText()).append('\n');
        for (int id : new int[] {R.id.tool1, R.id.tool2, R.id.tool3, R.id.tool4, R.id.tool5, R.id.tool6, R.id.tool7}) {
            CheckBox box = (CheckBox) activity.findViewById(id);
            // Any visibility other than VISIBLE, including INVISIBLE, prints as hidden.
            screen.append(String.format("[%s] %s (%s)%n", box.isChecked() ? "x" : " ", box.getText(), box.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
        System.out.print(screen);
    }
}
