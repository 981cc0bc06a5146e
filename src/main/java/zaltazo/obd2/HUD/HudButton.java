/*
 * A Button that can draw itself mirrored for a HUD and dims when disabled. In HUD mode, onDraw
 * reflects the canvas horizontally and vertically before Button draws. setHudMode and flipHudMode
 * change the flag and request a redraw.
 */
package zaltazo.obd2.HUD;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class HudButton extends Button {

    Boolean hudMode = false; // Reflect text

    public HudButton(Context context){
        super(context);
    }

    public HudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled){
        // A disabled button is drawn at 40% opacity, and alpha goes back to full before the state
        // is passed to Button.
        if (enabled)
            setAlpha(1);
        else
            setAlpha(0.4f);

        super.setEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas){

        // x becomes width minus x and y becomes height minus y, so together the two reflections
        // turn the content by 180 degrees within its bounds.
        if (hudMode) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
            canvas.translate(0, getHeight());
            canvas.scale(1, -1);
        }

        super.onDraw(canvas);
    }

    public void setHudMode(Boolean mode){
        hudMode = mode;
        invalidate(); // Repaint the View
    }

    public void flipHudMode(){
        if (hudMode)
            hudMode = false;
        else
            hudMode = true;

        invalidate();
    }
}
