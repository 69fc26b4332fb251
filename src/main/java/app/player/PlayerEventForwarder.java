/*
 * Player listener whose only behaviour of its own is reacting to the output surface getting a real
 * size. On a positive width and height it calls PlayerState.removeListener. It then checks that
 * its two ids still match PlayerState's current switch count and attachSequence, and only then
 * asks PlayerState to rearm that surface, which reloads the channel on it. The ids are fixed at
 * construction, so a listener left over from an earlier switch or surface does nothing.
 */
package app.player;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

/**
 * Every callback except onSurfaceSizeChanged forwards its arguments unchanged, with this listener,
 * to the default methods of Player.Listener. sessionId and surfaceId tie this listener to one channel switch and
 * one surface.
 */
public final class PlayerEventForwarder implements Player.Listener {

    /**
     * Switch count captured at creation. It is compared with PlayerState's current switch count,
     * so a later channel switch makes this listener ignore resizes.
     */
    public final int sessionId;
    /**
     * Surface attach sequence captured at creation. It must equal PlayerState.attachSequence for a
     * resize to rearm, so a listener tied to a replaced surface has no effect.
     */
    public final int surfaceId;

    public PlayerEventForwarder(int sessionId, int surfaceId) {
        this.sessionId = sessionId;
        this.surfaceId = surfaceId;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    /**
     * Older overload that receives cues as a plain list. The CueGroup overload above carries the
     * same cues in the newer form.
     */
    @Override
    public final void onCues(List list) {
        Player.Listener.super.onCues(list);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        // The player calls this after the individual callbacks of one batch, passing the set of
        // events that occurred. Nothing in this class reads that set.
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    /**
     * Older name for the loading callback. onIsLoadingChanged reports the same flag.
     */
    @Override
    public final void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long j) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(j);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Receives each playback error. onPlayerErrorChanged below also fires when the error is
     * cleared, with null.
     */
    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        Player.Listener.super.onPlayerError(playbackException);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
        Player.Listener.super.onPlayerErrorChanged(playbackException);
    }

    /**
     * Older combined callback that reports playWhenReady and playback state together.
     * onPlayWhenReadyChanged and onPlaybackStateChanged carry the same values separately.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    /**
     * Single-argument form without position details. The three-argument overload above carries the
     * old and new positions.
     */
    @Override
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long j) {
        Player.Listener.super.onSeekBackIncrementChanged(j);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long j) {
        Player.Listener.super.onSeekForwardIncrementChanged(j);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        // A zero or negative width or height returns before removeListener is called. A 1920x0
        // report is ignored the same way as 0x0.
        if (width <= 0 || height <= 0) {
            return;
        }
        PlayerState playerState = PlayerState.instance;
        // This runs before the staleness check, so it happens for every positive size, including
        // sizes reported to a stale listener that then rearms nothing.
        PlayerState.removeListener();
        // Both ids must still be current. A later channel switch changes the switch count, and a
        // newer surface attach changes attachSequence. Example: sessionId 4 against a current
        // switch count of 5 returns here without rearming.
        if (PlayerState.INSTANCE.getSwitchCount() != this.sessionId || this.surfaceId != PlayerState.attachSequence) {
            return;
        }
        // Passes this listener's surfaceId, already checked equal to attachSequence, together with
        // a log message saying the channel is reloaded on the new surface.
        PlayerState.rearmSurface(this.surfaceId, "cambio de tamano: se recarga el canal sobre la superficie nueva");
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // Reports the decoded video size, not the output surface size. Only onSurfaceSizeChanged
        // triggers a rearm.
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }
}
