package calendar.style;

import com.google.android.material.shape.ShapePath;

public final class ArcEdgeTreatment extends common.ShapeTreatment {
  @Override
  public final void drawCorner(ShapePath shapePath, float f, float f2) {
    shapePath.reset(0.0F, f2 * f, 180.0F, 90.0F);
    // sin(90°) is 1 and sin(0°) is 0, so the line ends at (f2 * f, 0).
    float z = (float) (Math.sin(Math.toRadians(90.0F)) * f2 * f);
    float z2 = (float) (Math.sin(Math.toRadians(0.0F)) * f2 * f);
    shapePath.lineTo(z, z2);
  }
}
