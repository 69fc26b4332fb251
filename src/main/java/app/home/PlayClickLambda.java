/*
 * Handles the play action on the detail screen. Depending on the state, it sets playbackState,
 * launches the series player, or starts the player activity for a movie. Kind 0 plays the episode
 * from findResumeEpisode at 0 ms. Any other kind prefers the stored continueEpisode and the saved
 * positions. Both kinds build the movie URL from the current session and the movie in the view
 * model's movieDetailState, not from holder. A movie starts only when holder's movie and that URL
 * are both non-null; otherwise nothing launches.
 */
package app.home;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.xtream.DirectorInfo;
import app.xtream.Episode;
import app.player.EpisodeOrdering;
import app.xtream.Movie;
import app.xtream.SeriesInfo;
import app.xtream.XtreamRepository;

import com.valronia.player.ui.PlayerActivity;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import java.util.Map;

/**
 * kind picks the branch in invoke. holder is the detail state being played. playbackState is set
 * to true when a series has nothing to resume.
 */
public final class PlayClickLambda implements Function0 {
    public final /* synthetic */ int kind;
    public final DetailState holder;
    public final MainViewModel viewModel;
    public final Context context;
    public final MutableState playbackState;

    public /* synthetic */ PlayClickLambda(DetailState detailState, MainViewModel mainViewModel, Context context, MutableState mutableState, int i) {
        this.kind = i;
        this.holder = detailState;
        this.viewModel = mainViewModel;
        this.context = context;
        this.playbackState = mutableState;
    }

    public final Object invoke() {
        // This empty text is the fallback extra when the movie has no detail text.
        String str = "";
        String detailText = null;
        switch (this.kind) {
            case 0:
                DetailState detailState = this.holder;
                Episode findResumeEpisode = detailState.findResumeEpisode();
                MainViewModel mainViewModel = this.viewModel;
                mainViewModel.getClass();
                XtreamRepository access$currentSession = mainViewModel.currentSession();
                String str2;
                Movie movie;
                // If there is no session, or movieDetailState holds no movie, str2 stays null and
                // the movie branch below launches nothing.
                if (access$currentSession != null && (movie = ((DetailState) mainViewModel.movieDetailState.getValue()).movie) != null) {
                    str2 = access$currentSession.buildMovieUrl(movie);
                } else {
                    str2 = null;
                }
                SeriesInfo seriesInfo = detailState.series;
                // A series with no resume episode only sets playbackState to true. Nothing is
                // launched in that case.
                if (seriesInfo != null && findResumeEpisode == null) {
                    this.playbackState.setValue(Boolean.TRUE);
                    break;
                } else {
                    Context context2 = this.context;
                    if (seriesInfo != null && findResumeEpisode != null) {
                        // In this kind, series playback from findResumeEpisode always starts at 0
                        // ms.
                        HomeScreenKt.startSeriesPlayer(mainViewModel, detailState, context2, findResumeEpisode, 0L);
                        break;
                    } else {
                        Movie movie2 = detailState.movie;
                        if (!(movie2 == null || str2 == null)) {
                            Map episodes = EpisodeOrdering.INSTANCE.getEpisodes();
                            // Resets the shared EpisodeOrdering to an empty title, no episodes and
                            // season 1 before a movie starts. This keeps an earlier series'
                            // episodes from carrying into the movie's playback.
                            EpisodeOrdering.INSTANCE.setSeriesTitle("");
                            EpisodeOrdering.INSTANCE.setEpisodes(MapsKt.emptyMap());
                            EpisodeOrdering.INSTANCE.setSeason(1);
                            // The movie key is added to the recent VOD list before the activity is
                            // launched.
                            mainViewModel.addRecentVod(mainViewModel.movieKey(movie2));
                            PlayerActivityCompanion companion = PlayerActivity.Companion;
                            String movieKey = mainViewModel.movieKey(movie2);
                            DirectorInfo directorInfo = detailState.movieDetail;
                            if (directorInfo != null) {
                                detailText = directorInfo.detailText;
                            }
                            String extra = detailText != null ? detailText : str;
                            // The movie starts at 0 ms. The extra carries the detail text, or an
                            // empty string when there is none.
                            context2.startActivity(PlayerActivityCompanion.createIntent(companion, context2, str2, movie2.name, movieKey, 0L, extra, HomeScreenKt.getFilteredItems(movie2), 64));
                            break;
                        }
                    }
                }
                break;
            // Any kind other than 0 resumes: it uses continueEpisode and the stored positions in
            // place of zero.
            default:
                DetailState detailState2 = this.holder;
                Episode episode = detailState2.continueEpisode;
                MainViewModel mainViewModel2 = this.viewModel;
                mainViewModel2.getClass();
                XtreamRepository access$currentSession2 = mainViewModel2.currentSession();
                String str3;
                Movie movie3;
                if (access$currentSession2 != null && (movie3 = ((DetailState) mainViewModel2.movieDetailState.getValue()).movie) != null) {
                    str3 = access$currentSession2.buildMovieUrl(movie3);
                } else {
                    str3 = null;
                }
                SeriesInfo seriesInfo2 = detailState2.series;
                // playbackState is set only when there is neither a continue episode nor a resume
                // episode. Take a series whose continueEpisode is null while findResumeEpisode
                // returns one. It falls through, skips the series call because episode is null,
                // and reaches the movie branch.
                if (seriesInfo2 != null && episode == null && detailState2.findResumeEpisode() == null) {
                    this.playbackState.setValue(Boolean.TRUE);
                    break;
                } else {
                    Context context3 = this.context;
                    if (seriesInfo2 != null && episode != null) {
                        // The series resumes from continuePositionMs, not from the start.
                        HomeScreenKt.startSeriesPlayer(mainViewModel2, detailState2, context3, episode, detailState2.continuePositionMs);
                        break;
                    } else {
                        Movie movie4 = detailState2.movie;
                        if (!(movie4 == null || str3 == null)) {
                            Map episodes2 = EpisodeOrdering.INSTANCE.getEpisodes();
                            EpisodeOrdering.INSTANCE.setSeriesTitle("");
                            EpisodeOrdering.INSTANCE.setEpisodes(MapsKt.emptyMap());
                            EpisodeOrdering.INSTANCE.setSeason(1);
                            mainViewModel2.addRecentVod(mainViewModel2.movieKey(movie4));
                            PlayerActivityCompanion companion2 = PlayerActivity.Companion;
                            String movieKey2 = mainViewModel2.movieKey(movie4);
                            DirectorInfo directorInfo2 = detailState2.movieDetail;
                            if (directorInfo2 != null) {
                                detailText = directorInfo2.detailText;
                            }
                            String extra2 = detailText == null ? "" : detailText;
                            // The movie resumes from moviePositionMs, while kind 0 uses 0 ms.
                            context3.startActivity(PlayerActivityCompanion.createIntent(companion2, context3, str3, movie4.name, movieKey2, detailState2.moviePositionMs, extra2, HomeScreenKt.getFilteredItems(movie4), 64));
                            break;
                        }
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
