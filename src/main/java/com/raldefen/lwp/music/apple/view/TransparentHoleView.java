/*
 * Overlay view that covers its area with a semi-transparent tint and clears a rectangle where the
 * cut view lies, so that view shows through. onSizeChanged allocates an off-screen ARGB bitmap and
 * canvas matching the new size and recomputes the hole. setCutView stores the target, computes the
 * hole at once and requests layout and redraw. onDraw tints the bitmap, erases the hole with a
 * CLEAR-mode paint and copies the bitmap onto the view's canvas.
 */
package com.raldefen.lwp.music.apple.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.util.AppUtils;

/**
 * 给 cutView 提供的遮罩浮层, 会在 cutView 的对应区域挖洞.
 */
public class TransparentHoleView extends View {

  private View cutView;
  private Rect cutViewRect;
  private Canvas holeCanvas;
  private Bitmap holeBitmap;
  private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public TransparentHoleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUp();
  }

  private void setUp() {
    // CLEAR mode sets the pixels under the rectangle to fully transparent instead of painting over
    // them.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    Rect originRect = new Rect(0, 0, getWidth(), getHeight());
    cutViewRect = AppUtils.offsetRect(originRect, this, this);
  }

  public Rect getCutViewRect() {
    // Requires setCutView to have been called first; with cutView null this line throws
    // NullPointerException.
    Rect originRect = new Rect(0, 0, cutView.getWidth(), cutView.getHeight());
    // The result is cached in cutViewRect, which onDraw uses as the hole.
    cutViewRect = AppUtils.offsetRect(originRect, cutView, this);
    AppUtils.logDebug("convertRect " + cutViewRect);
    return cutViewRect;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The bitmap exists only after the first onSizeChanged, so nothing is drawn before the view
    // has a size.
    if (holeCanvas != null && holeBitmap != null) {
      holeCanvas.drawColor(getContext().getColor(R.color.semiTransparent));
      holeCanvas.drawRect(cutViewRect, clearPaint);
      canvas.drawBitmap(holeBitmap, 0, 0, null);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The old canvas and bitmap are released before new ones are made, so at most one off-screen
    // bitmap is held.
    if (holeCanvas != null) {
      holeCanvas.setBitmap(null);
      holeCanvas = null;
    }
    if (holeBitmap != null) {
      holeBitmap.recycle();
      holeBitmap = null;
    }

    holeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    holeCanvas = new Canvas(holeBitmap);

    // Without a cut view the previous rectangle is kept.
    if (cutView != null) {
      cutViewRect = AppUtils.offsetRect(new Rect(0, 0, cutView.getWidth(), cutView.getHeight()), cutView, this);
    }
  }

  /**
   * 设置要镂空显示内容的 View.
   */
  public void setCutView(View cutView) {
    this.cutView = cutView;
    // The size may not change again, so the hole is not left to onSizeChanged alone.
    getCutViewRect();

    requestLayout();
    invalidate();
  }
}
