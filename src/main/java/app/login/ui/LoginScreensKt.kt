@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
@file:JvmName("LoginScreensKt")
package app.login.ui

import app.xtream.AccesoRecordado as AccessRecord
import app.xtream.AccountInfo
import app.xtream.Approved
import app.xtream.Idle
import app.xtream.ParentalControl
import app.xtream.Rejected
import app.xtream.Skipped
import app.xtream.SyncOutcome
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import components.AppDialog
import components.verticalScrollbar
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlinx.coroutines.delay
import kotlinx.serialization.descriptors.SerialDescriptor
import app.theme.AccentColor
import app.theme.BackgroundColor
import app.theme.ButtonText
import app.theme.DangerColor
import app.theme.EmphasisText
import app.theme.SurfaceColor
import app.theme.TextMutedColor
import app.theme.TextPrimaryColor
import app.theme.TextSecondaryColor
import app.theme.TitleText
import app.crash.CrashReporter
import app.crash.DeviceUtils
import coil.network.EmptyNetworkObserver
import coil.network.NetworkObserver
import coil.network.RealNetworkObserver
import kotlin.reflect.KClass
import kotlin.text.BYTE_TO_LOWER_CASE_HEX_DIGITS
import kotlinx.serialization.internal.SerialDescriptorForNullable
import okhttp3.Headers
import okhttp3.internal.format
import okhttp3.internal.isSensitiveHeader

/* Left out, no caller: copy of compose's internal text-selection adjustment; it needs the private BoundaryFunction, snapToWordBoundary and SingleSelectionLayout.info.
fun createSelectionHandles(layout: G.O_2, offsets: G.j_2): G.p_2 {
    // The same crossed flag goes into both handles and into the result.
    val crossed = layout.d() == 1
    val selection = layout.d as G.n_2
    return G.p_2(
        getOffsetForHandle(selection, crossed, true, offsets),
        getOffsetForHandle(selection, crossed, false, offsets),
        crossed
    )
}

fun adjustCursorOffset(layout: G.O_2, selection: G.n_2, handle: G.o_2): G.o_2 {
    var result = handle
    val isStart = layout.b
    val end = selection.c
    val start = selection.b
    val anchor = if (isStart) start else end
    // Both lazies use NONE because they are read only on this call's thread, and they are
    // evaluated only on the branches that need them.
    val anchorLine = lazy(LazyThreadSafetyMode.NONE, G.t_2(anchor, selection))
    val other = if (isStart) end else start
    val snapped = lazy(LazyThreadSafetyMode.NONE, G.s_2(selection, anchor, other, layout, anchorLine))
    // Any handle.c other than 1L takes the snapped value. With 1L, a result is computed only when
    // the anchor moved away from selection.d; otherwise the handle is returned as given.
    if (handle.c != 1L) {
        result = snapped.value as G.o_2
    } else {
        val previousOffset = selection.d
        if (anchor != previousOffset) {
            val textLayout = selection.e as H0.E_2
            val previousLine = textLayout.e(previousOffset)
            if ((anchorLine.value as Number).toInt() != previousLine) {
                result = snapped.value as G.o_2
            } else {
                val handleOffset = handle.b
                val wordRange = textLayout.k(handleOffset)
                // previousOffset of -1 always enters this branch. Otherwise the xor reverses the
                // comparison when start lies after end. Inside the branch, a handle that sits
                // strictly inside its word range (at neither end of wordRange) collapses to the
                // anchor, and one on a word edge takes the snapped value.
                if (previousOffset == -1 || anchor != previousOffset &&
                    (if (isStart xor (start >= end && start > end)) anchor < previousOffset else anchor > previousOffset)
                ) {
                    result = if (handleOffset != (wordRange shr 32).toInt() &&
                        handleOffset != (wordRange and 0xffffffffL).toInt()
                    ) {
                        selection.b(anchor)
                    } else {
                        snapped.value as G.o_2
                    }
                } else {
                    result = selection.b(anchor)
                }
            }
        }
    }
    return result
}

fun getOffsetForHandle(selection: G.n_2, crossed: Boolean, isStartHandle: Boolean, offsets: G.j_2): G.o_2 {
    val range = offsets.a(if (isStartHandle) selection.b else selection.c, selection)
    // The high 32 bits are taken when exactly one of crossed and isStartHandle is true, otherwise
    // the low 32 bits.
    val offset = if (crossed xor isStartHandle) {
        range shr 32
    } else {
        range and 0xffffffffL
    }
    return selection.b(offset.toInt())
}
*/

@Throws(IOException::class)
fun appendValue(builder: StringBuilder, value: Any?, transform: ((Any?) -> CharSequence)?) {
    if (transform != null) {
        builder.append(transform(value))
    } else if (value == null || value is CharSequence) {
        // A null value is appended as the text "null".
        builder.append(value as CharSequence?)
    } else if (value is Char) {
        // A Char is appended as a character, not as its numeric code.
        builder.append(value)
    } else {
        builder.append(value.toString())
    }
}

/* Left out, no caller: copy of compose's internal SelectableInfo/Selection.AnchorInfo code, part of the selection copy above.
fun createSelectionAt(handle: G.o_2, selection: G.n_2, offset: Int): G.o_2 {
    // The handle's c value is carried over unchanged, and only the offset and the value from the
    // layout are new.
    val direction = (selection.e as H0.E_2).a(offset)
    return G.o_2(direction, offset, handle.c)
}
*/

fun checkIndexInRange(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

fun checkHyphenAt(index: Int, s: String) {
    // An index outside s throws StringIndexOutOfBoundsException before the hyphen test is made.
    if (s[index] != '-') {
        val message = "Expected '-' (hyphen) at index $index, but was '${s[index]}'"
        throw IllegalArgumentException(message)
    }
}

fun checkHeaderName(name: String) {
    if (name.isEmpty()) {
        throw IllegalArgumentException("name is empty")
    }
    for (i in name.indices) {
        val c = name[i]
        // Only '!' through '~' are allowed, so spaces, tabs, control characters and non-ASCII
        // characters are all rejected.
        if ('!' > c || c >= '\u007f') {
            throw IllegalArgumentException(
                format("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
            )
        }
    }
}

fun checkIndexInBounds(index: Int, size: Int) {
    // size itself is accepted here, unlike checkIndexInRange. With size 3, index 3 passes here and
    // fails there.
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

fun checkRangeBounds(from: Int, to: Int, size: Int) {
    // The bounds are checked before the order, so a range that is both out of bounds and reversed
    // reports IndexOutOfBoundsException.
    if (from < 0 || to > size) {
        throw IndexOutOfBoundsException("fromIndex: $from, toIndex: $to, size: $size")
    }
    if (from > to) {
        throw IllegalArgumentException("fromIndex: $from > toIndex: $to")
    }
}

fun checkHeaderValue(value: String, name: String) {
    for (i in value.indices) {
        val c = value[i]
        // Unlike names, values may contain tabs and spaces.
        if (c != '\t' && (' ' > c || c >= '\u007f')) {
            // values of sensitive headers are left out of the message
            val message = format("Unexpected char %#04x at %d in %s value", c.code, i, name) +
                (if (isSensitiveHeader(name)) "" else ": $value")
            throw IllegalArgumentException(message)
        }
    }
}

fun serializerDescriptorOrNull(descriptor: SerialDescriptor): KClass<*>? {
    if (descriptor is SerialDescriptorForNullable) {
        // a nullable wrapper has no original descriptor to inspect
        throw NullPointerException()
    }
    return null
}

fun coerceTextRange(maxLength: Int, range: Long): Long {
    val start = (range shr 32).toInt()
    val newStart = start.coerceIn(0, maxLength)
    val end = (range and 0xffffffffL).toInt()
    val newEnd = end.coerceIn(0, maxLength)
    // The same Long is returned when both halves are already within 0..maxLength. Example:
    // maxLength 5 with (2, 9) becomes (2, 5).
    if (newStart == start && newEnd == end) {
        return range
    }
    return packTextRange(newStart, newEnd)
}

fun packTextRange(start: Int, end: Int): Long {
    if (start < 0) {
        throw IllegalArgumentException("start cannot be negative. [start: $start, end: $end]")
    }
    if (end < 0) {
        throw IllegalArgumentException("end cannot be negative. [start: $start, end: $end]")
    }
    // Start goes into the high 32 bits and end into the low 32 bits. Example: packTextRange(3, 7)
    // = 0x0000000300000007 = 12884901895.
    return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
}

/* Left out, no caller: copy of compose's TextRange update on delete; it reads packed ranges through TextRange's internal constructor, a rewrite of every line.
/**
 * Shifts or shrinks [range] so that it stays valid after the text in [deleted] was removed.
 */
fun mergeTextRange(range: Long, deleted: Long): Long {
    var start = H0.G_2.e(range)
    var end = H0.G_2.d(range)
    if (H0.G_2.e(deleted) < H0.G_2.d(range) && H0.G_2.e(range) < H0.G_2.d(deleted)) {
        if (H0.G_2.e(deleted) <= H0.G_2.e(range) && H0.G_2.d(range) <= H0.G_2.d(deleted)) {
            start = H0.G_2.e(deleted)
            end = start
        } else if (H0.G_2.e(range) <= H0.G_2.e(deleted) && H0.G_2.d(deleted) <= H0.G_2.d(range)) {
            // When the deleted text lies inside the range, the start stays and the end moves left
            // by the deleted amount. Example: (2, 10) minus (4, 6) becomes (2, 8).
            end -= H0.G_2.c(deleted)
        } else {
            val deletedStart = H0.G_2.e(deleted)
            // On partial overlap, a range that starts before the deletion is cut at the deletion
            // start. Otherwise it starts at the deletion start and its end moves left.
            if (start >= H0.G_2.d(deleted) || deletedStart > start) {
                end = H0.G_2.e(deleted)
            } else {
                start = H0.G_2.e(deleted)
                end -= H0.G_2.c(deleted)
            }
        }
    } else if (end > H0.G_2.e(deleted)) {
        start -= H0.G_2.c(deleted)
        end -= H0.G_2.c(deleted)
    }
    return packTextRange(start, end)
}
*/

fun parseLoginResponse(text: String, decode: (String) -> AccountInfo?): SyncOutcome {
    // trim() does not remove U+FEFF, so the second pass strips a leading byte order mark together
    // with any whitespace around it.
    val cleaned = text.trim().trim('\ufeff', ' ', '\n', '\r', '\t')
    // The empty check comes before the JSON prefix check so that a blank body counts as a
    // rejection and not as Skipped.
    if (cleaned.isEmpty()) {
        return Rejected(null)
    }
    // anything that is not JSON means the server did not answer properly
    if (!cleaned.startsWith("{") && !cleaned.startsWith("[")) {
        return Skipped.INSTANCE
    }
    // Any Throwable from decode, including errors, is treated like a null result and becomes
    // Rejected(null).
    val info: AccountInfo? = try {
        decode(cleaned)
    } catch (e: Throwable) {
        null
    }
    if (info == null) {
        return Rejected(null)
    }
    // Approved carries the cleaned text, not the raw response.
    return if (info.isUsable) Rejected(info) else Approved(info, cleaned)
}

fun roundOffset(offset: Long): Long {
    val x = Math.round(Float.fromBits((offset shr 32).toInt()))
    return (Math.round(Float.fromBits(offset.toInt())).toLong() and 0xffffffffL) or (x.toLong() shl 32)
}

fun roundDoubleToInt(value: Double): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // The comparisons clamp values beyond the Int range instead of letting them wrap. Example:
    // 3.0e9 gives Int.MAX_VALUE, and infinities clamp too.
    return if (value > Int.MAX_VALUE) {
        Int.MAX_VALUE
    } else if (value < Int.MIN_VALUE) {
        Int.MIN_VALUE
    } else {
        Math.round(value).toInt()
    }
}

fun roundFloatToInt(value: Float): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Math.round rounds halves upward, so -2.5 gives -2. It already saturates at the Int range.
    return Math.round(value)
}

fun roundDoubleToLong(value: Double): Long {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return Math.round(value)
}

/* Left out, no caller: copy of compose's font synthesis (FontSynthesis/FontStyle are value classes with internal constructors, TypefaceHelperMethodsApi28 is internal).
fun resolveTypeface(synthesis: Int, typeface: Any?, font: M0.C_2, weight: M0.z_2, style: Int): Any? {
    // Anything that is not a Typeface is returned untouched.
    if (typeface !is Typeface) {
        return typeface
    }
    var typefaceStyle = 1
    val threshold = M0.z_2.g
    val needsSynthesisBold = (M0.w_2.a(synthesis, 1) || M0.w_2.a(synthesis, 2)) &&
        font.b != weight && weight.a(threshold) >= 0 && font.b.d < threshold.d
    val synthesisItalic = (M0.w_2.a(synthesis, 1) || M0.w_2.a(synthesis, 3)) && !M0.v_2.a(style, font.c)
    if (!synthesisItalic && !needsSynthesisBold) {
        return typeface
    }
    // Below API 28 only the style constants are available: 0 normal, 1 bold, 2 italic, 3 bold
    // italic. The initial 1 is kept when only bold is needed. From API 28 a numeric weight and an
    // italic flag are passed instead.
    return if (Build.VERSION.SDK_INT < 28) {
        val italic = synthesisItalic && M0.v_2.a(style, 1)
        if (italic && needsSynthesisBold) {
            typefaceStyle = 3
        } else if (!needsSynthesisBold) {
            typefaceStyle = if (italic) 2 else 0
        }
        Typeface.create(typeface, typefaceStyle)
    } else {
        val resolvedWeight = if (needsSynthesisBold) weight.d else font.b.d
        val italic = if (synthesisItalic) M0.v_2.a(style, 1) else M0.v_2.a(font.c, 1)
        M0.G_2.a.a(typeface, resolvedWeight, italic)
    }
}
*/

fun headersOf(vararg namesAndValues: String): Headers {
    if (namesAndValues.size % 2 != 0) {
        throw IllegalArgumentException("Expected alternating header names and values")
    }
    // The array is cloned so that trimming does not change the caller's array. Trimming happens
    // before validation, so surrounding whitespace is accepted.
    @Suppress("UNCHECKED_CAST")
    val values = namesAndValues.clone() as Array<String>
    for (i in values.indices) {
        val s = values[i] ?: throw IllegalArgumentException("Headers cannot be null")
        values[i] = s.trim()
    }

    // The even size checked above guarantees i + 1 is in range.
    for (i in 0 until values.size step 2) {
        val name = values[i]
        val value = values[i + 1]
        checkHeaderName(name)
        checkHeaderValue(value, name)
    }
    return Headers.headersOf(*values)
}

fun toImmutableList(list: ArrayList<*>): List<*> {
    val size = list.size
    if (size == 0) {
        return emptyList<Any>()
    } else if (size == 1) {
        return java.util.Collections.singletonList(list[0])
    } else {
        // For more than one element the contents are copied, so later changes to list do not show
        // through.
        return java.util.Collections.unmodifiableList(ArrayList(list))
    }
}

fun toImmutableMap(map: Map<*, *>): Map<*, *> {
    return when (map.size) {
        0 -> emptyMap<Any, Any>()
        1 -> {
            val entry = map.entries.first()
            java.util.Collections.singletonMap(entry.key, entry.value)
        }
        else -> java.util.Collections.unmodifiableMap(LinkedHashMap(map))
    }
}

fun hyphensToString(hyphens: Int): String {
    return if (isFlagEqual(hyphens, 1)) {
        "Hyphens.None"
    } else if (isFlagEqual(hyphens, 2)) {
        "Hyphens.Auto"
    } else if (isFlagEqual(hyphens, Int.MIN_VALUE)) {
        "Hyphens.Unspecified"
    } else {
        "Invalid"
    }
}

@Composable
fun ContinueButtonCard(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .fillMaxWidth(0.5f)
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (focused) AccentColor else SurfaceColor)
            .border(1.dp, AccentColor, RoundedCornerShape(16.dp))
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (focused) Color.Black else TextPrimaryColor,
            style = ButtonText
        )
    }
}

@Composable
fun SessionClosedScreen(
    stamp: String,
    trace: String,
    onContinue: () -> Unit,
    onReset: () -> Unit
) {
    // Back acts as CONTINUAR rather than leaving the screen.
    BackHandler(enabled = true) { onContinue() }
    val scrollState = rememberScrollState()
    val focusRequester = remember { FocusRequester() }
    var focusRequested by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        focusRequested = true
        // requestFocus throws if the requester is not attached yet, and runCatching absorbs that.
        runCatching { focusRequester.requestFocus() }
    }
    val context = LocalContext.current
    // The crash count is read once for the life of this screen. A failed read counts as 0.
    val crashCount = remember {
        runCatching {
            CrashReporter.getCrashPreferences(context).getInt("volcados_seguidos", 0)
        }.getOrDefault(0)
    }
    var showPinDialog by remember { mutableStateOf(false) }
    val resetAction = {
        if (crashCount > 1) {
            onReset()
        } else {
            showPinDialog = true
        }
    }
    var buttonsFocused by remember { mutableStateOf(false) }
    var focusRequests by remember { mutableStateOf(0) }
    // The effect is keyed on the counter, so each PIN cancel re-runs it and returns focus to the
    // buttons unless they already hold it.
    LaunchedEffect(focusRequests) {
        if (focusRequests > 0 && !buttonsFocused) {
            runCatching { focusRequester.requestFocus() }
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(BackgroundColor)
                .padding(24.dp)
        ) {
            Text(text = "LA APP SE CERRO SOLA", color = DangerColor, style = TitleText)
            Text(text = stamp, color = TextSecondaryColor, style = EmphasisText)
            Spacer(Modifier.height(14.dp))
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f)
                    .clip(RoundedCornerShape(6.dp))
                    .background(SurfaceColor)
                    .padding(12.dp)
            ) {
                Text(
                    text = trace,
                    modifier = Modifier.verticalScroll(scrollState).verticalScrollbar(scrollState),
                    color = TextMutedColor,
                    fontSize = 8.sp,
                    fontFamily = FontFamily.Monospace,
                    lineHeight = 11.sp
                )
            }
            Spacer(Modifier.height(16.dp))
            // The modifier reaches only the first card, so focus on the second card leaves
            // buttonsFocused false.
            ButtonRow(
                "CONTINUAR" to onContinue,
                "BORRAR DATOS Y VOLVER A ENTRAR" to resetAction,
                Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged { state ->
                        if (state.hasFocus) {
                            focusRequested = true
                        }
                        buttonsFocused = state.hasFocus
                    }
            )
        }
        if (showPinDialog) {
            PinDialog(
                titulo = "BORRAR DATOS",
                texto = "Escrib\u00ed el PIN para borrar la sesi\u00f3n",
                onAceptar = { pin ->
                    val accepted = ParentalControl.verifyPin(context, pin)
                    if (accepted) {
                        showPinDialog = false
                        onReset()
                    }
                    accepted
                },
                onCancelar = {
                    showPinDialog = false
                    focusRequests++
                }
            )
        }
    }
}

/* Left out, no caller: copy of compose's Density(context), which builds the private DensityWithConverter/LinearFontScaleConverter; Density(context) is the public form.
fun createDensity(context: Context): T0.d_2 {
    val fontScale = context.resources.configuration.fontScale
    return T0.d_2(
        context.resources.displayMetrics.density,
        fontScale,
        U0.b_2.a(fontScale) ?: T0.l_2(fontScale)
    )
}
*/

@Composable
fun PinDialog(
    titulo: String,
    texto: String,
    onAceptar: (String) -> Boolean,
    onCancelar: () -> Unit,
    pinError: String? = "PIN incorrecto",
    isError: Boolean = true
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // This is recomputed only when the configuration changes.
    val isLargeScreen = remember(configuration) { !DeviceUtils.isSmallTablet(context) }
    val focusRequester = remember { FocusRequester() }
    var pin by remember { mutableStateOf("") }
    var showError by remember { mutableStateOf(false) }
    var focusReady by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        runCatching { focusRequester.requestFocus() }
        focusReady = true
    }
    // The PIN is checked once four digits are entered. A rejected PIN is cleared and the error is
    // shown, while acceptance is left to the caller.
    LaunchedEffect(pin) {
        if (pin.length == 4 && !onAceptar(pin)) {
            showError = true
            pin = ""
        }
    }
    val initialLockout = if (isError) ParentalControl.getLockoutSeconds(context) else 0
    // The initial lockout is read on every recomposition, but produceState uses it only when it
    // starts or when isError changes. The loop re-reads the lockout once per second until it
    // reaches 0.
    val lockoutSeconds by produceState(initialValue = initialLockout, isError) {
        if (isError) {
            while (value > 0) {
                delay(1000)
                value = ParentalControl.getLockoutSeconds(context)
            }
        }
    }
    BackHandler(enabled = true) { onCancelar() }
    AppDialog(onCancelar) {
        Column(
            modifier = Modifier
                .background(BackgroundColor)
                .padding(if (isLargeScreen) 24.dp else 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = titulo, color = DangerColor, style = TitleText)
            Text(text = texto, color = TextSecondaryColor, style = ButtonText)
            Spacer(Modifier.height(10.dp))
            Text(text = "*".repeat(pin.length), color = TextPrimaryColor, style = EmphasisText)
            if (showError && pinError != null) {
                Text(text = pinError, color = DangerColor, style = ButtonText)
            }
            if (lockoutSeconds > 0) {
                Text(text = lockoutSeconds.toString(), color = TextMutedColor, style = ButtonText)
            }
            Spacer(Modifier.height(10.dp))
            listOf(
                listOf("1", "2", "3"),
                listOf("4", "5", "6"),
                listOf("7", "8", "9"),
                listOf("<", "0", "X")
            ).forEachIndexed { row, keys ->
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    keys.forEachIndexed { column, key ->
                        KeypadButton(
                            text = key,
                            onClick = {
                                when (key) {
                                    "<" -> pin = pin.dropLast(1)
                                    "X" -> onCancelar()
                                    else -> if (lockoutSeconds <= 0) {
                                        showError = false
                                        pin += key
                                    }
                                }
                            },
                            focusRequester = if (row == 0 && column == 0) focusRequester else null
                        )
                    }
                }
                Spacer(Modifier.height(6.dp))
            }
        }
    }
}

@Composable
fun ButtonRow(
    first: Pair<String, () -> Unit>,
    second: Pair<String, () -> Unit>,
    modifier: Modifier
) {
    Column {
        ContinueButtonCard(first.first, first.second, modifier)
        Spacer(Modifier.height(10.dp))
        ContinueButtonCard(second.first, second.second)
    }
}

@Composable
fun KeypadButton(text: String, onClick: () -> Unit, focusRequester: FocusRequester?) {
    var focused by remember { mutableStateOf(false) }
    // "<" deletes a digit and "X" closes the dialog
    val isAction = text == "<" || text == "X"
    var keyModifier = Modifier
        .size(52.dp, 34.dp)
        .clip(RoundedCornerShape(5.dp))
        .background(
            if (focused && isAction) {
                DangerColor
            } else if (focused) {
                AccentColor
            } else {
                Color(0x14FFFFFF)
            }
        )
        .border(1.dp, if (focused) Color.White else Color(0x33FFFFFF), RoundedCornerShape(5.dp))
    // The focus requester is added before clickable so that it binds to the focus target clickable
    // creates.
    if (focusRequester != null) {
        keyModifier = keyModifier.focusRequester(focusRequester)
    }
    Box(
        modifier = keyModifier
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        val label = if (text == "<") "BORRAR" else if (text == "X") "CERRAR" else text
        Text(
            text = label,
            color = if (focused) Color.Black else TextPrimaryColor,
            style = if (isAction) EmphasisText else ButtonText
        )
    }
}

/* Left out, no caller: copy of compose's internal TextFieldSelectionHandle (internal SelectionHandle, TextFieldSelectionManager and its synthetic lambdas).
@Composable
fun DraggableOverlay(isStartHandle: Boolean, direction: S0.f_2, manager: G.T_2) {
    // Both objects are rebuilt when the handle side or the manager changes, and pointerHandler
    // follows observer.
    val observer: C.z0_2 = remember(isStartHandle, manager) { G.S_2(manager, isStartHandle) }
    val offsetProvider: G.m_2 = remember(manager, isStartHandle) { G.U_2(manager, isStartHandle) }
    val handlesCrossed = H0.G_2.f(manager.j().b)
    val pointerHandler = remember(observer) { G.V_2(observer, null) }
    a3.l_2.j(
        offsetProvider,
        isStartHandle,
        direction,
        handlesCrossed,
        0L,
        SuspendPointerInputElement(observer, null, pointerHandler, 6)
    )
}
*/

/**
 * Every Int converts to Double exactly, so this gives the same result as a == b.
 */
fun isFlagEqual(a: Int, b: Int): Boolean = (a.toDouble() == b.toDouble())

fun isStyleEqual(a: Int, b: Int): Boolean = (a.toDouble() == b.toDouble())

fun isMaskEqual(a: Int, b: Int): Boolean = (a == b)

fun packIntPair(high: Int, low: Int): Long =
    (low.toLong() and 0xFFFFFFFFL) or ((high.toLong() and 0xFFFFFFFFL) shl 32)

fun createNetworkMonitor(context: Context, listener: NetworkObserver.Listener): NetworkObserver {
    var notificationsEnabled = true
    var permissionResult = 0
    val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    if (connectivityManager != null) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 33 && TextUtils.equals(
                "android.permission.POST_NOTIFICATIONS",
                "android.permission.ACCESS_NETWORK_STATE"
            )
        ) {
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            if (sdkInt >= 24) {
                notificationsEnabled = notificationManagerCompat.areNotificationsEnabled()
            } else {
                val appOpsManager = context.getSystemService("appops") as AppOpsManager?
                val applicationInfo: ApplicationInfo = context.applicationInfo
                val packageName = context.applicationContext.packageName
                val uid = applicationInfo.uid
                // failures of the reflective lookup leave notifications treated as enabled
                try {
                    val appOpsManagerClass = Class.forName(AppOpsManager::class.java.name)
                    val checkOpNoThrowMethod: Method = appOpsManagerClass.getMethod(
                        "checkOpNoThrow",
                        Integer.TYPE,
                        Integer.TYPE,
                        String::class.java
                    )
                    val opPostNotificationValue =
                        appOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer::class.java) as Int
                    val postNotificationResult = checkOpNoThrowMethod.invoke(
                        appOpsManager,
                        opPostNotificationValue,
                        uid,
                        packageName
                    ) as Int
                    if (postNotificationResult != 0) {
                        notificationsEnabled = false
                    }
                } catch (exception: ClassNotFoundException) {
                } catch (exception: NoSuchMethodException) {
                } catch (exception: NoSuchFieldException) {
                } catch (exception: InvocationTargetException) {
                } catch (exception: IllegalAccessException) {
                } catch (exception: RuntimeException) {
                }
            }
            if (!notificationsEnabled) {
                permissionResult = -1
            }
        } else {
            // The permission is checked for this process's own pid and uid.
            permissionResult = context.checkPermission(
                "android.permission.ACCESS_NETWORK_STATE",
                Process.myPid(),
                Process.myUid()
            )
        }
        // 0 is the granted permission result. A failure from K1.g falls back to the same A.e_2(3)
        // as having no connectivity manager.
        if (permissionResult == 0) {
            return try {
                RealNetworkObserver(connectivityManager, listener)
            } catch (exception: Exception) {
                EmptyNetworkObserver()
            }
        }
    }
    return EmptyNetworkObserver()
}

fun getLoginErrorMessage(resultado: SyncOutcome, record: AccessRecord?, now: Long, suspended: Boolean): String? {
    return when (resultado) {
        is Approved -> null
        is Idle -> "Sin conexi\u00f3n a Internet"
        is Skipped -> "Servidor Sin Conexi\u00f3n"
        is Rejected -> {
            val account = resultado.account
            var message: String? = null
            if (account != null) {
                // A returned account always yields one of these two messages, so the record and
                // the suspended flag are only consulted when no account came back.
                message = if (account.message.orEmpty().trim().contains("Expired") || account.isExpired()) {
                    "Cuenta Expirada - Cont\u00e1ctese con su Proveedor"
                } else {
                    "Acceso suspendido - Cont\u00e1ctese con su Proveedor"
                }
            }
            if (message == null) {
                message = "No se pudo entrar. Revis\u00e1 el usuario y la contrase\u00f1a; si est\u00e1n bien, la cuenta pudo haber vencido: consult\u00e1 con tu proveedor."
                if (record != null) {
                    val clockOffset = record.desfaseDelServidorSeg
                    if (clockOffset != null) {
                        // the clock offset is only trusted when it is less than a day
                        if (now >= record.cuandoSeg && clockOffset > -86400L && clockOffset < 86400L) {
                            val expiresAt = record.expDate
                            message = if (expiresAt != null && expiresAt <= clockOffset + now) {
                                "Cuenta Expirada - Cont\u00e1ctese con su Proveedor"
                            } else if (suspended) {
                                "Acceso suspendido - Cont\u00e1ctese con su Proveedor"
                            } else {
                                "Usuario o Password Incorrecto"
                            }
                        }
                    }
                }
            }
            message
        }
        else -> null
    }
}

fun isPointInBounds(bounds: Rect, x: Float, y: Float): Boolean {
    // All four edges count as inside.
    val left = bounds.left
    return x <= bounds.right && left <= x && y <= bounds.bottom && bounds.top <= y
}

/* Left out, no caller: copy of compose's internal TextFieldSelectionManager press check (manager.state, visibleBounds, getHandlePosition are internal).
fun isPressInsideLayout(manager: G.T_2, isStartHandle: Boolean): Boolean {
    val state = manager.d
    var inside = false
    // The result is false when the state or its coordinates are null. Otherwise the edges are
    // inclusive, as in isPointInBounds.
    if (state != null) {
        val coordinates = state.c()
        if (coordinates != null) {
            val bounds = a3.l_2.K(coordinates)
            val position = manager.i(isStartHandle)
            val x = f0.c_2.d(position)
            if (bounds.left <= x && x <= bounds.right) {
                val y = f0.c_2.e(position)
                if (bounds.top <= y && y <= bounds.bottom) {
                    inside = true
                }
            }
        }
    }
    return inside
}
*/

var closeIconCache: ImageVector? = null

fun getCloseIcon(): ImageVector {
    // The vector is built on the first call and the cached instance is returned afterwards.
    closeIconCache?.let { return it }
    val builtImageVector = ImageVector.Builder(
        name = "Filled.Close",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false
    ).apply {
        path(
            fill = SolidColor(Color.Black),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(19f, 6.41f)
            lineTo(17.59f, 5f)
            lineTo(12f, 10.59f)
            lineTo(6.41f, 5f)
            lineTo(5f, 6.41f)
            lineTo(10.59f, 12f)
            lineTo(5f, 17.59f)
            lineTo(6.41f, 19f)
            lineTo(12f, 13.41f)
            lineTo(17.59f, 19f)
            lineTo(19f, 17.59f)
            lineTo(13.41f, 12f)
            close()
        }
    }.build()
    closeIconCache = builtImageVector
    return builtImageVector
}

var favoriteIconCache: ImageVector? = null

fun getFavoriteBorderIcon(): ImageVector {
    // The vector is built on the first call and the cached instance is returned afterwards.
    favoriteIconCache?.let { return it }
    val builtImageVector = ImageVector.Builder(
        name = "Filled.FavoriteBorder",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false
    ).apply {
        path(
            fill = SolidColor(Color.Black),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(16.5f, 3f)
            curveToRelative(-1.74f, 0f, -3.41f, 0.81f, -4.5f, 2.09f)
            curveTo(10.91f, 3.81f, 9.24f, 3f, 7.5f, 3f)
            curveTo(4.42f, 3f, 2f, 5.42f, 2f, 8.5f)
            curveToRelative(0f, 3.78f, 3.4f, 6.86f, 8.55f, 11.54f)
            lineTo(12f, 21.35f)
            lineToRelative(1.45f, -1.32f)
            curveTo(18.6f, 15.36f, 22f, 12.28f, 22f, 8.5f)
            curveTo(22f, 5.42f, 19.58f, 3f, 16.5f, 3f)
            close()
            moveTo(12.1f, 18.55f)
            lineToRelative(-0.1f, 0.1f)
            lineToRelative(-0.1f, -0.1f)
            curveTo(7.14f, 14.24f, 4f, 11.39f, 4f, 8.5f)
            curveTo(4f, 6.5f, 5.5f, 5f, 7.5f, 5f)
            curveToRelative(1.54f, 0f, 3.04f, 0.99f, 3.57f, 2.36f)
            horizontalLineToRelative(1.87f)
            curveTo(13.46f, 5.99f, 14.96f, 5f, 16.5f, 5f)
            curveToRelative(2f, 0f, 3.5f, 1.5f, 3.5f, 3.5f)
            curveToRelative(0f, 2.89f, -3.14f, 5.74f, -7.9f, 10.05f)
            close()
        }
    }.build()
    favoriteIconCache = builtImageVector
    return builtImageVector
}

var checkmarkIconCache: ImageVector? = null

var menuIconCache: ImageVector? = null

var searchIconCache: ImageVector? = null

var arrowIconCache: ImageVector? = null

/**
 * Writes two bytes per byte of value, taken from A2.e_2.a, working from byte index 7 - startBit
 * down to 8 - endBit, highest first. With startBit 0 and endBit 8 all eight bytes are used, so 16
 * bytes are written from start, and bytes must have that room. If endBit is not above startBit,
 * nothing is written.
 */
fun packLongToBytes(value: Long, bytes: ByteArray, start: Int, startBit: Int, endBit: Int) {
    var s = start
    var byteStart = 7 - startBit
    val byteEnd = 8 - endBit
    if (byteEnd > byteStart) {
        return
    }
    while (true) {
        val chunk = (value shr (byteStart shl 3) and 0xffL).toInt()
        val entry = BYTE_TO_LOWER_CASE_HEX_DIGITS[chunk]
        bytes[s] = (entry shr 8).toByte()
        bytes[s + 1] = entry.toByte()
        s += 2
        if (byteStart == byteEnd) {
            return
        }
        byteStart--
    }
}

/* Left out, no caller: copy of compose's internal SegmentFinder base; a public class cannot implement the internal interface.
abstract class BoundaryFinder : J0.e_2 {

    override fun g(offset: Int): Int = nextBoundary(offset)

    override fun h(offset: Int): Int = previousBoundary(offset)

    // returns the boundary only when another boundary follows it in the same direction, else -1
    override fun l(offset: Int): Int {
        val boundary = previousBoundary(offset)
        if (boundary == -1) {
            return -1
        }
        return if (previousBoundary(boundary) == -1) -1 else boundary
    }

    /**
     * This is the forward counterpart of l. Both rely on -1 meaning that no boundary exists.
     */
    override fun m(offset: Int): Int {
        val boundary = nextBoundary(offset)
        if (boundary == -1) {
            return -1
        }
        return if (nextBoundary(boundary) == -1) -1 else boundary
    }

    abstract fun previousBoundary(offset: Int): Int

    abstract fun nextBoundary(offset: Int): Int
}
*/
