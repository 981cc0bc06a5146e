/*
 * A TextView that mirrors its content horizontally in HUD mode and can move between the left and
 * right edges of a RelativeLayout parent. HUDSpeedMeter extends it and reads hudMode directly in
 * its own onDraw. setHudMode and flipHudMode change the flag and redraw. flipSide swaps the
 * alignment rules independently of the flag.
 */
package zaltazo.obd2.HUD;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HudTextView extends TextView {

    /**
     * Package-private so subclasses such as HUDSpeedMeter can test it in their own drawing.
     */
    Boolean hudMode = false; // Reflect text

    public HudTextView(Context context){
        super(context);
    }

    public HudTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HudTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas){

        if (hudMode) {
            // x maps to width minus x, so in a 100-wide view, text at x=10 is drawn at 90.
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        super.onDraw(canvas);
    }

    public void flipSide(){
        // Get layout params
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
        int[] rules = layoutParams.getRules();

        // Left-aligned becomes end-aligned and right-aligned becomes start-aligned. With neither
        // rule set, the params are reapplied unchanged.
        if (rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        }
        this.setLayoutParams(layoutParams); // Set new layout
    }

    public void setHudMode(Boolean mode){
        // Passing null makes the unboxing in onDraw throw on the next draw.
        hudMode = mode;
        invalidate(); // Repaint the View
    }

    /**
     * This only toggles the mirror flag and leaves the alignment to flipSide.
     */
    public void flipHudMode(){
        if (hudMode)
            hudMode = false;
        else
            hudMode = true;

        invalidate();
    }
}
