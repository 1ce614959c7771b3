// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), written for this app: a
// view that draws its entries as slices in their colours.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.Locale;

/**
 * Slices run clockwise from the top. Optionally a white hole in the middle (half the radius),
 * the values on the slices, a row of colour keys bottom left and the description bottom right.
 */
public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private boolean drawHole = true;
    private boolean usePercentValues = false;
    /**
     * Share of each slice's angle drawn, 0 to 1 (beyond 1 while an easing overshoots).
     */
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /**
     * The centre text goes in the hole; this chart takes no centre text, so there is none to draw.
     */
    public void setDrawCenterText(boolean enabled) {
    }

    /**
     * Entry labels go on the slices; PieEntry here takes no label, so there are none to draw.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    /**
     * The hole here is opaque, so slices under it are never seen either way.
     */
    public void setDrawSlicesUnderHole(boolean enabled) {
    }

    /**
     * Values are shown as percentages of the total instead of as they are.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /**
     * Sweeps the slices in from nothing over durationMillis.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float margin = 8 * density;
        paint.setTextSize(12 * density);
        PieDataSet set = data == null ? null : data.getDataSet();

        if (set != null && set.getValueSum() > 0) {
            float left = getPaddingLeft(), top = getPaddingTop();
            float width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
            float radius = Math.max(Math.min(width, height) / 2f - margin, 1f);
            float cx = left + width / 2f, cy = top + height / 2f;
            box.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float total = set.getValueSum();
            float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
            float angle = 270f;
            for (int i = 0; i < set.getEntries().size(); i++) {
                float value = set.getEntries().get(i).getValue();
                float sweep = value / total * 360f * phase;
                paint.setColor(set.getColor(i));
                canvas.drawArc(box, angle + gap / 2f, Math.max(0f, sweep - gap), true, paint);
                if (set.isDrawValuesEnabled() && sweep > 0) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    float at = radius * (drawHole ? 0.75f : 0.6f);
                    String text = usePercentValues
                            ? String.format(Locale.getDefault(), "%.1f %%", value / total * 100f)
                            : String.format(Locale.getDefault(), "%.1f", value);
                    paint.setColor(Color.WHITE);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, cx + at * (float) Math.cos(mid), cy + at * (float) Math.sin(mid), paint);
                }
                angle += sweep;
            }
            if (drawHole) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius / 2f, paint);
            }
        }

        float bottom = getHeight() - getPaddingBottom() - margin;
        if (legend.isEnabled() && set != null) {
            float key = paint.getTextSize();
            float x = getPaddingLeft() + margin;
            for (int i = 0; i < set.getEntries().size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, bottom - key, x + key, bottom, paint);
                x += key * 1.5f;
            }
        }
        String descriptionText = description.getText();
        if (descriptionText != null && !descriptionText.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(descriptionText, getWidth() - getPaddingRight() - margin, bottom, paint);
        }
    }
}
