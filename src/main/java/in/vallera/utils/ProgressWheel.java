/*
 * Fits a ring into the smaller side of the view. Each onDraw recomputes the stroke width, the arc
 * bounds and the text size from the current size, then paints the full grey rim, the blue progress
 * arc and the centred text. Each setter stores its value and calls invalidate, so the next frame
 * redraws.
 */
package in.vallera.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view: draws its progress (0 to 360 degrees) as an arc over a grey rim, with
 * the text set in its centre.
 */
public class ProgressWheel extends View {

    private int progress = 0;
    private String text = "";
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        // A stroke is drawn on its centre line, so the bounds are inset by half a stroke on each
        // side; a 200x100 view gives size 100, stroke 10 and bounds (55,5) to (145,95), which
        // keeps the whole ring inside.
        float left = (getWidth() - size + stroke) / 2;
        float top = (getHeight() - size + stroke) / 2;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // The arc starts at the top and runs clockwise.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        textPaint.setTextSize(size / 4);
        // Ascent is negative, so subtracting the mean of descent and ascent lowers the baseline
        // until the glyphs' middle sits at the vertical centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }

    public void incrementProgress() {
        progress++;
        // The value runs from 0 to 360 inclusive, then wraps back to 0.
        if (progress > 360) {
            progress = 0;
        }
        invalidate();
    }

    /**
     * The value is not clamped, and a sweep of 360 or more draws the full circle.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
