/*
 * Wraps the action in a FutureTask, posts it with runOnUiThread and blocks in get until it has
 * run. An exception from the action is rethrown in the caller, wrapped in a RuntimeException.
 * Interrupting the waiting thread raises InterruptedException from get.
 */
package kids.poems;

import android.app.Activity;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Lets a rhyme's lyric thread show a line on the UI thread and wait until it is shown, so the
 * thread reads the line counter only after the UI thread has advanced it.
 */
final class UiThread {

	static void runAndWait(Activity activity, Runnable action) throws InterruptedException {
		FutureTask<Void> task = new FutureTask<Void>(action, null);
		activity.runOnUiThread(task);
		try {
			task.get();
		} catch (ExecutionException e) {
			throw new RuntimeException(e.getCause());
		}
	}
}
