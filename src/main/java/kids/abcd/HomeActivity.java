/*
 * Home screen that plays looping background music, runs decorative animations, loads a banner ad
 * and routes taps on its image buttons to other screens or to outside pages opened with a view
 * intent. The destinations are the letter, drawing, poem and saved-image screens. onCreate sets
 * everything up and also starts a remote configuration fetch through RemoteConfigManager's
 * singleton. The music player created in onCreate is paused in onPause and onStop, started again
 * in onResume and released in onDestroy. Every tap handled by onClick first stores a true
 * "advalue" flag before choosing a destination.
 */
package kids.abcd;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import apps4kids.abcd.R;

import com.google.android.gms.ads.AdView;

import kids.drawing.ViewImages;
import kids.poems.Levelscreen;
import kids.poems.dynamicsong.RemoteConfigManager;

public class HomeActivity extends Activity implements View.OnClickListener, ComponentCallbacks2 {
	ImageView playButton, poemButton, drawingButton, moreButton, facebookButton, savedImagesButton;

	MediaPlayer bgMusic;
	AnimationDrawable lionAnimation,monkeyAnimation, elephantAnimation, kangarooAnimation, dogAnimation;
	ImageView lionImage, monkeyImage, elephantImage, kangarooImage, dogImage;
	String prefName = "AdPref";
	SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);



		RemoteConfigManager remoteConfigManager = RemoteConfigManager.companion.getSingleton();
		remoteConfigManager.fetch();




		dogImage = (ImageView)findViewById(R.id.dog);
		monkeyImage = (ImageView)findViewById(R.id.monkey);
		elephantImage = (ImageView)findViewById(R.id.elephant);
		lionImage = (ImageView)findViewById(R.id.lion);
		kangarooImage = (ImageView)findViewById(R.id.kangaru);

		playButton = (ImageView)findViewById(R.id.play_imageView);
		playButton.setOnClickListener(this);

		drawingButton = (ImageView)findViewById(R.id.drawing_imageView);
		drawingButton.setOnClickListener(this);

		moreButton = (ImageView)findViewById(R.id.more_imageView);
		moreButton.setOnClickListener(this);

		poemButton = (ImageView)findViewById(R.id.poem_imageview);
		poemButton.setOnClickListener(this);

		facebookButton = (ImageView)findViewById(R.id.facebook);
		facebookButton.setOnClickListener(this);

		savedImagesButton = (ImageView)findViewById(R.id.saved_images);
		// The saved-images button is hidden, but it still gets the shared listener, so it would
		// route to ViewImages if made visible.
		savedImagesButton.setVisibility(View.GONE);
		savedImagesButton.setOnClickListener(this);

		AdView mAdView = (AdView) findViewById(R.id.adunit);
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		bgMusic = MediaPlayer.create(getApplicationContext(), R.raw.bgsound);
		// start is called again in onResume right after creation; calling it on a player that is
		// already playing leaves it playing.
		bgMusic.start();
		bgMusic.setLooping(true);

		ImageView sunanim = (ImageView)findViewById(R.id.anima);
		ImageView sunAnimb = (ImageView)findViewById(R.id.animb);
		ImageView sunanimc = (ImageView)findViewById(R.id.animc);

		// One Animation instance drives all three sun views; its duration is overridden to 3000 ms
		// after loading.
		Animation am = AnimationUtils.loadAnimation(this,R.anim.rotation);

		am.setDuration(3000);
		sunanim.startAnimation(am);
		sunAnimb.startAnimation(am);
		sunanimc.startAnimation(am);

		// Each of these backgrounds must be an AnimationDrawable in the layout, or the cast throws
		// ClassCastException.
		lionAnimation = (AnimationDrawable) lionImage.getBackground();
		lionAnimation.start();
		monkeyAnimation = (AnimationDrawable) monkeyImage.getBackground();
		monkeyAnimation.start();
		elephantAnimation = (AnimationDrawable) elephantImage.getBackground();
		elephantAnimation.start();
		kangarooAnimation = (AnimationDrawable) kangarooImage.getBackground();
		kangarooAnimation.start();
		dogAnimation = (AnimationDrawable)dogImage.getBackground();
		dogAnimation.start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		// This runs for every tap before the switch, so the flag is stored even for targets that
		// keep this screen open.
		prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("advalue", true);
		editor.commit();

		// play_imageView, drawing_imageView, more_imageView and poem_imageview finish this
		// activity after starting the next one; facebook and saved_images leave it below the new
		// screen.
		switch (v.getId()) {
			case R.id.play_imageView:
				intent = new Intent(getApplicationContext(), AlphabetLearn.class);
				startActivity(intent);
				finish();
				break;
			case R.id.drawing_imageView:
				intent = new Intent(getApplicationContext(), DrawingActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.more_imageView:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en"));
				startActivity(intent);
				finish();
				break;
			case R.id.facebook:
				String url = "https://www.facebook.com/example.studio/";
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				break;
			case R.id.saved_images:
				Intent i = new Intent(getApplicationContext(), ViewImages.class);
				startActivity(i);
				break;
			case R.id.poem_imageview:

				Intent i1 = new Intent(getApplicationContext(), Levelscreen.class);
				startActivity(i1);
				finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finishAffinity also closes the activities beneath this one in the task that share its
		// affinity, so back from home closes the app's screens.
		finishAffinity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bgMusic.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bgMusic.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The player is released here and must not be used after this point.
		bgMusic.release();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// onPause has already paused the player by the time onStop runs; pausing again keeps it
		// stopped.
		bgMusic.pause();
		super.onStop();
	}
}
