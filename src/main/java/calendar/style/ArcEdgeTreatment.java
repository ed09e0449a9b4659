package calendar.style;

import com.google.android.material.shape.ShapePath;

public final class ArcEdgeTreatment extends common.ShapeTreatment {
  @Override
  public final void drawCorner(ShapePath shapePath, float interpolation, float size) {
    shapePath.reset(0.0F, size * interpolation, 180.0F, 90.0F);
    // sin(90°) is 1 and sin(0°) is 0, so the line ends at (size * interpolation, 0).
    float endX = (float) (Math.sin(Math.toRadians(90.0F)) * size * interpolation);
    float endY = (float) (Math.sin(Math.toRadians(0.0F)) * size * interpolation);
    shapePath.lineTo(endX, endY);
  }
}
