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
 * to static methods of h_2. sessionId and surfaceId tie this listener to one channel switch and
 * one surface.
 */
public final class PlayerEventForwarder implements Player.Listener {

    public final int sessionId;
    public final int surfaceId;

    public PlayerEventForwarder(int sessionId, int surfaceId) {
        this.sessionId = sessionId;
        this.surfaceId = surfaceId;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        androidx.media3.common.h_2.a(this, audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        androidx.media3.common.h_2.b(this, audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
        androidx.media3.common.h_2.c(this, commands);
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        androidx.media3.common.h_2.d(this, cueGroup);
    }

    @Override
    public final void onCues(List list) {
        androidx.media3.common.h_2.e(this, list);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        androidx.media3.common.h_2.f(this, deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        androidx.media3.common.h_2.g(this, volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        androidx.media3.common.h_2.h(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        androidx.media3.common.h_2.i(this, isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        androidx.media3.common.h_2.j(this, isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        androidx.media3.common.h_2.k(this, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long j) {
        androidx.media3.common.h_2.l(this, j);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        androidx.media3.common.h_2.m(this, mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        androidx.media3.common.h_2.n(this, mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        androidx.media3.common.h_2.o(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        androidx.media3.common.h_2.p(this, playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        androidx.media3.common.h_2.q(this, playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        androidx.media3.common.h_2.r(this, playbackState);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        androidx.media3.common.h_2.s(this, playbackSuppressionReason);
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        androidx.media3.common.h_2.t(this, playbackException);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
        androidx.media3.common.h_2.u(this, playbackException);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        androidx.media3.common.h_2.v(this, playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        androidx.media3.common.h_2.w(this, mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Both onPositionDiscontinuity overloads are forwarded, each to its own method.
        androidx.media3.common.h_2.y(this, oldPosition, newPosition, reason);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        androidx.media3.common.h_2.x(this, reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        androidx.media3.common.h_2.z(this);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        androidx.media3.common.h_2.A(this, repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long j) {
        androidx.media3.common.h_2.B(this, j);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long j) {
        androidx.media3.common.h_2.C(this, j);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        androidx.media3.common.h_2.D(this, shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        androidx.media3.common.h_2.E(this, skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        // Sizes of zero or below are ignored, and the listener stays as it is.
        if (width <= 0 || height <= 0) {
            return;
        }
        PlayerState playerState = PlayerState.instance;
        // Called before the staleness check, so it happens for any positive size, even when this
        // listener is out of date.
        PlayerState.removeListener();
        // A listener from an earlier switch or surface stops here without reloading.
        if (PlayerState.switchCount != this.sessionId || this.surfaceId != PlayerState.currentSurfaceId) {
            return;
        }
        // Reloads the channel only when both the switch count and the surface still match this
        // listener.
        PlayerState.rearmSurface(this.surfaceId, "cambio de tamano: se recarga el canal sobre la superficie nueva");
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        androidx.media3.common.h_2.G(this, timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        androidx.media3.common.h_2.H(this, trackSelectionParameters);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        androidx.media3.common.h_2.I(this, tracks);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        androidx.media3.common.h_2.J(this, videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        androidx.media3.common.h_2.K(this, volume);
    }
}
