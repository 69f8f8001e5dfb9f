/*
 * Runs an A-to-Z letter screen: a finger draws on a PaintView placed over two letter images, and a
 * static Counter from 1 to 26 chooses which images and sound loadLevel shows. Touches go through
 * onTouch to the PaintView's touchStart, touchMove and touchUp. Each move also drops a short-lived
 * fading view on a sticker layer, which FadeTimer clears after the finger lifts. Toolbar clicks
 * land in onClick, which opens the color and thickness dialogs, undoes or redoes strokes, or steps
 * Counter with wrap-around. It can also capture the layout to a JPEG and the gallery, and share is
 * allowed only when that save records a gallery URI. At Counter 10 and 20 a praise dialog comes
 * first, and the J or T page is loaded by showSpecialPage only after that dialog closes, or after
 * the interstitial ad closes when one is shown.
 */
package kids.abcd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import apps4kids.abcd.R;

import permissions.PermissionHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kids.drawing.FsImage;
import kids.drawing.ViewImages;

/**
 * <p>
 * Drawing screen of the application. It loads the default field which is the one for letter A and provides the user different options such as
 * color, pen thickness, undo and redo, saving and sharing the field, for the user to color and match each letter with an object.
 * </p>
 */

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class DrawingActivity extends Activity implements OnTouchListener, SensorEventListener, OnClickListener
{
	// Holds the PaintView, the sticker layer added in onCreate and, when a background is set, the
	// background image.
	private RelativeLayout paintContainer;
	// The one drawing surface, created in onCreate; the color dialog, thickness code and click
	// handlers write its color and strokeWidth fields directly.
	public static PaintView paintView;
	MediaPlayer mediaPlayer;
	private SensorManager sensorManager;
	private ImageView letterImage, backgroundImage;
	ImageView drawImage, eyeOne, eyeTwo, prevButton, nextButton, saveButton, shareButton, homeButton, redoButton, undoButton, savedImagesButton;
	Dialog goodJobDialog;

	AdView adView;

	private int backgroundResId, startIndex;

	Button colorButton, thicknessButton, cancelButton;
	// Counter is the current letter position, 1 for A through 26 for Z. Being static, it outlives
	// a finished activity, which is why the back and home paths reset it to 1. positionTen and
	// positionTwenty are the two positions where the praise dialog comes before the letter page.
	static int Counter = 1, positionTen = 10, positionTwenty = 20;
	// Gallery content URI string from the latest saveImage, or null when that save stored nothing;
	// onClick checks it before calling shareImage.
	private String savedImageUri;
	File savedFile;
	AdRequest adRequest;
	InterstitialAd interstitialAd;
	// Set once in onCreate from the active network; it decides whether the interstitial ad is
	// tried before a J or T page.
	boolean isOnline;
	private int animIndex = 0;
	private RelativeLayout stickerLayer;
	// Counts down from touch-up and empties stickerLayer when done; see onTouch for when it starts
	// and stops.
	private FadeTimer fadeTimer;
	private long fadeDurationMillis = 2000, fadeIntervalMillis = 1000;
	// Hyphens are used in the time as well as the date, so the formatted stamp can go straight
	// into the saved file name.
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
	String date;

	// Mirrors the current stroke width through updateStrokeWidth.
	Paint paint;

	private void applyStartIndex(int startIndex)
	{
	}

	// ------------------------------------------------------------------------------------------------//

	private void showGoodJobDialog()
	{
		// Shown by loadLevel when Counter is 10 or 20. Both exits, the back key and the cancel
		// button, lead either to the interstitial ad or straight to showSpecialPage.
		goodJobDialog = new Dialog(this);
		goodJobDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		goodJobDialog.setContentView(R.layout.good_job_pop_up); // layout

		goodJobDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// With outside touches ignored, only the back key or the cancel button can end the dialog.
		goodJobDialog.setCanceledOnTouchOutside(false);

		goodJobDialog.show();

		// onKey returns true for every key, so the dialog's own back handling never runs. At
		// positions 10 and 20 the back key acts exactly like the cancel button; at any other
		// position it is swallowed and the dialog stays up.
		goodJobDialog.setOnKeyListener(new Dialog.OnKeyListener()
		{
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					System.out.println("== dialog close");

					if ((Counter == positionTen) || (Counter == positionTwenty))
					{
						if (goodJobDialog.isShowing())
						{
							goodJobDialog.dismiss();
						}

						// The ad is shown only when online and already loaded. Its onAdClosed
						// listener in onCreate calls showSpecialPage, so both routes end on the J
						// or T page.
						if (isOnline)
						{
							if (interstitialAd.isLoaded())
								interstitialAd.show();
							else
								showSpecialPage();
						}
						else
							showSpecialPage();
						return true;
					}
				}
				return true;
			}

		});

		System.out.println("*== dialog showing");

		// The cancel button is looked up after setContentView, because the id exists only in the
		// good_job_pop_up layout.
		cancelButton = (Button) goodJobDialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (goodJobDialog.isShowing())
				{
					System.out.println("*== dialog dismiss");
					goodJobDialog.dismiss();
				}

				if (isOnline)
				{
					if (interstitialAd.isLoaded())
						interstitialAd.show();
					else
						showSpecialPage();
				}
				else
					showSpecialPage();
			}
		});

	}

	private String formatTimestamp()
	{
		// Formats the current time and also keeps the result in the date field.
		date = dateFormat.format(new Date());

		return date;
	}

	// --------------------------------------Fade Image Section------------------------------//

	private View createFadingImageView()
	{
		// A new view is made for every call. The disappear animation starts at once, and its end
		// hides the view without detaching it; removal is left to FadeTimer.onFinish.
		final ImageView fading = new ImageView(this);
		// Cycles 0, 1, 2, 0 on successive calls.
		animIndex = (animIndex + 1) % 3;

		Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.disappear);
		anim1.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation anim1)
			{
			}

			@Override
			public void onAnimationRepeat(Animation anim1)
			{
			}

			@Override
			public void onAnimationEnd(Animation anim1)
			{
				fading.setVisibility(View.INVISIBLE);
			}
		});
		fading.startAnimation(anim1);

		return fading;
	}

	// ---------------------------------------------------------------------------------------//

	/**
	 * <p>
	 * Method goes through the switch statement to load the next field needed for the user to draw on it.
	 * </p>
	 */

	public void loadLevel()
	{
		// Each case sets the drawing image and the letter image for one position, plays that
		// letter's sound, and shows prevButton from position 2 on. Any Counter outside 1 to 26
		// matches no case and leaves the screen as it was.
		switch (Counter)
		{
			case 1:
				letterImage.setImageResource(R.drawable.apple);
				drawImage.setImageResource(R.drawable.adraw);
				playSound(R.raw.a);

				break;

			case 2:
				drawImage.setImageResource(R.drawable.bdraw);
				letterImage.setImageResource(R.drawable.ball);
				prevButton.setVisibility(View.VISIBLE);
				playSound(R.raw.b);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 3:
				drawImage.setImageResource(R.drawable.cdraw);
				letterImage.setImageResource(R.drawable.cat);
				playSound(R.raw.c);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 4:
				letterImage.setImageResource(R.drawable.dd);
				drawImage.setImageResource(R.drawable.ddraw);
				playSound(R.raw.d);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 5:
				drawImage.setImageResource(R.drawable.edraw);
				playSound(R.raw.e);
				letterImage.setImageResource(R.drawable.elephant);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 6:
				drawImage.setImageResource(R.drawable.fdraw);
				letterImage.setImageResource(R.drawable.fish);
				playSound(R.raw.f);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 7:
				drawImage.setImageResource(R.drawable.gdraw);
				letterImage.setImageResource(R.drawable.gg);
				playSound(R.raw.g);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 8:
				drawImage.setImageResource(R.drawable.hdraw);
				letterImage.setImageResource(R.drawable.hat);
				playSound(R.raw.h);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 9:
				drawImage.setImageResource(R.drawable.idraw);
				letterImage.setImageResource(R.drawable.ii);
				playSound(R.raw.i);
				prevButton.setVisibility(View.VISIBLE);
				break;

			// Case 10 has no break, so it falls into case 20: both positions only show the praise
			// dialog here, and their J or T images are set later by showSpecialPage.
			case 10:
				System.out.println("====== position 10 outer");

			case 20:
				showGoodJobDialog();
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 11:
				drawImage.setImageResource(R.drawable.kdraw);
				letterImage.setImageResource(R.drawable.kk);
				playSound(R.raw.k);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 12:
				letterImage.setImageResource(R.drawable.lion);
				drawImage.setImageResource(R.drawable.ldraw);
				playSound(R.raw.l);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 13:
				letterImage.setImageResource(R.drawable.monkey);
				drawImage.setImageResource(R.drawable.mdraw);
				playSound(R.raw.m);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 14:
				letterImage.setImageResource(R.drawable.nest);
				drawImage.setImageResource(R.drawable.ndraw);
				playSound(R.raw.n);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 15:
				letterImage.setImageResource(R.drawable.oo);
				drawImage.setImageResource(R.drawable.odraw);
				playSound(R.raw.o);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 16:
				drawImage.setImageResource(R.drawable.pdraw);
				playSound(R.raw.p);
				letterImage.setImageResource(R.drawable.pp);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 17:
				drawImage.setImageResource(R.drawable.qdraw);
				letterImage.setImageResource(R.drawable.queen);
				playSound(R.raw.q);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 18:
				drawImage.setImageResource(R.drawable.rdraw);
				letterImage.setImageResource(R.drawable.rr);
				playSound(R.raw.r);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 19:
				drawImage.setImageResource(R.drawable.sdraw);
				playSound(R.raw.s);
				letterImage.setImageResource(R.drawable.ss);
				prevButton.setVisibility(View.VISIBLE);
				break;

			case 21:
				drawImage.setImageResource(R.drawable.udraw);
				letterImage.setImageResource(R.drawable.umberella);
				playSound(R.raw.u);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 22:
				drawImage.setImageResource(R.drawable.vdraw);
				letterImage.setImageResource(R.drawable.van);
				playSound(R.raw.v);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 23:
				drawImage.setImageResource(R.drawable.wdraw);
				letterImage.setImageResource(R.drawable.ww);
				playSound(R.raw.w);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 24:
				drawImage.setImageResource(R.drawable.xdraw);
				playSound(R.raw.x);
				letterImage.setImageResource(R.drawable.xx);
				prevButton.setVisibility(View.VISIBLE);

				break;

			case 25:
				drawImage.setImageResource(R.drawable.ydraw);
				letterImage.setImageResource(R.drawable.yy);
				playSound(R.raw.y);

				// Position 25 also re-shows nextButton.
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);

				break;

			case 26:
				drawImage.setImageResource(R.drawable.zdraw);
				letterImage.setImageResource(R.drawable.zz);
				playSound(R.raw.z);

				// From position 26, the next button wraps Counter back to 1; see the nextbtn case
				// in onClick.
				prevButton.setVisibility(View.VISIBLE);

				break;
		}
	}

	// ------------------------------Set Pen Thickness--------------------------------------//

	void setPenThickness(float f)
	{
		// Converts the dp value to pixels with the display metrics and truncates to int. For
		// example, f = 10 at density 2.0 gives 20 px, and f = 7 at density 1.5 gives 10.5, stored
		// as 10.
		paintView.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getResources().getDisplayMetrics());
		updateStrokeWidth();
	}

	// ---------------------------------Sound Method-----------------------------------------//

	/**
	 * <p>
	 * Plays the sound of the letter, for example the pronunciation "A" when the field for letter A is loaded.
	 * </p>
	 * 
	 * @param resid raw resource of the sound
	 */
	public void playSound(int resid)
	{
		// Any earlier player is released and replaced by one built for resid, so a new sound cuts
		// off the one still playing. Each call then starts the newly created player.
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
			System.out.println("inSound" + resid);
			mediaPlayer = MediaPlayer.create(this, resid);
		}
		// After the block above, mediaPlayer is null here only when there was no earlier player or
		// create gave no player; this branch covers that case with a second create.
		if (mediaPlayer == null)
		{
			System.out.println("inSound" + resid);
			mediaPlayer = MediaPlayer.create(this, resid);
		}

		mediaPlayer.start();
	}

	// -------------------Color Pallete Section ---------------------------------//

	/**
	 * <p>
	 * Used to display a pallete of colors for the user to select and apply to the paint.
	 * </p>
	 */

	public void showColorDialog()
	{
		// The dialog has no title and a transparent window background, so only the dialog_color
		// layout is visible.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_color);

		Button black = (Button) dialog.findViewById(R.id.black);
		Button red = (Button) dialog.findViewById(R.id.red);
		Button blue = (Button) dialog.findViewById(R.id.blue);
		Button green = (Button) dialog.findViewById(R.id.green);
		Button purple = (Button) dialog.findViewById(R.id.purple);
		Button orange = (Button) dialog.findViewById(R.id.orange);
		Button skyBlue = (Button) dialog.findViewById(R.id.sky_blue);
		Button brown = (Button) dialog.findViewById(R.id.brown);
		Button pink = (Button) dialog.findViewById(R.id.pink);

		// Every swatch handler does the same three steps in its own order. It sets
		// paintView.color, paints colorButton with the matching rounded drawable so the toolbar
		// shows the chosen color, and dismisses the dialog.
		black.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				colorButton.setBackgroundResource(R.drawable.rounded_button_black);
				paintView.color = Color.BLACK;
				dialog.dismiss();
			}
		});

		red.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				colorButton.setBackgroundResource(R.drawable.rounded_button_red);
				paintView.color = Color.RED;
			}

		});

		green.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				paintView.color = Color.rgb(0, 100, 0);
				colorButton.setBackgroundResource(R.drawable.rounded_button_green);
				dialog.dismiss();
			}
		});

		blue.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				paintView.color = Color.rgb(25, 25, 112);
				colorButton.setBackgroundResource(R.drawable.rounded_button_blue);
				dialog.dismiss();
			}
		});

		orange.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				paintView.color = Color.rgb(255, 228, 77);
				colorButton.setBackgroundResource(R.drawable.rounded_button_orange);
				dialog.dismiss();
			}
		});

		purple.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				colorButton.setBackgroundResource(R.drawable.rounded_button_purple);
				paintView.color = Color.rgb(128, 0, 128);
				dialog.dismiss();
			}
		});

		skyBlue.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				colorButton.setBackgroundResource(R.drawable.rounded_button_skyblue);
				paintView.color = Color.rgb(0, 208, 255);
				dialog.dismiss();
			}
		});

		brown.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				colorButton.setBackgroundResource(R.drawable.rounded_button_brown);
				paintView.color = Color.rgb(110, 52, 28);
				dialog.dismiss();
			}
		});

		pink.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				colorButton.setBackgroundResource(R.drawable.rounded_button_pink);
				paintView.color = Color.rgb(255, 100, 227);
				dialog.dismiss();
			}
		});

		// Re-syncs paint with the current stroke width before the dialog appears.
		updateStrokeWidth();
		dialog.show();
	}

	// --------------------------------------------------------------------------------//

	/**
	 * <p>
	 * Loads the field for letter J (position 10) or letter T (position 20), which follows the "good job" dialog.
	 * </p>
	 * 
	 */

	public void showSpecialPage()
	{
		// Called after the praise dialog or the interstitial ad. At 10 it loads J, at 20 it loads
		// T, and for any other Counter it leaves the screen unchanged.
		if (Counter == 10)
		{
			System.out.println("*== position 10");
			drawImage.setImageResource(R.drawable.jdraw);
			letterImage.setImageResource(R.drawable.jj);
			playSound(R.raw.j);
		}
		else if (Counter == 20)
		{
			System.out.println("*== position 20");
			drawImage.setImageResource(R.drawable.tdraw);
			letterImage.setImageResource(R.drawable.tt);
			playSound(R.raw.t);
		}
		else
		{
			return;
		}

	}

	// ------------------------------------------------------------------------------//

	/**
	 * Used to save the image to the gallery
	 * 
	 */

	public void saveImage()
	{
		// Every control and the banner ad are hidden, so the snapshot below holds only the letter
		// images and the drawing. The same set is made visible again at the end.
		homeButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		colorButton.setVisibility(View.GONE);
		thicknessButton.setVisibility(View.GONE);
		homeButton.setVisibility(View.GONE);
		prevButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		redoButton.setVisibility(View.GONE);
		undoButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		adView.setVisibility(View.GONE);
		savedImagesButton.setVisibility(View.GONE);

		// relativelayout1 is found through the root of the paint view's window, so the capture
		// covers that layout, not just the PaintView.
		View rootView = paintView.getRootView().findViewById(R.id.relativelayout1);

		// The drawing cache is enabled only long enough to take the snapshot; the bitmap made from
		// it is what gets written out below.
		rootView.setDrawingCacheEnabled(true);
		Bitmap screen = Bitmap.createBitmap(rootView.getDrawingCache());
		rootView.setDrawingCacheEnabled(false);

		// Create New Folder
		File file = new File(Environment.getExternalStorageDirectory(), "Kids ABCD");
		// Creates the "Kids ABCD" folder at the root of external storage when it is missing.
		if (!file.exists())
		{
			file.mkdirs();
		}

		// The name is "Kids AA_" plus the dd-MM-yyyy HH-mm-ss stamp plus ".jpg", so saves made in
		// different seconds get different files.
		File imagefile = new File(file, "Kids AA_" + formatTimestamp() + ".jpg");

		savedFile = imagefile;
		// Cleared so a save that writes nothing leaves no older image for share to send.
		savedImageUri = null;
		// Save Image
		try
		{
			String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
			// The file and gallery writes happen only when write permission is already granted;
			// otherwise the else branch asks for it.
			if (PermissionHelper.hasPermissions(DrawingActivity.this, permissions))
			{
				Log.d("neeeeeeee", savedFile.toString());
				FileOutputStream fileOutStream = new FileOutputStream(imagefile);
				// The file is written as JPEG at quality 90. The next statement separately inserts
				// the same bitmap into the gallery, returning a content URI string or null. Its
				// title comes from a second formatTimestamp call, so it can differ by a second
				// from the file name.
				screen.compress(Bitmap.CompressFormat.JPEG, 90, fileOutStream);

				// Save Image In Gallery
				savedImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), screen, "Kids ABCD_" + formatTimestamp() + ".jpg", null);

				Toast.makeText(getApplicationContext(), "Saved image in gallery", Toast.LENGTH_SHORT).show();

				// Popup
				Intent i = new Intent(getApplicationContext(), FsImage.class);
				// FsImage is given the file path, not the gallery URI, under the "path" extra.
				i.putExtra("path", savedFile.toString());
				startActivity(i);

				// The stream is flushed and closed only after the gallery insert and the FsImage
				// launch.
				fileOutStream.flush();
				fileOutStream.close();
			}
			else
			{
				// Request code 124. Nothing is written on this pass, so savedImageUri stays null
				// and a pending share stops in onClick.
				PermissionHelper.requestPermissions(DrawingActivity.this, getString(R.string.cancel), 124, permissions);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Restores every control hidden at the start, on all paths, including when permission was
		// missing or writing threw.
		homeButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		colorButton.setVisibility(View.VISIBLE);
		thicknessButton.setVisibility(View.VISIBLE);
		homeButton.setVisibility(View.VISIBLE);
		prevButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		redoButton.setVisibility(View.VISIBLE);
		undoButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		savedImagesButton.setVisibility(View.VISIBLE);
		adView.setVisibility(View.VISIBLE);
	}

	// ------------------------------------------------------------------------------//

	/**
	 * Used to share the saved picture that was colored by the user
	 * 
	 */

	public void shareImage()
	{
		// The wait dialog is not tied to share progress: a separate thread dismisses it after
		// about 2 seconds, and the user may cancel it sooner.
		final ProgressDialog progDialog = ProgressDialog.show(DrawingActivity.this, "", "Loading please wait..", true);
		progDialog.setCancelable(true);

		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(2000);
				}
				catch (Exception e)
				{
				}
				progDialog.dismiss();
			}
		}).start();

		new Thread()
		{
			public void run()
			{
				try
				{
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("image/*");

					// savedImageUri comes from the saveImage call that share makes first; share
					// runs only when that save stored the image in the gallery.
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(savedImageUri));

					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hope you like it.\n\n Kids ABCD & Nursery Rhymes is an amazing app, I played it. Sending you a screenshot of this app. "
							+ "Must try this app.\n\n https://play.google.com/store/apps/details?id=com.example.alphabetapp"
							+ "\n\n  Please click on this link for more apps from the same developer :https://play.google.com/store/apps/developer?id=ExampleDeveloper");
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Kids ABCD Pic");
					startActivity(Intent.createChooser(emailIntent, "Share my pic"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	// ----------------------------------------------------------------------------------//

	/**
	 * Used to adjust the thickness with which the user draws and colors
	 * 
	 */
	public void showThicknessDialog()
	{
		System.out.println("==thickness dialog");

		// The dialog closes on an outside touch and uses the select_color_bg drawable as its
		// window background.
		Dialog mDialog = new Dialog(DrawingActivity.this);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.select_color_bg));
		mDialog.setContentView(R.layout.penlayout);
		mDialog.setTitle("Pen thickness");

		SeekBar seekBar = (SeekBar) mDialog.findViewById(R.id.seekBar1);
		// The seek bar works in dp, so it starts from the stored pixel width converted back to dp.
		seekBar.setProgress(Math.round(paintView.strokeWidth / getResources().getDisplayMetrics().density));

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// progress is a dp value. setPenThickness immediately replaces this raw value with
				// pixels; for example, progress 15 at density 3.0 ends as 45 px.
				paintView.strokeWidth = progress;

				setPenThickness(progress);

			}
		});

		mDialog.show();
	}

	// ------------------------------------sensor section---------------------------------//

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	void updateStrokeWidth()
	{
		// Copies paintView.strokeWidth onto paint, going through 0 first.
		paint.setStrokeWidth(0);
		paint.setStrokeWidth(paintView.strokeWidth);
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed already finishes the activity; HomeActivity is then started
		// explicitly.
		super.onBackPressed();
		Counter = 1;
		try
		{
		// Any exception from stop is ignored, including when mediaPlayer is null.
		mediaPlayer.stop();
		}
		catch (Exception e)
		{
			
		}
		

		Intent intent = new Intent(
				getApplicationContext(), HomeActivity.class);
		finish();
		startActivity(intent);
	}

	// -----------------------------Button Listner -------------------------------------------------//
	@Override
	public void onClick(View v)
	{
		// Only the home case sets intent. It is started after the switch, once finish has been
		// requested.
		Intent intent = null;
		switch (v.getId())
		{
		
			case R.id.colorbtn:
				showColorDialog();
				break;

			// Resets Counter so the next visit to this screen starts again at A.
			case R.id.home_lable:
				Counter = 1;
				try
				{
				mediaPlayer.stop();
				}
				catch (Exception e)
				{
					
				}
				
				intent = new Intent(this, HomeActivity.class);
				finish();
				break;

			case R.id.thicknessbtn:
				showThicknessDialog();
				break;

			case R.id.undobtn:
				paintView.undo();
				break;

			case R.id.redobtn:
				paintView.redo();
				break;

			case R.id.save:
				saveImage();
				break;

			case R.id.share:
				// Share saves first because shareImage sends the gallery URI that saveImage
				// records; a save that wrote nothing shares nothing.
				saveImage();
				if (savedImageUri != null)
					shareImage();
				break;

			case R.id.prevbtn:
				// Wraps backwards. A Counter of 1 (or 0) becomes 27 and then 26, so A is preceded
				// by Z.
				if (Counter <= 1)
				{
					Counter = 27;
				}
				// The current letter sound is stopped before loadLevel starts the new one.
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
				}

				Counter -= 1;

				// The new letter is loaded first, then the strokes from the old page are cleared
				// from the PaintView.
				loadLevel();
				paintView.clear();

				System.out.println("======counter=====prev" + Counter);

				break;
			case R.id.nextbtn:
				// Wraps forwards: Counter 26 becomes 0 and then 1, so Z is followed by A.
				if (Counter > 25)
				{
					Counter = 0;
				}
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
				}

				Counter += 1;
				System.out.println("======counter=====next" + Counter);
				loadLevel();
				paintView.clear();

				break;

			// Opens the ViewImages screen without changing Counter.
			case R.id.savedImages:
				Intent intent1 = new Intent(
						getApplicationContext(), ViewImages.class);

				startActivity(intent1);

				break;

		}
		if (intent != null)
			startActivity(intent);
	}

	// ------------------------------------------------------------------------------------------//

	/**
	 * Sets up the drawing field, the buttons, the ads and the first letter, and starts the animation of the eyes
	 * 
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_paint);

		// The banner ad is requested right away; saveImage hides and re-shows this view around
		// each capture.
		adView = (AdView) findViewById(R.id.adunit);
		AdRequest bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);

		Display display = getWindowManager().getDefaultDisplay();
		ScreenHelper.init(display);
		paintContainer = (RelativeLayout) findViewById(R.id.paint_rl);

		// The activity is the PaintView's touch listener, so all drawing input passes through
		// onTouch.
		paintView = new PaintView(this);
		paintView.setOnTouchListener(this);
		paintContainer.addView(paintView);

		paint = new Paint();

		// playSound(R.raw.a) below releases this player and plays the A sound on a fresh one.
		mediaPlayer = MediaPlayer.create(DrawingActivity.this, R.raw.a);

		shareButton = (ImageView) findViewById(R.id.share);
		colorButton = (Button) findViewById(R.id.colorbtn);
		thicknessButton = (Button) findViewById(R.id.thicknessbtn);
		undoButton = (ImageView) findViewById(R.id.undobtn);
		redoButton = (ImageView) findViewById(R.id.redobtn);
		homeButton = (ImageView) findViewById(R.id.home_lable);
		nextButton = (ImageView) findViewById(R.id.nextbtn);
		prevButton = (ImageView) findViewById(R.id.prevbtn);

		saveButton = (ImageView) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		
		undoButton.setOnClickListener(this);
		redoButton.setOnClickListener(this);
		

		savedImagesButton = (ImageView) findViewById(R.id.savedImages);
		savedImagesButton.setOnClickListener(this);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// Counts as online when there is an active network that is connected or connecting. It is
		// not rechecked later.
		isOnline = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

		// The pen starts black at 10 dp. strokeWidth is briefly the raw 10 until setPenThickness
		// stores the pixel value.
		paintView.color = Color.BLACK;
		paintView.strokeWidth = 10;
		setPenThickness(10);
		backgroundResId = 0;
		startIndex = 1;

		letterImage = (ImageView) findViewById(R.id.aaa);
		drawImage = (ImageView) findViewById(R.id.draw_a);

		eyeOne = (ImageView) findViewById(R.id.eye1);
		eyeTwo = (ImageView) findViewById(R.id.eye2);

		// One Animation object drives both eyes, so they zoom in step.
		Animation eyeAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);

		eyeOne.startAnimation(eyeAnimation);
		eyeTwo.startAnimation(eyeAnimation);

		letterImage.setImageResource(R.drawable.apple);
		drawImage.setImageResource(R.drawable.adraw);
		playSound(R.raw.a);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		letterImage.setAnimation(anim);
		letterImage.startAnimation(anim);

		interstitialAd = new InterstitialAd(this);
		adRequest = new AdRequest.Builder().build();

		// The ad unit id comes from string resources. The ad is loaded in onResume and loaded
		// again each time it closes, so the next praise dialog can show a fresh one.
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				interstitialAd.loadAd(adRequest);
				// Closing the ad leads to the J or T page, matching what the praise dialog does
				// when no ad is shown.
				showSpecialPage();
			}

			@Override
			public void onAdFailedToLoad(int i)
			{
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
			}
		});

		// Runs 2000 ms with a tick every 1000 ms.
		fadeTimer = new FadeTimer(fadeDurationMillis, fadeIntervalMillis);

		stickerLayer = new RelativeLayout(this);
		// Added after the PaintView, so in paintContainer the fading views draw on top of the
		// strokes.
		paintContainer.addView(stickerLayer);

		// Runs only when backgroundResId is non-zero. It then removes the color, thickness, undo
		// and redo buttons from their LinearLayout parents and lays a full-size background image
		// over paintContainer.
		if (backgroundResId != 0)
		{
			backgroundImage = new ImageView(this);
			backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
			backgroundImage.setBackgroundResource(backgroundResId);
			((LinearLayout) colorButton.getParent()).removeView(colorButton);
			((LinearLayout) thicknessButton.getParent()).removeView(thicknessButton);
			((LinearLayout) undoButton.getParent()).removeView(undoButton);
			((LinearLayout) redoButton.getParent()).removeView(redoButton);
			paintContainer.addView(backgroundImage);
			applyStartIndex(startIndex);
		}

		// The accelerometer listener is registered in onResume and removed in onPause.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		System.currentTimeMillis();

		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		thicknessButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

	}

	// ---------------------------------------------------------------------------------------//

	// ---------------------------onDestroy Method----------------------------------------------//

	@Override
	protected void onDestroy()
	{
		// Releases the player that playSound last created.
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}

	// --------------------------------onPause Method--------------------------------------//

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with the registerListener call in onResume.
		sensorManager.unregisterListener(this);
	}

	// ----------------------------------onResume Method----------------------------------------//

	@Override
	protected void onResume()
	{
		System.out.println("====onresume=====");
		super.onResume();

		// A new interstitial load is requested on every resume.
		interstitialAd.loadAd(adRequest);

		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		ScreenHelper.refresh();
	}

	// ---------------------------------onSensorChanged Method------------------------------------//

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		event.sensor.getType();

	}

	// -------------------------------onStart method ----------------------------------------//

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	// ------------------------------------------------------------------------------------//

	// --------------------------------Stop method--------------------------------------//
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	// -------------------------------Ontouch Method----------------------------------------//

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Coordinates are truncated to whole pixels, for both the PaintView calls and the
		// fading-view margins.
		int x = (int) event.getX();
		int y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Cancelling on touch-down stops a countdown from an earlier stroke, so the sticker
			// layer is not emptied in the middle of a new stroke.
			fadeTimer.cancel();
			((PaintView) v).touchStart(x, y);
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Each move event adds one fading view to stickerLayer, placed by its left and top
			// margins at the touch point. These views pile up until FadeTimer clears them.
			final ImageView fading = (ImageView) createFadingImageView();
			final RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lParams.setMargins(x, y, 0, 0);
			fading.setLayoutParams(lParams);
			stickerLayer.addView(fading);

			((PaintView) v).touchMove(x, y);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// If the timer runs its full 2 seconds without a new touch-down, onFinish removes
			// every fading view.
			fadeTimer.start();
			((PaintView) v).touchUp(x, y);

		}

		// Returning true for every event keeps the down, move and up events of a gesture coming to
		// this listener.
		return true;
	}

	// A CountDownTimer whose only job at the end is to empty stickerLayer; onTick only logs.
	public class FadeTimer extends CountDownTimer
	{
		public FadeTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Removes the fading views, both the hidden ones and any still animating.
			if (stickerLayer.getChildCount() != 0)
			{
				stickerLayer.removeAllViews();
			}
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division drops the fraction, so 1999 ms remaining logs as 1.
			Log.d("FadeTimer", "Timer - " + String.valueOf(millisUntilFinished / 1000));
		}
	}
}
