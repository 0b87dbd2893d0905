package com.ralronia.aegis.core.watermark;

/**
 * One watermark for {@link WatermarkView}: its text and paint, how long it stays shown and hidden,
 * and where it sits ("40%" of the free space per axis; "0" on either axis places it at random).
 */
public class WatermarkSpec {
    public final String text;
    public final int color;
    public final int alpha;
    /** Text size in dp. */
    public final int size;
    public final int showDuration;
    public final int hideDuration;
    public final String xPosition;
    public final String yPosition;

    public WatermarkSpec(String text, int color, int alpha, int size, int showDuration, int hideDuration,
                         String xPosition, String yPosition) {
        this.text = text;
        this.color = color;
        this.alpha = alpha;
        this.size = size;
        this.showDuration = showDuration;
        this.hideDuration = hideDuration;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }
}
