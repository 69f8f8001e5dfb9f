// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves: a view whose initialize succeeds at once and hands over a player that plays
// nothing; it records the video id it is given and reports it loaded.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private StandInPlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the key and succeeds synchronously, never as restored, while the API binds to the
     * YouTube app and reports later, possibly as a failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new StandInPlayer();
        listener.onInitializationSuccess(this, player, false);
    }

    /** The player handed over by initialize (null before); for tests. */
    public StandInPlayer getPlayer() {
        return player;
    }

    /** The player this view hands over. */
    public static final class StandInPlayer implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private String videoId;

        StandInPlayer() {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        /**
         * The listener is dropped, so no playback events ever arrive.
         */
        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        /** Records the video id and tells the state listener, if any, that it loaded. */
        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            if (stateListener != null) {
                stateListener.onLoaded(videoId);
            }
        }

        /** The id last given to cueVideo, or null; for tests. */
        public String getVideoId() {
            return videoId;
        }
    }
}
