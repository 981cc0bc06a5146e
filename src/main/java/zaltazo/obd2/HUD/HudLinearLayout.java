/*
 * A LinearLayout inside a RelativeLayout that can move between the parent's left and right edges.
 * flipHudMode toggles hudMode, moves the layout to the other side through flipSide, and requests a
 * redraw. Nothing in this class reads hudMode when drawing.
 */
package zaltazo.obd2.HUD;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class HudLinearLayout extends LinearLayout {
    Boolean hudMode = false;

    public HudLinearLayout(Context context){
        super(context);
    }

    public HudLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HudLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void flipSide(){
        // Get layout params
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
        int[] rules = layoutParams.getRules();

        // Left-aligned gets END set and START cleared, and right-aligned gets the reverse. With
        // neither rule set, the params are applied back unchanged.
        if (rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        }
        // Setting the params back is what makes the changed rules take effect and triggers a new
        // layout pass.
        this.setLayoutParams(layoutParams); // Set new layout
    }

    public void flipHudMode(){
        if (hudMode) {
            hudMode = false;
        } else {
            hudMode = true;
        }

        flipSide();
        invalidate();
    }
}
