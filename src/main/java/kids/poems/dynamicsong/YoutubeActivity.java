/*
 * Shows one YouTube video chosen by the "vid" extra, under a toolbar titled with the "title"
 * extra. onCreate reads the player API key and an interstitial flag from remote config and stores
 * the video ID in a static field. It then initializes the player view, whose init listener
 * attaches the logging listeners, sets the minimal style and cues that video. Because the listener
 * reads the static videoId, that field must be set before initialize is called.
 */
package kids.poems.dynamicsong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ads.AdManager;

import apps4kids.abcd.R;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeActivity extends YouTubeBaseActivity
{


    /**
     * Replaced in onCreate by the "youtubeAPIKey" remote config value before the player is
     * initialized.
     */
    public String apiKey = "";
    /**
     * Static, so it is shared by every instance of this activity; each onCreate overwrites it.
     */
    public static String videoId;

    /**
     * Only onPaused logs. Every other playback callback is empty.
     */
    private YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPaused() {
            Log.d("Youtube", "Paused");
        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean buffering) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };

    /**
     * Only onError does anything: it logs the reason.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason e) {
            Log.d("Youtube", "Error occurred " + e);
        }
    };

    YouTubePlayerView playerView;

    public YouTubePlayer.OnInitializedListener createInitListener() {
        return new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult perror) {
                // A null result returns without any message to the user.
                if (perror == null)
                    return;
                Log.d("Youtube", "Error occurred on Initialization,Called on onInitializationFailure"+perror.toString());
                // isUserRecoverableError() picks between the result's own error dialog (request code
                // 1) and a generic toast.
                if (perror.isUserRecoverableError()) {
                    perror.getErrorDialog(YoutubeActivity.this, 1).show();
                } else {
                    Toast.makeText(getApplicationContext(), "An Error occurred in Youtube Initialization, Check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // Listeners are attached before the video is cued, so its loading events and
                // errors reach them.
                player.setPlayerStateChangeListener(playerStateListener);
                player.setPlaybackEventListener(playbackListener);
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                // A restored player keeps its own state, so the video is cued only on a fresh
                // start.
                if (!wasRestored && player != null) {
                    // cueVideo loads the video without starting playback.
                    player.cueVideo(videoId);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        Intent intent=getIntent();
        Toolbar topToolbar = (Toolbar) findViewById(R.id.toolbar);
        topToolbar.setTitle(intent.getStringExtra("title"));
        // The toolbar's navigation icon acts like the back button.
        topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both values come from the shared remote config, so they reflect the last activated fetch
        // or the XML defaults.
        boolean showAd = RemoteConfigManager.companion.getSingleton().getConfig().getBoolean("showAdOnYoutubeScreen");
        apiKey = RemoteConfigManager.companion.getSingleton().getConfig().getString("youtubeAPIKey");

        if(showAd)
        {
            AdManager.showInterstitial(this,null);
        }
        videoId=intent.getStringExtra("vid");
        // A failure while finding or initializing the player shows a toast and closes the
        // activity.
        try {
            playerView= (YouTubePlayerView) findViewById(R.id.youtube_player);
            playerView.initialize(apiKey, createInitListener());
        }catch(Exception e)
        {
            Toast.makeText(YoutubeActivity.this,"Unable to start youtube video,Try Again.",Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
