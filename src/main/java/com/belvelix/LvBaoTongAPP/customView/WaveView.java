package com.belvelix.LvBaoTongAPP.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water-level gauge: a circle filled up to waterLevelRatio (0 empty, 1 full) with two sine waves,
 * a behind one and a front one a quarter wavelength apart, and an optional border ring.
 * waveShiftRatio moves the waves sideways (0 to 1 is one wavelength, the circle's diameter) and
 * amplitudeRatio sets their height as a part of the diameter.
 */
public class WaveView extends View {

    // Points per wave outline
    private static final int STEPS = 64;

    private float waveShiftRatio = 0f;
    private float waterLevelRatio = 0.5f;
    private float amplitudeRatio = 0.05f;
    private boolean showWave = false;
    private int behindWaveColor = Color.parseColor("#40208040");
    private int frontWaveColor = Color.parseColor("#208040");
    private int borderWidth = 0;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        float radius = outer - borderWidth;
        if (showWave && radius > 0) {
            canvas.save();
            clipPath.reset();
            clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            drawWave(canvas, cx - radius, cy - radius, 2 * radius, waveShiftRatio + 0.25f, behindWaveColor);
            drawWave(canvas, cx - radius, cy - radius, 2 * radius, waveShiftRatio, frontWaveColor);
            canvas.restore();
        }
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }

    /**
     * Fills the part of the square (left, top, size) under a sine wave centred on the water level.
     */
    private void drawWave(Canvas canvas, float left, float top, float size, float shift, int color) {
        float waterY = top + size * (1 - waterLevelRatio);
        float amplitude = size * amplitudeRatio;
        wavePath.reset();
        wavePath.moveTo(left, top + size);
        for (int i = 0; i <= STEPS; i++) {
            float part = (float) i / STEPS;
            double angle = 2 * Math.PI * (part + shift);
            wavePath.lineTo(left + size * part, waterY + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(left + size, top + size);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
