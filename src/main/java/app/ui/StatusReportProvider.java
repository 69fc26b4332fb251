/*
 * Builds one of two Spanish status strings on demand. Kind 0 snapshots global player state into
 * one line: playback state, data received, reader mode, track message, error log, last probe
 * status and rearm count, joined by " · ". It can be headed by the current channel name. Any other
 * kind formats EventLog.recentLog in reverse buffer order, handing a HH:mm:ss formatter and flag
 * to a DispatchingCallback for each entry.
 */
package app.ui;
import kotlin.ResultKt;

import kotlin.jvm.functions.Function0;

import java.text.SimpleDateFormat;
import kotlin.Result;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import androidx.media3.common.Player;
import app.player.DispatchingCallback;
import app.player.EventLog;
import app.player.PlayerState;
import app.player.StreamProbe;
import app.player.TransferTracker;
import app.xtream.LiveChannel;

public final class StatusReportProvider implements Function0 {
    public final int kind;
    public final boolean flag;

    public StatusReportProvider(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        Object exoPlayer;
        String probeSuffix = "";
        switch (this.kind) {
            case 0:
                boolean showChannel = this.flag;
                PlayerState playerState = PlayerState.instance;
                LiveChannel channel = PlayerState.channel;
                String channelLabel = channel != null ? channel.name : null;
                // flag decides whether the channel name heads the report; with flag false or no
                // channel the header is empty.
                String shownLabel = showChannel ? channelLabel : null;
                String header = shownLabel != null ? shownLabel.concat("\n\n") : "";
                try {
                    Player player = PlayerState.player;
                    Integer playbackState = player != null ? Integer.valueOf(player.getPlaybackState()) : null;
                    // States 1 to 4 are the Media3 Player constants STATE_IDLE, STATE_BUFFERING,
                    // STATE_READY and STATE_ENDED; a null player or any other value gives "sin
                    // reproductor".
                    exoPlayer = (playbackState != null && playbackState.intValue() == 1) ? "detenido" : (playbackState != null && playbackState.intValue() == 2) ? "cargando" : (playbackState != null && playbackState.intValue() == 3) ? "listo" : (playbackState != null && playbackState.intValue() == 4) ? "termino" : "sin reproductor";
                } catch (Throwable error) {
                    // A throw while reading the player becomes a Result failure, and the next
                    // check replaces it with fixed text, so the String cast below always succeeds.
                    exoPlayer = ResultKt.createFailure(error);
                }
                if (exoPlayer instanceof Result.Failure) {
                    exoPlayer = "estado ilegible";
                }
                TransferTracker tracker = TransferTracker.shared;
                String transfer;
                if (TransferTracker.started) {
                    // Example: 3,500,000 bytes gives 3417 KB, which is at least 1024, so the text
                    // reads 3 MB by integer division; 500,000 bytes gives 488 KB.
                    long kilobytes = TransferTracker.totalBytes.get() / 1024;
                    transfer = (kilobytes >= 1024 ? (kilobytes / 1024) + " MB" : kilobytes + " KB") + " recibidos";
                } else {
                    transfer = "no conecto";
                }
                String readerLabel = PlayerState.recreate ? "lector tolerante" : "lector normal";
                String trackLabel = PlayerState.statusMessage;
                if (trackLabel == null) {
                    trackLabel = "sin pistas";
                }
                String probeStatus = StreamProbe.lastStatus;
                String lastProbe = StreamProbe.lastStatus;
                // probeSuffix stays empty when no probe status has been recorded.
                if (lastProbe != null) {
                    probeSuffix = " · ".concat(lastProbe);
                }
                // Each optional part carries its own leading separator, so an empty part leaves no
                // stray " · ".
                String errors = PlayerState.statusLog.length() == 0 ? "" : " · " + PlayerState.statusLog;
                String rearmCount = PlayerState.rearmCount != 0 ? " · rearmados de superficie: " + PlayerState.rearmCount : "";
                StringBuilder sb = new StringBuilder();
                sb.append((String) exoPlayer);
                sb.append(" · ");
                sb.append(transfer);
                sb.append(" · ");
                sb.append(readerLabel);
                sb.append(" · ");
                sb.append(trackLabel);
                sb.append(errors);
                sb.append(probeSuffix);
                sb.append(rearmCount);
                return header + sb.toString();
            default:
                boolean flag = this.flag;
                String report;
                EventLog eventLog = EventLog.instance;
                // The buffer is copied and joined while holding the EventLog instance's monitor.
                synchronized (eventLog) {
                    ArrayDeque logBuffer = EventLog.recentLog;
                    if (logBuffer.isEmpty()) {
                        report = "Sin fallos registrados desde que se abrio la app.";
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        List list;
                        // A single entry needs no reversal, so it is copied as is.
                        if (logBuffer.size() <= 1) {
                            list = CollectionsKt.toList(logBuffer);
                        } else {
                            // newest entries first
                            list = CollectionsKt.toMutableList((java.util.Collection) logBuffer);
                            Collections.reverse(list);
                        }
                        // Entries are separated by a blank line; a limit of -1 means no
                        // truncation, so the "..." marker never appears.
                        report = CollectionsKt.joinToString(list, "\n\n", "", "", -1, "...", (kotlin.jvm.functions.Function1) new DispatchingCallback(0, simpleDateFormat, flag));
                    }
                }
                return report;
        }
    }
}
