package kids.abcd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;

public class PaintView extends View {

	private Path currentPath;
	public int color; 
	public int strokeWidth; 
	
	/**
	 * Each stroke keeps its own Paint, so later changes to color or strokeWidth leave strokes
	 * already drawn as they were.
	 */
	public class Stroke {
		public Paint paint;
		public Path path;
	}

	private ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	private ArrayList<Stroke> undoneStrokes = new ArrayList<>();

	public PaintView(Context context) {
		super(context);
	}

	/**
	 * undoneStrokes is kept, so redo() can still restore strokes taken off by undo().
	 */
	public void clear() {
		strokes = new ArrayList<Stroke>();
		invalidate();
	}

	public void touchMove(int x, int y) {
		lineTo(x, y);
	}

	// Ends the current stroke at the given point
	public void touchUp(int x, int y) {
		lineTo(x, y);
	}

	/**
	 * touchStart must come first, since currentPath is null until then.
	 */
	public void lineTo(int x, int y) {
		currentPath.lineTo(x, y);
		invalidate();
	}

	/**
	 * Moves the newest entry of undoneStrokes back onto the canvas. Does nothing when there is
	 * none.
	 */
	public void redo() {
		int len = undoneStrokes.size();
		if (len > 0) {
			Stroke stroke = undoneStrokes.get(--len);
			undoneStrokes.remove(stroke);
			strokes.add(stroke);
			invalidate();
		}
	}
	

	/**
	 * Takes the newest stroke off the canvas into undoneStrokes, where redo() can bring it back.
	 */
	public void undo() {
		int len = strokes.size();
		if (len > 0) {
			Stroke stroke = strokes.get(--len);
			undoneStrokes.add(stroke);
			strokes.remove(stroke);
			invalidate();
		}
	}
	

	// Starts a new stroke at the given point
	public void touchStart(int x, int y) {
		// A new stroke drops everything held in undoneStrokes, so it can no longer be restored.
		undoneStrokes = new ArrayList<>();
		currentPath = new Path();
		currentPath.moveTo(x, y);

		Stroke stroke = new Stroke();
		stroke.paint = getPaint();
		stroke.path = currentPath;
		strokes.add(stroke);
		invalidate();
	}

	public Paint getPaint() {
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		// Drawn in list order, so later strokes paint over earlier ones.
		for (int i = 0; i < strokes.size(); i++) {
			Stroke stroke = strokes.get(i);
			canvas.drawPath(stroke.path, stroke.paint);
		}
	}
}
