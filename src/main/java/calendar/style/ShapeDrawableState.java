/*
 * Holds the shareable drawing state of a shape drawable: shape model, colors, tint, padding,
 * scale, alpha, elevation and stroke. The copy constructor copies each field, sharing the model,
 * color lists and overlay by reference but giving padding its own Rect. newDrawable builds a
 * ShapeModelDrawable around this state and marks it as created from a state.
 */
package calendar.style;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.elevation.ElevationOverlayProvider;

public class ShapeDrawableState extends Drawable.ConstantState {
  public ShapeModel shapeAppearance;
  public ColorStateList fillColor = null;
  public ColorStateList strokeColor = null;
  public ColorStateList tintList = null;
  public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
  public Rect padding = null;
  public float scaleX = 1.0f;
  public float scaleY = 1.0f;
  public int paddingRight;
  public int alpha = 255;
  public float interpolation;
  public float elevation = 0.0f;
  public float strokeWidth = 0.0f;
  public int paddingLeft = 0;
  public int paddingTop = 0;
  public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;
  public ElevationOverlayProvider elevationOverlay;

  public ShapeDrawableState(ShapeModel shapeAppearanceModel) {
    this.shapeAppearance = shapeAppearanceModel;
    this.elevationOverlay = null;
  }

  /**
   * Padding is copied into a new Rect so editing one drawable's padding does not change the other;
   * every other reference is shared.
   */
  public ShapeDrawableState(ShapeDrawableState materialShapeDrawableState) {
    this.shapeAppearance = materialShapeDrawableState.shapeAppearance;
    this.elevationOverlay = materialShapeDrawableState.elevationOverlay;
    this.interpolation = materialShapeDrawableState.interpolation;
    this.fillColor = materialShapeDrawableState.fillColor;
    this.strokeColor = materialShapeDrawableState.strokeColor;
    this.tintMode = materialShapeDrawableState.tintMode;
    this.tintList = materialShapeDrawableState.tintList;
    this.alpha = materialShapeDrawableState.alpha;
    this.scaleX = materialShapeDrawableState.scaleX;
    this.paddingRight = materialShapeDrawableState.paddingRight;
    this.paddingLeft = materialShapeDrawableState.paddingLeft;
    this.scaleY = materialShapeDrawableState.scaleY;
    this.elevation = materialShapeDrawableState.elevation;
    this.strokeWidth = materialShapeDrawableState.strokeWidth;
    this.paddingTop = materialShapeDrawableState.paddingTop;
    this.paintStyle = materialShapeDrawableState.paintStyle;
    if (materialShapeDrawableState.padding != null) {
      this.padding = new Rect(materialShapeDrawableState.padding);
    }
  }

  @Override
  public final int getChangingConfigurations() {
    // Reports no configuration changes that would need the drawable to be rebuilt.
    return 0;
  }

  @Override
  public Drawable newDrawable() {
    // The new drawable receives this state itself, not a copy.
    ShapeModelDrawable materialShapeDrawable = new ShapeModelDrawable(this);
    materialShapeDrawable.createdFromState = true;
    return materialShapeDrawable;
  }
}
