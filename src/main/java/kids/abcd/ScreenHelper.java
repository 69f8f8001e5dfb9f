/*
 * Static holder for the current display, its measured size and a shared media player; init must
 * run before refresh, since refresh reads the stored display.
 */
package kids.abcd;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;

public class ScreenHelper {

	public static MediaPlayer player;
	public static Display display;
	public static Point displaySize;

	public static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			// Display.getSize is looked up by reflection so the code still runs where it is
			// absent; any lookup or call failure falls back to getWidth and getHeight.
			Display.class.getMethod("getSize", Class.forName("android.graphics.Point")).invoke(display, point);
		} catch (NoSuchMethodException | ClassNotFoundException | IllegalArgumentException | IllegalAccessException
				| InvocationTargetException e) {
			// Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	public static void init(Display display) {
		ScreenHelper.display = display;
		refresh();
	}

	public static void refresh() {
		displaySize = getDisplaySize(display);
	}

	public static void  play(){
		if(player!=null)
		player.start();
	}

}
