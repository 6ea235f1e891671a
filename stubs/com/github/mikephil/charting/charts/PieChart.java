// Stand-in for MPAndroidChart's PieChart (not served here): a plain View that keeps the data and
// options handed to it (readable through its getters, so a test can check what the screen shows)
// and draws the slices in their colours with a hole and the centre text.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stores each option in a field and draws from those fields in onDraw. MPAndroidChart's PieChart
 * is a ViewGroup that handles touches, but this stub extends View and handles no touches, so the
 * rotation and tap-highlight flags are only stored.
 */
public class PieChart extends View {

    private PieData data;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSizeDp = 12f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean drawEntryLabels = true;
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private final Legend legend = new Legend();
    private Highlight[] highlighted;
    private int animateYDuration;
    private float phaseY = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public boolean isDrawCenterTextEnabled() {
        return drawCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** In dp. */
    public float getCenterTextSize() {
        return centerTextSizeDp;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSizeDp = sizeDp;
    }

    /** In degrees, clockwise from 3 o'clock, where the first slice starts. */
    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        // The % keeps the sign, so -90 stays -90, whereas MPAndroidChart normalises the angle into
        // the range 0 to 360.
        rotationAngle = angle % 360f;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The highlighted entries, or null for none. */
    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /**
     * Highlights are only stored here and onDraw never uses them, whereas MPAndroidChart draws a
     * highlighted slice pulled out from the others.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** The duration of the last animateY call, 0 if none. */
    public int getAnimateYDuration() {
        return animateYDuration;
    }

    /** Grows the slices from nothing to their full size over the duration. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animateYDuration = durationMillis;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (data == null) {
            drawText(canvas, noDataText, cx, cy, 12f, Color.rgb(247, 189, 51));
            return;
        }
        PieDataSet set = data.getDataSet();
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = set.getYValueSum();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; sum > 0 && i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / sum * 360f * phaseY;
            if (sweep - set.getSliceSpace() > 0) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + set.getSliceSpace() / 2f, sweep - set.getSliceSpace(), true, paint);
            }
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * radius * 0.75f;
            float ty = cy + (float) Math.sin(mid) * radius * 0.75f;
            if (set.isDrawValuesEnabled() && entry.getValue() > 0) {
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(entry.getValue())
                        : String.valueOf(entry.getValue());
                drawText(canvas, text, tx, ty, set.getValueTextSize(), set.getValueTextColor());
            }
            if (drawEntryLabels && entry.getLabel() != null && entry.getValue() > 0) {
                drawText(canvas, entry.getLabel(), tx, ty + dp(set.getValueTextSize()), 10f, Color.WHITE);
            }
            angle += sweep;
        }
        // the hole in the middle, where the centre text goes
        paint.setColor(Color.WHITE);
        // The hole is always white at half the radius, whereas MPAndroidChart lets the hole be
        // turned off, recoloured and resized, and also draws a translucent ring around it.
        canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        if (drawCenterText && centerText.length() > 0) {
            drawText(canvas, centerText.toString(), cx, cy, centerTextSizeDp, Color.BLACK);
        }
        if (description != null && description.isEnabled() && description.getText().length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(dp(8f));
            paint.setColor(Color.BLACK);
            canvas.drawText(description.getText(), getWidth() - dp(5f), getHeight() - dp(5f), paint);
        }
    }

    private void drawText(Canvas canvas, String text, float x, float y, float sizeDp, int color) {
        if (text == null || text.isEmpty()) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(sizeDp));
        paint.setColor(color);
        canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
