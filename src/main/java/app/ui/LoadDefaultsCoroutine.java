/*
 * Coroutine body that picks a default movie and series from the first row of the source
 * InfantilState. It takes the first FilaInfantil from getFilas and does nothing if there is none.
 * When both states are still null, it stores that row's first movie in the first state and its
 * first series in the second. create and invoke bind the captures to a new continuation and run
 * the body once, with no suspension.
 */
package app.ui;

import app.home.InfantilState;
import app.home.FilaInfantil;
import app.xtream.Movie;
import app.xtream.SeriesInfo;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadDefaultsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InfantilState $source;
    public final MutableState $first;
    public final MutableState $second;

    public LoadDefaultsCoroutine(InfantilState infantilState, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$source = infantilState;
        this.$first = mutableState;
        this.$second = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadDefaultsCoroutine(this.$source, this.$first, this.$second, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        LoadDefaultsCoroutine loadDefaultsCoroutine = (LoadDefaultsCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loadDefaultsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(obj);
        // firstOrNull gives null for an empty row list, and the check below then ends the body
        // without touching either state.
        FilaInfantil kidsRow = (FilaInfantil) CollectionsKt.firstOrNull(this.$source.getFilas());
        Unit unit = Unit.INSTANCE;
        if (kidsRow == null) {
            return unit;
        }
        // Defaults are filled only when both selections are empty, so an existing choice in either
        // state is kept. For example, a chosen movie with no series leaves the series null.
        if ((Movie) this.$first.getValue() == null && (SeriesInfo) this.$second.getValue() == null) {
            this.$first.setValue((Movie) CollectionsKt.firstOrNull(kidsRow.getPeliculas()));
            // Each firstOrNull can still give null when the row has no movies or no series, so
            // either state may remain null afterwards.
            this.$second.setValue((SeriesInfo) CollectionsKt.firstOrNull(kidsRow.getSeries()));
        }
        return unit;
    }
}
