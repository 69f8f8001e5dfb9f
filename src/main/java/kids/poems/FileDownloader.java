/*
 * One static call streams an HTTP response body into a file and checks the byte count. It deletes
 * the file on an I/O failure after the file is created and rethrows, so the caller still sees the
 * error. The connection is disconnected on every path once it has been opened.
 */
package kids.poems;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a rhyme's mp3 into a folder, under the last segment of its url, which is the name the
 * rhyme screens look for. A transfer that fails or ends short of its Content-Length leaves no file,
 * so the screens never take a partial file for one that is still downloading.
 */
public class FileDownloader {

	public static void downloadFile(String fileUrl, String directory) throws IOException {
		URL url = new URL(fileUrl);
		String path = url.getPath();
		// The name is the text after the path's last slash, e.g. /music/twinkle1.mp3 gives
		// twinkle1.mp3; getPath excludes any query string.
		File file = new File(directory, path.substring(path.lastIndexOf('/') + 1));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			// This check runs before the output file is opened, so a non-200 answer leaves any
			// existing file untouched.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + fileUrl);
			InputStream in = connection.getInputStream();
			// FileOutputStream truncates an existing file, so a short earlier copy is overwritten.
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				long written = 0;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					written += count;
				}
				// getContentLength is -1 when the server sends no length; the check is then
				// skipped and any size is accepted.
				if (connection.getContentLength() >= 0 && written != connection.getContentLength())
					throw new IOException("Got " + written + " of " + connection.getContentLength() + " bytes of " + fileUrl);
			} catch (IOException e) {
				out.close();
				// The stream is closed before the partial file is deleted, and the error is
				// rethrown to the caller.
				file.delete();
				throw e;
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
