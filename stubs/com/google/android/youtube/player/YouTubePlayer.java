// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves: the player interface and its listener types.
package com.google.android.youtube.player;

/**
 * Only these four methods are declared, while the API's player also has loadVideo, play and pause.
 */
public interface YouTubePlayer {
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStyle(PlayerStyle style);

    /** Cues the video with the given id. */
    void cueVideo(String videoId);

    /** What initializes players (YouTubePlayerView is one). */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /** Why playback failed; the stand-in never fails, so there are no reasons. */
    enum ErrorReason {
    }

    enum PlayerStyle {
        /**
         * Only MINIMAL is declared; the API also has DEFAULT and CHROMELESS.
         */
        MINIMAL
    }
}
