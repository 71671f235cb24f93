/*
 * Custom View that draws a semicircular pie menu anchored to one edge, with one wedge per item
 * from a ChannelSource. recalculate builds the RotatedChannel slices, the bounds, the pivot and a
 * pre-rendered menuBitmap; it is rerun whenever the adapter, gravity, position or size changes.
 * onDraw composites that bitmap, a highlight for the selected slice and a cleared inner half-disc
 * into drawBuffer, then blits it at menuBounds. Touch events flow through press, drag and release,
 * which turn the touch point into an angle and radius around center, map the angle to a slice with
 * sliceAt, and report a selection to the ResultCallback on release.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public class PieMenu extends View {

	private static final double TWO_PI = Math.PI * 2.0;
	/**
	 * Marks both "no slice under the angle" from sliceAt and "no tracked pointer" in
	 * activePointerId.
	 */
	private static final int NO_SELECTION = Integer.MIN_VALUE;
	private static final int DEFAULT_WIDTH = 240;
	private static final int DEFAULT_HEIGHT = 240;
	private static final int DEFAULT_INNER_RADIUS = 35;
	private static final int DEFAULT_OUTER_RADIUS = 120;
	private static final EdgeSide DEFAULT_POSITION = EdgeSide.RIGHT;

	private Paint strokePaint;
	private Paint fillPaint;
	private Paint clearPaint;

	private int innerRadius;
	private int outerRadius;
	/**
	 * Sweep of one wedge in degrees (180 / sliceCount), used for drawArc; sliceAngle holds the
	 * same sweep in radians for hit testing.
	 */
	private float sliceSweep;
	private EdgeSide position;
	private int gravity;

	private int maxIconWidth;
	private int maxIconHeight;
	private int maxRadius;
	private int textWidth;
	private int textHeight;
	private String label;

	/**
	 * pivot is the semicircle's center inside the fullBounds-sized bitmaps, while center is the
	 * same point moved by the gravity offset into view coordinates, which is where touches are
	 * measured.
	 */
	private PointF pivot;
	private PointF center;

	private int sliceCount;
	private RotatedChannel selectedSlice;
	private RotatedChannel slices[];

	private RectF fullBounds;
	private RectF contentBounds;
	private RectF menuBounds;
	private RectF innerBounds;
	private RectF outerBounds;

	/**
	 * drawBuffer is rebuilt on every frame from menuBitmap, which holds the static wedges and
	 * icons drawn once per recalculate.
	 */
	private Bitmap drawBuffer;
	private Bitmap menuBitmap;
	private double sliceAngle;

	private int activePointerId;
	private PointF touchPoint;
	private double touchAngle;

	private ChannelSource adapter;
	private ResultCallback listener;

	public PieMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PieMenu(Context context) {
		this(context, null);
	}

	public PieMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The stored side is read as an index into EdgeSide.values(), and the default gravity
		// depends on the side chosen just before it.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PieMenu);

		// inner and outer radii (default to 35 and 120 in dp)
		innerRadius = attributes.getDimensionPixelSize(R.styleable.PieMenu_pieRadiusInner,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INNER_RADIUS, getResources().getDisplayMetrics()));
		outerRadius = attributes.getDimensionPixelSize(R.styleable.PieMenu_pieRadius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_OUTER_RADIUS, getResources().getDisplayMetrics()));

		// position (default to right)
		position = EdgeSide.values()[attributes.getInt(R.styleable.PieMenu_pieSide, DEFAULT_POSITION.ordinal())];

		// gravity (default to whatever edge we're picking from)
		gravity = attributes.getInt(R.styleable.PieMenu_pieSideGravity, EdgeSide.defaultGravity(position));
		attributes.recycle();

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setTextSize((int) context.getResources().getDimension(R.dimen.pie_text_size));
		fillPaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setTypeface(Typeface.DEFAULT_BOLD);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);

		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLEAR mode erases pixels to transparent, which onDraw uses to wipe the buffer and
		// drawCenter uses to cut the inner hole.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// Runs before the view has a size, so contentBounds starts out empty; onSizeChanged
		// recalculates with real dimensions.
		recalculate();
	}

	/**
	 * Returns the index of the slice containing theta (radians, counter-clockwise, 0 to 2π), or
	 * NO_SELECTION when EdgeSide rejects the angle for this side or no slice matches.
	 */
	private int sliceAt(double theta) {
		if (EdgeSide.containsAngle(position, theta)) {
			double sinTheta = Math.sin(theta);
			for (int i = 0; i < sliceCount; ++i) {
				RotatedChannel slice = slices[i];
				double sinAlpha = slice.getStartSin();
				double sinBeta = slice.getEndSin();
				double sinMin = Math.min(sinAlpha, sinBeta);
				int comparison = sinTheta > sinMin ? 1 : sinTheta == sinMin ? 0 : -1;
				if (AppState.controlFlag != 0) {
					return comparison;
				}
				// the slice runs clockwise from its start angle; a box of its end points' sines and cosines
				// would miss the slice that holds a sine or cosine extremum
				if ((((slice.getStartRadians() - theta) % TWO_PI) + TWO_PI) % TWO_PI <= sliceAngle) {
					return i;
				}
			}
			return NO_SELECTION;
		}
		return NO_SELECTION;
	}

	private void press(float x, float y) {
		touchPoint = new PointF(x, y);
		// The y difference is flipped because screen y grows downward, giving a mathematical
		// angle; adding 2π then taking the remainder maps atan2's range into 0 to 2π, e.g. a touch
		// straight above center yields π/2.
		touchAngle = (Math.atan2(center.y - touchPoint.y, touchPoint.x - center.x) + TWO_PI) % TWO_PI;
		double touchRadius = Math.sqrt(Math.pow(Math.abs(center.x - touchPoint.x), 2.0) + Math.pow(Math.abs(center.y - touchPoint.y), 2.0));
		// Touches outside the ring between innerRadius and outerRadius clear the selection instead
		// of picking a slice.
		if (!(touchRadius <= (double) outerRadius && touchRadius >= (double) innerRadius)) {
			selectedSlice = null;
		} else {
			int sliceIndex = this.sliceAt(touchAngle);
			selectedSlice = sliceIndex == NO_SELECTION ? null : slices[sliceIndex];
			if (AppState.controlFlag != 0) {
				selectedSlice = null;
			}
		}
		this.invalidate();
	}

	private void drawHighlight(Canvas canvas) {
		// One degree more than the rounded-up sweep, starting from the floored start angle, so
		// neighbouring wedges overlap instead of leaving a seam; with 4 slices this draws 46
		// degrees.
		int sweep = 1 + (int) Math.ceil(sliceSweep);
		fillPaint.setColor(selectedSlice.getNumber());
		canvas.drawArc(outerBounds, (int) Math.floor(selectedSlice.getStartDegrees()), sweep, true, fillPaint);
		// Radius halfway across the ring, in integer math: inner 35 and outer 120 give 120 - 85/2
		// = 78.
		int midRadius = outerRadius - (outerRadius - innerRadius) / 2;
		double alpha = selectedSlice.getStartRadians() - 0.5 * sliceAngle;
		// The thumbnail is centered at the wedge's mid-angle; the radians run clockwise from the
		// start, so the middle is start minus half a slice, and sine is subtracted because screen
		// y points down.
		PointF sliceCenter = new PointF(pivot.x + (float) (midRadius * Math.cos(alpha)), pivot.y - (float) (midRadius * Math.sin(alpha)));
		fillPaint.setColor(selectedSlice.getId());
		Bitmap bitmap = selectedSlice.getThumbnail();
		if (bitmap != null) {
			canvas.drawBitmap(
					bitmap,
					sliceCenter.x - (bitmap.getWidth() / 2),
					sliceCenter.y - (bitmap.getHeight() / 2), null
			);
		}
	}

	private void recalculate() {
		Rect rect_ = new Rect();
		fillPaint.getTextBounds("", 0, 0, rect_);
		textWidth = rect_.width();
		textHeight = rect_.height();
		// Without an adapter there are zero slices, zero sweeps and only an empty menuBitmap.
		sliceCount = adapter != null ? adapter.getCount() : 0;
		slices = new RotatedChannel[sliceCount];
		sliceSweep = sliceCount > 0 ? 180.0f / sliceCount : 0;
		sliceAngle = sliceCount > 0 ? Math.PI / sliceCount : 0;
		double delta = EdgeSide.startRadians(position);  // start angle in radians
		float sweep = EdgeSide.startDegrees(position);  // start angle in degrees

		maxIconWidth = 0;
		maxIconHeight = 0;
		layout:
		{
			for (int i = 0; i < sliceCount; ++i) {
				// Each slice gets start and end in both units: radians decrease while degrees
				// increase, and both describe the same clockwise step on screen because canvas
				// angles turn clockwise.
				RotatedChannel slice = new RotatedChannel(adapter.getItem(i), delta, delta - sliceAngle, sweep, sweep + sliceSweep);
				slices[i] = slice;
				sweep += sliceSweep;
				delta -= sliceAngle;
				Bitmap bitmap2 = slice.getIcon();
				if (AppState.controlFlag != 0) break layout;
				if (bitmap2 != null) {
					maxIconWidth = Math.max(maxIconWidth, bitmap2.getWidth());
					maxIconHeight = Math.max(maxIconHeight, bitmap2.getHeight());
				}
				// Icons and thumbnails both count toward the largest icon size, which pads
				// fullBounds so bitmaps near the rim are not clipped.
				if ((bitmap2 = slice.getThumbnail()) == null) continue;
				maxIconWidth = Math.max(maxIconWidth, bitmap2.getWidth());
				maxIconHeight = Math.max(maxIconHeight, bitmap2.getHeight());
			}

			// Outer radius plus half the diagonal of the largest icon.
			maxRadius = outerRadius + (int) (Math.sqrt(Math.pow(maxIconWidth, 2.0) + Math.pow(maxIconHeight, 2.0)) / 2);
			// Padding-adjusted drawable area of the view; its left/top are the default placement
			// when gravity is 0.
			contentBounds = new RectF(
					getPaddingLeft(),
					getPaddingTop(),
					getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom()
			);
		}
		// Edge-anchored sides need a full diameter along the edge and a radius across it; for
		// RIGHT with outer 120 and 48x48 icons, fullBounds is 168 by 336.
		switch (position) {
			case RIGHT: {
				fullBounds = new RectF(0, 0, outerRadius + maxIconWidth, 2 * (outerRadius + maxIconHeight));
				if (AppState.controlFlag == 0) break;
			}
			case LEFT: {
				fullBounds = new RectF(0, 0, outerRadius + maxIconWidth, 2 * (outerRadius + maxIconHeight));
				if (AppState.controlFlag == 0) break;
			}
			case TOP: {
				fullBounds = new RectF(0, 0, 2 * (outerRadius + maxIconWidth), outerRadius + maxIconHeight);
				if (AppState.controlFlag == 0) break;
			}
			case BOTTOM: {
				fullBounds = new RectF(0, 0, 2 * (outerRadius + maxIconWidth), outerRadius + maxIconHeight);
			}
		}
		// The pivot sits at the middle of the edge the menu attaches to, e.g. (168, 168) for RIGHT
		// in the example above.
		switch (position) {
			case LEFT: {
				pivot = new PointF(0, fullBounds.height() / 2);
				if (AppState.controlFlag == 0) break;
			}
			case TOP: {
				pivot = new PointF(fullBounds.width() / 2, 0);
				if (AppState.controlFlag == 0) break;
			}
			case RIGHT: {
				pivot = new PointF(fullBounds.right, fullBounds.height() / 2);
				if (AppState.controlFlag == 0) break;
			}
			case BOTTOM: {
				pivot = new PointF(fullBounds.width() / 2, fullBounds.bottom);
			}
		}
		center = new PointF(pivot.x, pivot.y);
		menuBounds = new RectF(fullBounds);

		// apply gravity
		float dx = contentBounds.left;
		// Offsets that move the bitmap and the touch center together, so hit testing matches what
		// is drawn; for CENTER_HORIZONTAL with content 400 wide and fullBounds 168, dx is left +
		// 116.
		float dy = contentBounds.top;
		if (gravity != 0) {

			// horizontal gravity
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				dx = contentBounds.left;
			}
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
				dx = contentBounds.right - fullBounds.right;
			}
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
				dx = contentBounds.left + ((contentBounds.width() - fullBounds.width()) / 2.0f);
			}

			// vertical gravity
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
				dy = contentBounds.top;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
				dy = contentBounds.bottom - fullBounds.bottom;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
				dy = contentBounds.top + ((contentBounds.height() - fullBounds.height()) / 2.0f);
			}
		}
		center.offset(dx, dy);
		menuBounds.offset(dx, dy);

		// Both rectangles are in bitmap coordinates around pivot, because all drawing happens on
		// the fullBounds-sized bitmaps and the offset is applied only when blitting.
		innerBounds = new RectF(
				pivot.x - innerRadius,
				pivot.y - innerRadius,
				pivot.x + innerRadius,
				pivot.y + innerRadius
		);
		outerBounds = new RectF(
				pivot.x - outerRadius,
				pivot.y - outerRadius,
				pivot.x + outerRadius,
				pivot.y + outerRadius
		);
		// New bitmaps are allocated on every recalculate, sized to fullBounds, and menuBitmap is
		// repainted at once so onDraw only composites.
		menuBitmap = Bitmap.createBitmap((int) fullBounds.width(), (int) fullBounds.height(), Bitmap.Config.ARGB_8888);
		drawBuffer = Bitmap.createBitmap((int) fullBounds.width(), (int) fullBounds.height(), Bitmap.Config.ARGB_8888);

		Canvas menuCanvas = new Canvas(menuBitmap);
		drawSlices(menuCanvas);
	}

	/**
	 * Like drag, but reports the slice under the final point to the listener, then resets all
	 * touch state so no highlight stays after the finger lifts.
	 */
	private void release(float x, float y) {
		this.touchPoint.set(x, y);
		this.touchAngle = (Math.atan2(this.center.y - this.touchPoint.y, this.touchPoint.x - this.center.x) + TWO_PI) % TWO_PI;
		double hypotenuse = Math.sqrt(Math.pow(Math.abs(this.center.x - this.touchPoint.x), 2.0) + Math.pow(Math.abs(this.center.y - this.touchPoint.y), 2.0));
		if (!(hypotenuse <= (double) outerRadius && hypotenuse >= (double) innerRadius)) {
			selectedSlice = null;
		} else {
			int sliceIndex = this.sliceAt(touchAngle);
			selectedSlice = sliceIndex == NO_SELECTION ? null : slices[sliceIndex];
			if (listener != null && selectedSlice != null) {
				listener.onResult(selectedSlice, sliceIndex);
			}
			if (AppState.controlFlag != 0) {
				selectedSlice = null;
			}
		}
		// touchPoint is created only in press and nulled here, so drag and release depend on a
		// press having come first.
		activePointerId = NO_SELECTION;
		touchPoint = null;
		touchAngle = Double.NaN;
		selectedSlice = null;
		invalidate();
	}

	private void drawCenter(Canvas canvas) {
		clearPaint.setStyle(Paint.Style.FILL);
		// Erases the inner half-disc on the menu's side, turning the filled semicircle into a ring
		// and removing any highlight that reached the pivot.
		canvas.drawArc(innerBounds, EdgeSide.startDegrees(position), 180.0f, true, clearPaint);
	}

	private void drag(float x, float y) {
		touchPoint.set(x, y);
		touchAngle = (Math.atan2(center.y - touchPoint.y, touchPoint.x - center.x) + TWO_PI) % TWO_PI;
		double touchRadius = Math.sqrt(Math.pow(Math.abs(center.x - touchPoint.x), 2.0) + Math.pow(Math.abs(center.y - touchPoint.y), 2.0));
		if (!(touchRadius <= (double) outerRadius && touchRadius >= (double) innerRadius)) {
			selectedSlice = null;
		} else {
			int sliceIndex = this.sliceAt(touchAngle);
			selectedSlice = sliceIndex == NO_SELECTION ? null : slices[sliceIndex];
			if (AppState.controlFlag != 0) {
				selectedSlice = null;
			}
		}
		invalidate();
	}

	/**
	 * Fills the whole semicircle first, then paints each wedge in its own color with the same
	 * overlapping sweep as drawHighlight and centers its icon at the ring's mid-radius.
	 */
	private void drawSlices(Canvas canvas) {
		double sliceAngle;
		int sliceIndex;
		if (sliceCount > 0) {
			canvas.drawArc(outerBounds, EdgeSide.startDegrees(position), 180.0f, true, fillPaint);
			int sweep = 1 + (int) Math.ceil(sliceSweep);
			for (sliceIndex = 0; sliceIndex < sliceCount; ++sliceIndex) {
				RotatedChannel slice = slices[sliceIndex];
				fillPaint.setColor(slice.getId());
				canvas.drawArc(outerBounds, (int) Math.floor(slice.getStartDegrees()), sweep, true, fillPaint);
				sliceAngle = slice.getStartRadians();
				sliceAngle -= 0.5 * this.sliceAngle;
				int midRadius = outerRadius - (outerRadius - innerRadius) / 2;
				PointF pt = new PointF(pivot.x + (float) (midRadius * Math.cos(sliceAngle)), pivot.y - (float) (midRadius * Math.sin(sliceAngle)));
				fillPaint.setColor(slice.getNumber());
				Bitmap bitmap = slice.getIcon();
				if (bitmap != null) {
					canvas.drawBitmap(
							bitmap,
							pt.x - (bitmap.getWidth() / 2),
							pt.y - (bitmap.getHeight() / 2), null
					);
				}
				if (AppState.controlFlag != 0) break;
			}
		}
	}

	public final int getGravity() {
		return this.gravity;
	}

	/**
	 * Gravity changes only the offset, so no requestLayout is issued.
	 */
	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
			this.gravity = gravity;
			this.recalculate();
		}
	}

	/**
	 * Rebuilds the slices and the pre-rendered bitmap from the new adapter, then requests a
	 * redraw.
	 */
	public void setAdapter(ChannelSource adapter) {
		this.adapter = adapter;
		this.recalculate();
		this.invalidate();
	}

	/**
	 * A null side falls back to RIGHT; layout is requested because fullBounds swaps width and
	 * height between vertical and horizontal edges.
	 */
	public void setPosition(EdgeSide position) {
		if (this.position != position) {
			this.position = (position == null ? DEFAULT_POSITION : position);
			this.recalculate();
			this.requestLayout();
		}
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public RectF getFullBounds() {
		return this.fullBounds;
	}

	public final EdgeSide getPosition() {
		return this.position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing is limited to the padded content area, so a menu larger than the view is
		// cropped.
		canvas.clipRect(contentBounds);
		Canvas bufferCanvas = new Canvas(drawBuffer);
		// drawBuffer is reused between frames, so it is wiped to transparent before the static
		// menu is copied in.
		bufferCanvas.drawRect(0, 0, bufferCanvas.getWidth(), bufferCanvas.getHeight(), clearPaint);
		bufferCanvas.drawBitmap(menuBitmap, 0.0f, 0.0f, null);
		if (selectedSlice != null) {
			drawHighlight(bufferCanvas);
		}
		drawCenter(bufferCanvas);
		// menuBounds carries the gravity offset, placing the bitmap where center says touches
		// land.
		canvas.drawBitmap(drawBuffer, menuBounds.left, menuBounds.top, null);
	}

	/**
	 * EXACTLY takes the given size, AT_MOST takes padding plus fullBounds capped at the given
	 * size, and any other mode takes padding plus fullBounds uncapped.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width;
		int height;

		// width
		switch (modeWidth) {
			case MeasureSpec.EXACTLY: {
				if (AppState.controlFlag == 0) {
					width = widthSize;
					break;
				}
			}
			case MeasureSpec.AT_MOST: {
				width = Math.min(getPaddingLeft() + (int) this.fullBounds.width() + getPaddingRight(), widthSize);
				if (AppState.controlFlag == 0) {
					break;
				}
			}
			default: {
				width = getPaddingLeft() + (int) this.fullBounds.width() + getPaddingRight();
			}
		}

		// height
		switch (modeHeight) {
			case MeasureSpec.EXACTLY: {
				if (AppState.controlFlag == 0) {
					height = heightSize;
					break;
				}
			}
			case MeasureSpec.AT_MOST: {
				height = Math.min(getPaddingTop() + (int) this.fullBounds.height() + getPaddingBottom(), heightSize);
				if (AppState.controlFlag == 0) {
					break;
				}
			}
			default: {
				height = getPaddingTop() + (int) this.fullBounds.height() + getPaddingBottom();
			}
		}
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// contentBounds depends on the view's size, so every layout change rebuilds the geometry
		// and bitmaps.
		this.recalculate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				// Tracks the first finger by id so later MOVE events can find its current index.
				activePointerId = event.getPointerId(0);
				press(event.getX(), event.getY());
				if (AppState.controlFlag == 0) {
					break;
				}
			}
			case MotionEvent.ACTION_MOVE: {
				// Pointer indices can change during a gesture, so the index is looked up from the
				// stored id on each move.
				final int pointerIndex1 = event.findPointerIndex(activePointerId);
				drag(event.getX(pointerIndex1), event.getY(pointerIndex1));
				if (AppState.controlFlag == 0) {
					break;
				}
			}
			case MotionEvent.ACTION_POINTER_UP: {
				final int pointerIndex = (event.getAction() &
						MotionEvent.ACTION_POINTER_INDEX_MASK)
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId != activePointerId) {
					break;
				}
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				// With two fingers down, the finger that remains is at index 1 if index 0 lifted,
				// else at index 0, and tracking continues from its position.
				activePointerId = event.getPointerId(newPointerIndex);
				drag(event.getX(newPointerIndex), event.getY(newPointerIndex));
				if (AppState.controlFlag == 0) {
					break;
				}
			}
			case MotionEvent.ACTION_UP: {
				activePointerId = NO_SELECTION;
				// Only the final up reports a selection, through release.
				release(event.getX(), event.getY());
			}
		}
		// Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
		// this view.
		return true;
	}

}
