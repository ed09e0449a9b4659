/*
 * Collects unrelated helpers and stub implementations of several media interfaces behind one
 * class, with the int kind as its only state. The static methods each stand alone: one paints a
 * square placeholder icon, one reads inset attributes from a style resource, one packs captions
 * into a Parcel byte array, two decide retry or fallback for media load errors, and one deletes
 * text around the cursor. The instance methods act as empty or no-op media components: reads
 * report end of stream, seeks do nothing, time maps to itself and extracted tracks are discarded.
 * Only the subtitle-factory methods and the sink callbacks switch on kind. TriangleEdgeTreatment
 * subclasses this class and replaces the edge hook.
 */
package calendar.style;

import media.events.SampleReader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.extractor.DiscardingTrackOutput;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.dvb.DvbParser;
import androidx.media3.extractor.text.ssa.SsaParser;
import androidx.media3.extractor.text.subrip.SubripParser;
import androidx.media3.extractor.text.ttml.TtmlParser;
import androidx.media3.extractor.text.tx3g.Tx3gParser;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ShapePath;
import com.google.common.collect.ImmutableList;

import extractor.Mp4VttCueParser;

import format.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import webvtt.VttCueParser;

import resources.MaterialResources;
import kotlin.text.StringsKt;

/**
 * The kind chosen at construction decides the behaviour: kind 24 throws from the sink and seekMap
 * callbacks, and only kind 19 handles subtitle formats.
 */
public class CalendarItemUtils implements SampleReader, chunk.ChunkCursor, timing.TimeMapper, subtitle.CueParserFactory, extractor.StreamSeeker, extractor.ExtractorSink {
  // Selects which of the implemented roles this instance plays.
  public final int kind;

  /**
   * Any kind other than 19 or 24 reaches the default branch of every switch below.
   */
  public CalendarItemUtils(int kind) {
    this.kind = kind;
  }

  /**
   * The context is ignored; kind 29 is neither 19 nor 24, so every switch takes its default
   * branch.
   */
  public CalendarItemUtils(Context context) {
    kind = 29;
  }

  /**
   * Paints a new 640x640 ARGB bitmap in layers: a diagonal linear gradient, a radial glow in the
   * accent color near the top right, a white ring, a rounded triangle filled with the accent color
   * and, if showText, a centered label of up to two lines.
   */
  public static Bitmap drawReelIcon(String title, String subtitle, boolean showText) {
    int size = 640;
    Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The color key falls back to title and then "Reel" only on null; a blank subtitle still keys
    // the color, unlike the label below.
    String key = (subtitle != null) ? subtitle : (title != null ? title : "Reel");
    // The same key always gives the same accent, because String.hashCode is fixed by the language.
    int accent = deterministicColor(key);
    // Palette entries carry no alpha byte, so the OR makes the accent opaque: for example,
    // 0x2EC4B6 becomes 0xFF2EC4B6.
    int base = 0xFF000000 | accent;

    paint.setShader(new LinearGradient(0, 0, size, size,
      Color.parseColor("#1E2129"),
      Color.parseColor("#0B0C10"),
      Shader.TileMode.CLAMP
    ));
    canvas.drawRect(0, 0, size, size, paint);

    // Keeps the accent's RGB at alpha 0x99; the radial gradient fades it to fully transparent at
    // its radius.
    int glow = (0x99000000) | (accent & 0x00FFFFFF);
    // At size 640 the glow is centered at (499.2, 115.2) with radius 544, so it covers the whole
    // square and is brightest near the top right.
    paint.setShader(new RadialGradient(
      size * 0.78f, size * 0.18f, size * 0.85f,
      glow, 0x00000000, Shader.TileMode.CLAMP
    ));
    canvas.drawRect(0, 0, size, size, paint);
    // A paint with a shader ignores its color, so the shader is cleared before the ring and
    // triangle are drawn with setColor.
    paint.setShader(null);

    float cx = size / 2f;
    // With text the ring center sits at y 268.8, otherwise at y 256, the exact middle of the
    // square.
    float cy = size * (showText ? 0.42f : 0.40f);
    // At size 640 the radius is 108.8 and the ring stroke is 11.52 px wide.
    float radius = size * 0.17f;

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(size * 0.018f);
    paint.setColor(Color.WHITE);
    canvas.drawCircle(cx, cy, radius, paint);

    paint.setStyle(Paint.Style.FILL);
    paint.setColor(base);

    // Traced at size 640: the left edge runs at x 285.2 from y 216.6 to y 321.0, and the tip is at
    // (376.6, 268.8), so the triangle sits slightly right of the ring's center.
    Path tri = new Path();
    float triHalf = radius * 0.48f;
    float triRight = radius * 0.52f;

    float leftX = cx - (radius * 0.32f);

    tri.moveTo(leftX, cy - triHalf);
    tri.lineTo(cx + triRight, cy);
    tri.lineTo(leftX, cy + triHalf);
    tri.close();

    // Rounds the triangle's corners with a 7.68 px radius; the effect is removed right after, so
    // it applies to this path only.
    paint.setPathEffect(new CornerPathEffect(size * 0.012f));
    canvas.drawPath(tri, paint);
    paint.setPathEffect(null);

    if (showText) {
      // Unlike the color key, a blank subtitle or title is skipped here, so a subtitle of "  "
      // still keys the color but the label falls back to the title or to "Reel".
      String label = (subtitle != null && !StringsKt.isBlank(subtitle)) ? subtitle :
        ((title != null && !StringsKt.isBlank(title)) ? title : "Reel");

      TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setColor(Color.WHITE);
      textPaint.setTextSize(size * 0.07f);
      textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

      // 0.84 * 640 = 537.6, truncated to 537, so the label box starts at x 51.5 and stays
      // centered.
      int textWidth = (int) (size * 0.84f);
      // Text that needs more than two lines is cut at the end of the second line with an ellipsis.
      StaticLayout layout = StaticLayout.Builder
        .obtain(label, 0, label.length(), textPaint, textWidth)
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .setMaxLines(2)
        .setEllipsize(TextUtils.TruncateAt.END)
        .build();

      // The save/restore pair undoes the translate, so the label's offset never affects the canvas
      // after this block.
      canvas.save();

      // The top of the label box is at y 448, below the ring, whose bottom edge is near y 378.
      canvas.translate((size - textWidth) / 2f, size * 0.70f);
      layout.draw(canvas);

      canvas.restore();
    }

    return bmp;
  }

  /**
   * floorMod keeps the index in 0..4 even for negative hash codes: a hash of -7 picks index 3,
   * where % would give -2 and throw.
   */
  private static int deterministicColor(String key) {
    int hash = key.hashCode();

    int[] palette = {
      0xFF8A5C,
      0x7C83FF,
      0x2EC4B6,
      0xF15BB5,
      0xFFC857
    };

    return palette[Math.floorMod(hash, palette.length)];
  }

  /**
   * Checks that styleResId is nonzero before any attribute is obtained, then reads the insets and
   * builds a new instance of kind 12.
   */
  public static CalendarItemUtils createStyle(Context context, int styleResId) {
    common.ShapeTreatment.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);

    TypedArray attributes = context.obtainStyledAttributes(styleResId, styles.Styleables.calendarItemStyle);

    // Indices map to the Rect as 0 to left, 2 to top, 1 to right and 3 to bottom, so the read
    // order does not follow the index order.
    int insetStart = attributes.getDimensionPixelOffset(0, 0);
    int insetTop = attributes.getDimensionPixelOffset(2, 0);
    int insetEnd = attributes.getDimensionPixelOffset(1, 0);
    int insetBottom = attributes.getDimensionPixelOffset(3, 0);
    Rect insets = new Rect(insetStart, insetTop, insetEnd, insetBottom);

    MaterialResources.readColorStateList(context, attributes, 4);
    MaterialResources.readColorStateList(context, attributes, 9);
    MaterialResources.readColorStateList(context, attributes, 7);
    attributes.getDimensionPixelSize(8, 0);
    ShapeModel.builder(
      context,
      attributes.getResourceId(5, 0),
      attributes.getResourceId(6, 0),
      new AbsoluteCornerSize(0)
    ).build();
    // The TypedArray is recycled after its last read and must not be touched afterwards; the
    // non-negativity checks below use only the copied Rect.
    attributes.recycle();

    CalendarItemUtils style = new CalendarItemUtils(12);
    common.ShapeTreatment.checkNonNegative(insets.left);
    common.ShapeTreatment.checkNonNegative(insets.top);
    common.ShapeTreatment.checkNonNegative(insets.right);
    common.ShapeTreatment.checkNonNegative(insets.bottom);
    return style;
  }

  /**
   * Packs each caption as a Bundle, with any bitmap stored as PNG bytes under BITMAP_KEY, into a
   * list under "c" and now under "d", then flattens that Bundle through a Parcel into bytes.
   */
  public static byte[] marshalBundles(ImmutableList<captions.Caption> bundles, long now) {
    ArrayList<Bundle> cues = new ArrayList<>(bundles.size());

    for (captions.Caption cue : bundles) {
      Bundle bundle = cue.toBundle();
      if (cue.bitmap != null) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect on the output.
        boolean didCompress = cue.bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* lossless */, outputStream);
        // The compress result must be true, so a bitmap that cannot be encoded fails the check
        // rather than being sent without its pixels.
        common.ShapeTreatment.checkState(didCompress);

        bundle.putByteArray(captions.Caption.BITMAP_KEY, outputStream.toByteArray());
      }

      cues.add(bundle);
    }

    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("c", cues);
    bundle.putLong("d", now);

    // The bytes are taken before recycle, because a recycled Parcel goes back to the pool and must
    // not be read.
    Parcel parcel = Parcel.obtain();
    parcel.writeBundle(bundle);
    byte[] bytes = parcel.marshall();
    parcel.recycle();

    return bytes;
  }

  private void onReset() {}

  private void onSourceReady(SeekMap meta) {}

  /**
   * Asks for a track-exclusion fallback only for HTTP status 403, 404, 410, 416, 500 or 503 and
   * only while at least two locations remain: with 3 locations and 2 excluded, 1 remains and null
   * is returned, meaning no fallback.
   */
  public static LoadErrorHandlingPolicy.FallbackSelection getRetryInfo(retry.RetryOptions fallbackOptions, LoadErrorInfo loadErrorInfo) {
    IOException exception = (IOException) loadErrorInfo.exception;
    if (exception instanceof HttpDataSource.InvalidResponseCodeException && (((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 403 || ((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 404 || ((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 410 || ((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 416 || ((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 500 || ((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 503) && fallbackOptions.locationCount - fallbackOptions.excludedCount > 1) {
      return new LoadErrorHandlingPolicy.FallbackSelection(LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK, DefaultLoadErrorHandlingPolicy.DEFAULT_TRACK_EXCLUSION_MS);
    }
    return null;
  }

  public static Path createLinePath(float startX, float startY, float endX, float endY) {
    Path path = new Path();
    path.moveTo(startX, startY);
    path.lineTo(endX, endY);
    return path;
  }

  /**
   * Returns C.TIME_UNSET, meaning no retry, for parser, missing-file, cleartext and
   * unexpected-loader errors, and for any error whose cause chain holds a DataSourceFailure with
   * reason ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE.
   */
  public static long getRetryDelay(LoadErrorInfo loadErrorInfo) {
    Throwable exception = (IOException) loadErrorInfo.exception;
    if (exception instanceof ParserException || exception instanceof FileNotFoundException || exception instanceof HttpDataSource.CleartextNotPermittedException || exception instanceof Loader.UnexpectedLoaderException) {
      return C.TIME_UNSET;
    }

    Throwable loadError = exception;
    // Walks the whole cause chain, so a wrapped out-of-range failure also stops retries.
    while (loadError != null) {
      if (!(loadError instanceof datasource.DataSourceFailure) || ((datasource.DataSourceFailure) loadError).reason != PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) {
        loadError = loadError.getCause();
      } else {
        return C.TIME_UNSET;
      }
    }
    // The delay grows by 1000 for each attempt after the first and is capped at 5000: errorCount 1
    // gives 0, 3 gives 2000, and 7 gives 5000 instead of 6000.
    return Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
  }

  // Deletes around a collapsed cursor, widened so that atomic spans go as a whole.
  public static boolean deleteSpansAtCursor(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean expandOutwards) {
    // Null text or a negative length deletes nothing.
    if (editable == null || beforeLength < 0 || afterLength < 0) {
      return false;
    }
    // Only a collapsed cursor is handled; a missing selection (-1) or a non-empty range returns
    // false.
    int selectionStart = Selection.getSelectionStart(editable);
    int cursorEnd = Selection.getSelectionEnd(editable);
    if (selectionStart == -1 || cursorEnd == -1 || selectionStart != cursorEnd) {
      return false;
    }
    // With expandOutwards, the lengths count code points and a broken surrogate pair cancels the
    // delete; otherwise they count chars and are clamped to the text.
    if (expandOutwards) {
      // Step back over whole code points; a broken surrogate pair yields -1.
      int lengthToSkip = Math.max(beforeLength, 0);
      int numChars = editable.length();
      int newStart = selectionStart;
      // Breaking out of findStart keeps newStart; leaving the loop with a plain break falls
      // through to -1. Example: in "a" followed by one emoji with the cursor at 3 and beforeLength
      // 1, index 2 is a low surrogate, index 1 the matching high one, so newStart ends at 1.
      findStart: {
        if (newStart >= 0 && numChars >= newStart && lengthToSkip >= 0) {
          boolean pendingSurrogate = false;
          while (true) {
            if (lengthToSkip == 0) {
              break findStart;
            }
            newStart--;
            // Running past the start after only whole code points clamps to 0; stopping between
            // the halves of a pair gives -1.
            if (newStart < 0) {
              if (pendingSurrogate) {
                break;
              }
              newStart = 0;
              break findStart;
            }
            char ch = editable.charAt(newStart);
            if (pendingSurrogate) {
              if (!Character.isHighSurrogate(ch)) {
                break;
              }
              pendingSurrogate = false;
              lengthToSkip--;
            } else if (!Character.isSurrogate(ch)) {
              lengthToSkip--;
            } else if (Character.isHighSurrogate(ch)) {
              break;
            } else {
              pendingSurrogate = true;
            }
          }
        }
        newStart = -1;
      }
      // Step forward over whole code points the same way.
      int maxSkip = Math.max(afterLength, 0);
      int maxPos = editable.length();
      int currentIndex = cursorEnd;
      // Mirrors findStart: a high surrogate must be followed by a low one, and a lone low
      // surrogate gives -1.
      findEnd: {
        if (currentIndex >= 0 && maxPos >= currentIndex && maxSkip >= 0) {
          boolean pendingSurrogate = false;
          while (true) {
            if (maxSkip == 0) {
              break findEnd;
            }
            // Running into the end after only whole code points clamps to the text length.
            if (currentIndex >= maxPos) {
              if (pendingSurrogate) {
                break;
              }
              currentIndex = maxPos;
              break findEnd;
            }
            char ch = editable.charAt(currentIndex);
            if (pendingSurrogate) {
              if (!Character.isLowSurrogate(ch)) {
                break;
              }
              pendingSurrogate = false;
              maxSkip--;
              currentIndex++;
            } else if (!Character.isSurrogate(ch)) {
              maxSkip--;
              currentIndex++;
            } else if (Character.isLowSurrogate(ch)) {
              break;
            } else {
              currentIndex++;
              pendingSurrogate = true;
            }
          }
        }
        currentIndex = -1;
      }
      // If either side hits a broken pair, nothing is deleted at all.
      if (newStart == -1 || currentIndex == -1) {
        return false;
      }
      cursorEnd = currentIndex;
      selectionStart = newStart;
    } else {
      // In char mode the range is clamped to 0 and to the text length: with the cursor at 2 and
      // beforeLength 5, the start becomes 0.
      selectionStart = Math.max(selectionStart - beforeLength, 0);
      cursorEnd = Math.min(cursorEnd + afterLength, editable.length());
    }
    // Text is deleted only when at least one EmojiSpan is found in the range; plain text around
    // the cursor is left in place and false is returned.
    EmojiSpan[] spansToDelete = editable.getSpans(selectionStart, cursorEnd, EmojiSpan.class);
    if (spansToDelete != null && spansToDelete.length > 0) {
      for (EmojiSpan span : spansToDelete) {
        int spanStart = editable.getSpanStart(span);
        int spanEnd = editable.getSpanEnd(span);
        // Widens the range to cover each span whole: a range of 5..6 inside a span of 3..7 deletes
        // 3..7.
        selectionStart = Math.min(spanStart, selectionStart);
        cursorEnd = Math.max(spanEnd, cursorEnd);
      }
      selectionStart = Math.max(selectionStart, 0);
      cursorEnd = Math.min(cursorEnd, editable.length());
      // The batch edit wraps the delete so the connection sees it as one change.
      inputConnection.beginBatchEdit();
      editable.delete(selectionStart, cursorEnd);
      inputConnection.endBatchEdit();
      return true;
    }
    return false;
  }

  /**
   * Every call reports an end-of-stream buffer with no data and leaves formatHolder untouched.
   */
  @Override
  public int readData(FormatHolder formatHolder, decoder.InputBuffer buffer, int readFlags) {
    buffer.flags = C.BUFFER_FLAG_END_OF_STREAM;
    return C.RESULT_BUFFER_READ;
  }

  /**
   * next() always returns false, so there is never a current element and both time getters throw.
   */
  @Override
  public long getStartTime() {
    throw new NoSuchElementException();
  }

  @Override
  public void endTracks() {
    switch (kind) {
      case 24:
        throw new UnsupportedOperationException();
      default:
        return;
    }
  }

  @Override
  public void seekMap(SeekMap seekMap) {
    switch (kind) {
      case 24:
        throw new UnsupportedOperationException();
      default:
        return;
    }
  }

  /**
   * The seek map cannot seek and has an unknown duration.
   */
  @Override
  public SeekMap createSeekMap() {
    return new SeekMap.Unseekable(C.TIME_UNSET);
  }

  @Override
  public long read(ExtractorInput input) {
    return -1L;
  }

  @Override
  public long mapTime(long timeUs) {
    return timeUs;
  }

  @Override
  public void startSeek(long targetGranule) {
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public long getEndTime() {
    throw new NoSuchElementException();
  }

  @Override
  public boolean next() {
    return false;
  }

  @Override
  public int skipData(long positionUs) {
    return 0;
  }

  /**
   * Kinds other than 24 get a new DiscardingTrackOutput on each call, so written samples are
   * dropped.
   */
  @Override
  public TrackOutput track(int id, int type) {
    switch (kind) {
      case 24:
        throw new UnsupportedOperationException();
      default:
        return new DiscardingTrackOutput();
    }
  }

  /**
   * Returns whether the subtitle MIME type of the format is handled; only instances of kind 19
   * handle any.
   */
  @Override
  public boolean supportsFormat(MediaFormat format) {
    // Objects.equals makes a null MIME type return false here, whereas the two methods below throw
    // for it.
    switch (kind) {
      case 19: {
        String mimeType = format.mimeType;
        return Objects.equals(mimeType, "text/x-ssa")
          || Objects.equals(mimeType, "text/vtt")
          || Objects.equals(mimeType, "application/x-mp4-vtt")
          || Objects.equals(mimeType, "application/x-subrip")
          || Objects.equals(mimeType, "application/x-quicktime-tx3g")
          || Objects.equals(mimeType, "application/pgs")
          || Objects.equals(mimeType, "application/vobsub")
          || Objects.equals(mimeType, "application/dvbsubs")
          || Objects.equals(mimeType, "application/ttml+xml");
      }
      default:
        return false;
    }
  }

  /**
   * Returns the cue replacement behavior of the parser created for the given format: 2 for the binary and
   * MP4-embedded subtitle types, 1 otherwise.
   */
  @Override
  public int getCueReplacementBehavior(MediaFormat format) {
    // Kind 19 throws for a null or unlisted MIME type, so callers should check supportsFormat
    // first; every other kind returns merge for any format.
    switch (kind) {
      case 19: {
        String mimeType = format.mimeType;
        if (mimeType != null) {
          switch (mimeType) {
            case "application/dvbsubs":
            case "application/pgs":
            case "application/x-mp4-vtt":
            case "application/x-quicktime-tx3g":
            case "application/vobsub":
              return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE;
            case "text/vtt":
            case "text/x-ssa":
            case "application/x-subrip":
            case "application/ttml+xml":
              return Format.CUE_REPLACEMENT_BEHAVIOR_MERGE;
            default:
              break;
          }
        }
        throw new IllegalArgumentException("Unsupported MIME type: " + mimeType);
      }
      default:
        return Format.CUE_REPLACEMENT_BEHAVIOR_MERGE;
    }
  }

  /**
   * Creates a parser for the subtitle MIME type of the given format.
   */
  @Override
  public SubtitleParser createParser(MediaFormat format) {
    // Only the DVB, VobSub, tx3g and SSA parsers receive the format's initialization data; the
    // others are built without it.
    switch (kind) {
      case 19: {
        String mimeType = format.mimeType;
        List<byte[]> initializationData = format.initializationData;

        if (mimeType != null) {
          switch (mimeType) {
            case "application/dvbsubs":
              return new DvbParser(initializationData);
            case "application/pgs":
              return new bitmapsubs.BitmapCueParser(5);
            case "application/vobsub":
              return new bitmapsubs.BitmapCueParser(initializationData);
            case "application/ttml+xml":
              return new TtmlParser();
            case "application/x-mp4-vtt":
              return new Mp4VttCueParser(1);
            case "application/x-quicktime-tx3g":
              return new Tx3gParser(initializationData);
            case "application/x-subrip":
              return new SubripParser();
            case "text/vtt":
              return new VttCueParser(15);
            case "text/x-ssa":
              return new SsaParser(initializationData);
            default:
              break;
          }
        }
        throw new IllegalArgumentException("Unsupported MIME type: " + mimeType);
      }
      default:
        // Non-19 kinds throw for every format, which matches supportsFormat returning false for
        // them.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }
  }

  @Override
  public void maybeThrowError() {}

  /**
   * True only when this instance is a TriangleEdgeTreatment.
   */
  public boolean isTriangleEdge() {
    return this instanceof TriangleEdgeTreatment;
  }

  /**
   * The base edge is a straight line to (right, 0); middle and left are unused here.
   */
  public void addInitialEdge(float right, float middle, float left, ShapePath shapePath) {
    shapePath.lineTo(right, 0.0f);
  }

  /**
   * Returns 6 for component type 7 and 3 for any other value.
   */
  public int getSpanForIndex(int componentType) {
    if (componentType == 7) {
      return 6;
    }
    return 3;
  }
}
