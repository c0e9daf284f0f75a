/*
 * Plays one video, whose location comes from the "vidurl" argument, in a PlayerView, with an image
 * laid over it that acts as a play button. onCreateView reads the argument, finds the views and
 * attaches the player. The fragment also listens to that player, so its state and play requests
 * decide whether the image shows. Playback pauses when the fragment pauses or its menu is hidden,
 * and the player is released only in onDestroy, so a recreated view gets the same player.
 */
package jallevel.businessgbdownloader.indactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import jallevel.businessgbdownloader.R;

public class VideoPlayerFragment extends Fragment implements Player.Listener {
    SimpleExoPlayer vidPlayer;
    private ImageView imgVideo;
    /**
     * Stays null when no arguments were set.
     */
    private String vidUrl;
    PlayerView videoFullScreenPlayer = null;

    public VideoPlayerFragment() {
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // A false value pauses playback but keeps the player and its position.
        if (!menuVisible) {
            pausePlayer();
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_video_player, viewGroup, false);

        if (getArguments() != null) {
            vidUrl = getArguments().getString("vidurl");
        }
        imgVideo = inflate.findViewById(R.id.img_video);
        videoFullScreenPlayer = inflate.findViewById(R.id.videoFullScreenPlayer);
        setUpVidPlayer();
        // Tapping the image asks the player to start and hides the image at once, without waiting
        // for a callback.
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vidPlayer.setPlayWhenReady(true);
                imgVideo.setVisibility(View.GONE);
            }
        });

        return inflate;
    }


    private void setUpVidPlayer() {

        initPlayer();
    }

    /**
     * Builds and prepares a player only when none exists, so a new view reuses it as it is;
     * releasePlayer nulls the field, so a later call builds a fresh one.
     */
    private void initPlayer() {
        if (vidPlayer == null) {
            vidPlayer = new SimpleExoPlayer.Builder(getActivity()).build();
            MediaItem mediaItem = MediaItem.fromUri(vidUrl);
            vidPlayer.addMediaItem(mediaItem);
            vidPlayer.prepare();
            vidPlayer.addListener(this);
        }
        videoFullScreenPlayer.setPlayer(vidPlayer);
    }

    private void releasePlayer() {

        if (vidPlayer != null) {
            vidPlayer.release();
            vidPlayer = null;
        }
    }

    /**
     * Only clears play-when-ready; the media stays prepared at its position, so a later tap
     * resumes it.
     */
    private void pausePlayer() {
        if (vidPlayer != null) {
            vidPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * Release happens here, not when the view goes, which is why initPlayer may find a player
     * already built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // At STATE_READY the image shows while the player is not playing, e.g. right after prepare
        // with play-when-ready still false, and hides once it plays.
        if (playbackState == SimpleExoPlayer.STATE_READY) {
            if (vidPlayer.isPlaying()) {
                imgVideo.setVisibility(View.GONE);
            } else {
                imgVideo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // A false value changes nothing here, so pausing does not bring the image back by this
        // path.
        if (playWhenReady) {
            imgVideo.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }


}
