package zaltazo.obd2.HUD;

import zaltazo.obd2.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

public class HUDSpeedMeter extends HudTextView {

    /**
     * Arcs start 140 degrees clockwise from three o'clock and span at most 260, ending at 40
     * degrees, which leaves a 100-degree gap at the bottom.
     */
    final int minSweep = 140;
    final int maxSweep = 260;

    Typeface typeface;

    String textLine1 = "";
    String textLine2 = "";

    float xLine, yLine;
    float textWidth, textHeight;

    RectF rectF;

    /**
     * The value that fills the whole 260-degree arc.
     */
    int maxValue = 255;

    float stroke;
    /**
     * Scales the text size through the setTextSize overrides, and also the gauge diameter and
     * stroke.
     */
    float gaugeSizeMultiplier = 1;

    float colorSweep;

    public HUDSpeedMeter(Context context){
        super(context);
    }

    public HUDSpeedMeter(Context context, AttributeSet attrs){
        super(context, attrs);

        // Load attributes
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HUDSpeedMeter, 0, 0);

        // A text line the layout leaves out stays empty.
        setTextLine1( attributes.hasValue(R.styleable.HUDSpeedMeter_textLine1) ? attributes.getString(R.styleable.HUDSpeedMeter_textLine1) : "" );
        setTextLine2( attributes.hasValue(R.styleable.HUDSpeedMeter_textLine2) ? attributes.getString(R.styleable.HUDSpeedMeter_textLine2) : "" );

        maxValue = attributes.getInt(R.styleable.HUDSpeedMeter_maxValue, 255);

        gaugeSizeMultiplier =  attributes.getFloat(R.styleable.HUDSpeedMeter_gaugeSizeMultiplier, 1);
        attributes.recycle();

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/digital7.ttf");
    }

    public HUDSpeedMeter(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setTextLine1(String textLine1){
        this.textLine1  = textLine1;
        setText(this.textLine1 + "\n" + this.textLine2);
    }

    public void setTextLine2(String textLine2){
        this.textLine2 = textLine2;
        setText(this.textLine1 + "\n" + this.textLine2);
    }

    // Change size multiplier
    public void setTextSize(float size){
        // A request for 20 with a multiplier of 1.5 stores 30, so getTextSize() in onDraw already
        // includes the multiplier, and onDraw multiplies it again.
        super.setTextSize(size * gaugeSizeMultiplier);
    }
    public void setTextSize(int unit, float size){
        super.setTextSize(unit, size * gaugeSizeMultiplier);
    }

    public void setMaxValue(int maxValue){
        this.maxValue = maxValue;
    }

    public float getTextNumber(){
        // A comma is accepted as the decimal mark, so "12,5" gives 12.5. Empty or non-numeric text
        // gives 0.
        String valueStr = textLine1.replace(',','.');
        float value = 0;
        try {
            value = Float.parseFloat(valueStr);
        } catch (Exception ignored){}
        return value;
    }

    public float getSweepSize(){
        // For a value of 85 and a maxValue of 255: 85/255*260 = 86.67, plus 0.01 gives 86.68.
        // Values above maxValue are clamped to 260, and a positive value with maxValue 0 divides
        // to infinity and is clamped too.
        float output = ((getTextNumber() / maxValue) * maxSweep) + 0.01F; // Small offset so the arc is never empty
        if (output > maxSweep) output = maxSweep;
        return  output;
    }

    /**
     * Overwrites the shared xLine, yLine, textWidth and textHeight fields on each call.
     */
    private void drawTextCanvas(int line, String textLine, Canvas c, Paint p){
        textWidth = p.measureText(textLine);    // Get text pixel size
        Paint.FontMetrics fm = p.getFontMetrics();
        textHeight = fm.bottom - fm.top;

        // Calculate position
        xLine = (c.getWidth() / 2.0F) - (textWidth / 2.0F);
        yLine = (c.getHeight() / 2.0F) + (textHeight / 2.0F) + (line * textHeight * 0.9F);

        c.drawText(textLine, xLine, yLine, p);
    }

    @Override
    protected void onDraw(Canvas canvas){
        if (hudMode) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }

    /* Custom speed meter draw */

        // Configure view
        setGravity(Gravity.CENTER);

        colorSweep = getSweepSize();

        // OVAL SIZE AND POSITION
        float coeficienteAjuste = getTextSize() * gaugeSizeMultiplier;
        stroke = coeficienteAjuste / 2.5F; // Stroke width
        // The padding centers the circle and adds half a stroke so the stroke stays in view. On a
        // 300x200 canvas with a stroke of 12, the rect runs from 56,6 to 244,194.
        float sizeDiameter = Math.min(canvas.getWidth(), canvas.getHeight()) * gaugeSizeMultiplier;
        float widthPadding = (stroke + canvas.getWidth() - (sizeDiameter)) / 2F;
        float heightPadding = (stroke + canvas.getHeight() - (sizeDiameter)) / 2F;

        // Configure TextView
        setBackgroundColor(Color.TRANSPARENT); // Transparent background
        setPadding((int)(coeficienteAjuste*1.5F), (int)(coeficienteAjuste*1.5F), (int)(coeficienteAjuste*1.5F), 0); // Set padding, because of gaugeSizeMultiplier
        // Configure Paints
        Paint paintColor = new Paint();
        paintColor.setColor(getTextColors().getDefaultColor()); // Text color
        paintColor.setStyle(Paint.Style.STROKE);

        Paint paintGray = new Paint();
        paintGray.setColor(Color.GRAY);
        paintGray.setStyle(Paint.Style.STROKE);

        paintColor.setStrokeWidth(stroke);
        paintGray.setStrokeWidth(stroke);

        // Fill rectF
        rectF = new RectF(widthPadding, heightPadding, widthPadding + sizeDiameter - stroke, heightPadding + sizeDiameter - stroke);
        // Draw arcs
        canvas.drawArc(rectF, minSweep, colorSweep, false, paintColor);
        // The gray arc starts where the colored arc ends, so together they cover the full 260
        // degrees.
        canvas.drawArc(rectF, minSweep + colorSweep, maxSweep - colorSweep, false, paintGray);

        // Draw Text 2
        paintColor.setTextSize(getTextSize() * 0.8F);
        paintColor.setStyle(Paint.Style.FILL);
        paintColor.setAntiAlias(true);
        drawTextCanvas(1, textLine2, canvas, paintColor);

        // Draw Text 1
        paintColor.setTypeface(typeface);
        paintColor.setTextSize(getTextSize() * 1.5F);
        drawTextCanvas(0, textLine1, canvas, paintColor);
    }
}
