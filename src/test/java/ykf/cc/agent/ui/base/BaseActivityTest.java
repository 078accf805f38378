/*
 * Builds a NetErrorActivity through Robolectric, turns on the agent status in its title bar and
 * checks that the status shows with its label and that the label's colour stands out from the
 * status background.
 */
package ykf.cc.agent.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ykf.cc.agent.ui.R;

/** The agent status beside the title of a BaseActivity screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void titleBarStatusReadsOnItsOwnBackground() {
        NetErrorActivity screen = Robolectric.buildActivity(NetErrorActivity.class).setup().get();
        screen.enableUserStatus(true);
        screen.changeUserStatus("在线", Color.GREEN);
        ViewGroup status = screen.findViewById(R.id.sv_title_status);
        // The label is taken as the status group's second child, so this check depends on the
        // order of children in that layout.
        TextView label = (TextView) status.getChildAt(1);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("在线", label.getText().toString());
        // The background must be a plain ColorDrawable or the cast throws; the test passes only
        // when its colour differs from the label's text colour.
        assertNotEquals(label.getCurrentTextColor(), ((ColorDrawable) status.getBackground()).getColor());
    }
}
