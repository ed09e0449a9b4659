/*
 * Replaces the base straight edge with a triangular peak centered at middle, built from the stored
 * radius reduced by 0.001.
 */
package calendar.style;

import com.google.android.material.shape.ShapePath;

public final class TriangleEdgeTreatment extends CalendarItemUtils {
  public final float radius;

  public TriangleEdgeTreatment(float radius) {
    super(0);
    this.radius = radius - 0.001f;
  }

  @Override
  public final void addInitialEdge(float right, float middle, float left, ShapePath shapePath) {
    // Both offsets equal r·√2/2; with r 10 the points are (middle±7.07, 2.93) and the tip is at y
    // −4.14.
    float edgeOffset = (float) (((Math.sqrt(2.0) * radius) / 2.0));
    float midShapeToTriangle = (float) (Math.sqrt(Math.pow(radius, 2.0) - Math.pow(edgeOffset, 2.0)));
    float pivotToTop = (float) -(Math.sqrt(2.0) * radius - radius);
    shapePath.reset(middle - edgeOffset, pivotToTop + midShapeToTriangle, 270.0f, 0.0f);
    shapePath.lineTo(middle, (float) -(Math.sqrt(2.0) * radius - radius));
    shapePath.lineTo(middle + edgeOffset, pivotToTop + midShapeToTriangle);
  }
}
