/*
 * Draws the controls layered over live-TV playback: an info layer with buttons, a sliding list of
 * channels or categories, and an audio track panel. PlayerOverlay holds one panel state that
 * decides which layer shows, and keeps the last input time in a one-slot array so an idle loop can
 * hide the info layer after five seconds. Channel up and down keys go through zapChannel, which
 * either commits a step at once or, on rapid or held presses, keeps it as a pending channel that
 * is committed 450 ms after the last change. ListPanel, AudioPanel and the info layer each request
 * focus on their current or first row when shown, so a D-pad can drive them without touch. Each
 * button keeps a focused flag from onFocusChanged that drives its colors or scale.
 */
@file:JvmName("ChannelPickerKt")

package app.ui

import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.CategoryCount
import coil.compose.AsyncImage
import controls.BackButtonOverlay
import app.crash.DeviceUtils
import kotlinx.coroutines.delay
import app.xtream.EpgProgram
import app.xtream.LiveChannel
import app.player.PlayerState
import app.player.TrackPreferences
import app.theme.Accent
import app.theme.AppFontFamily
import app.theme.ChannelTitleStyle
import app.theme.Highlight
import app.theme.LabelStyle
import app.theme.NowPlayingStyle
import app.theme.SectionStyle
import app.theme.TextPrimary
import app.theme.TextSecondary

/**
 * Header text of the list panel, such as the panel title.
 */
val HeaderStyle = TextStyle(fontSize = 10.5.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily)

/**
 * Text of every OptionRow.
 */
val OptionStyle = TextStyle(fontSize = 9.5.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)

/**
 * The trailing number an OptionRow shows when its count is above zero.
 */
val CountStyle = TextStyle(fontSize = 7.5.sp, fontWeight = FontWeight.Medium, fontFamily = AppFontFamily)

/**
 * A 26 dp icon button whose only focus feedback is a 10% grow and the accent tint, since the click
 * uses no indication.
 */
@Composable
fun ScreenButton(onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // The clickable overload that accepts a null indication also takes an interaction source;
    // passing null indication removes the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(26.dp)
            .onFocusChanged { focused = it.isFocused }
            .clickable(interactionSource = interactionSource, indication = null) { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(2131034219),
            contentDescription = "Pantalla",
            modifier = Modifier
                .size(24.dp)
                .graphicsLayer {
                    // At 1.1 the 24 dp icon draws at about 26.4 dp; graphicsLayer scales at draw
                    // time, so the 26 dp box and its neighbours keep their layout.
                    val scale = if (focused) 1.1f else 1f
                    scaleX = scale
                    scaleY = scale
                },
            tint = if (focused) Accent else Color.White.copy(alpha = 0.55f),
        )
    }
}

/**
 * Pill-shaped text button: translucent black with a light border at rest, accent fill and border
 * with black text while focused. The caller's modifier starts the chain, so its alignment, padding
 * and focus requester wrap the pill's clip and background.
 */
@Composable
fun PillButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .height(26.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(if (focused) Accent else Color(0x66000000))
            .border(1.dp, if (focused) Accent else Color(0x8CFFFFFF), RoundedCornerShape(4.dp))
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (focused) Color.Black else TextPrimary,
            style = LabelStyle,
        )
    }
}

/**
 * Left side panel that lists either categories or the channels of the selected category, depending
 * on showCategories. Whenever its lists, mode or window focus change it scrolls to the current
 * entry and gives it focus, unless focus is already inside the panel. A picked category is
 * remembered in pendingCategory until selectedCategory from the caller matches it.
 */
@Composable
fun ListPanel(
    showCategories: Boolean,
    subtitle: String,
    selectedCategory: String,
    categories: List<CategoryCount>,
    channels: List<LiveChannel>,
    lockedCategories: Set<String>,
    selectedChannelNum: Int?,
    onShowCategories: () -> Unit,
    onCategory: (CategoryCount) -> Unit,
    onChannel: (LiveChannel) -> Unit,
    onClose: () -> Unit,
) {
    // Attached to exactly one row: the placeholder row when the list counts as empty, otherwise
    // the row at initialIndex.
    val focusRequester = remember { FocusRequester() }
    val listState = rememberLazyListState()
    var panelFocused by remember { mutableStateOf(false) }
    // Used as an effect key, so when the window regains focus the scroll and focus request run
    // again.
    val windowFocused = LocalWindowInfo.current.isWindowFocused
    var pendingCategory by remember { mutableStateOf<String?>(null) }

    // indexOfFirst returns -1 when the selected category name or channel number is absent, for
    // example when selectedChannelNum is null; coercing to 0 then focuses the first row.
    val initialIndex = remember(showCategories, channels, selectedChannelNum, categories, selectedCategory) {
        if (showCategories) {
            categories.indexOfFirst { it.category.name == selectedCategory }.coerceAtLeast(0)
        } else {
            channels.indexOfFirst { it.num == selectedChannelNum }.coerceAtLeast(0)
        }
    }
    // While another category is still loading, the current channel list is not shown
    val browsingOther = !showCategories && pendingCategory != null && pendingCategory != selectedCategory
    // When true, a single "Sin resultados" row is shown, which carries the focus requester and
    // closes the panel on click.
    val empty = if (showCategories) {
        categories.isEmpty()
    } else {
        channels.isEmpty() || browsingOther
    }

    // Scrolling first puts the row that holds the focus requester into the lazy list's composed
    // window before focus is requested.
    LaunchedEffect(showCategories, initialIndex, channels, categories, windowFocused) {
        if (!empty) {
            listState.scrollToItem(initialIndex)
        }
        // Skipping the request while a row inside the panel is focused keeps the user's place when
        // the lists change under them.
        if (!panelFocused) {
            focusRequester.requestFocus()
        }
    }

    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Recomputed only on a configuration change; when true the panel takes 28.8% of the width
    // instead of 24%.
    val compact = remember(configuration) { DeviceUtils.isSmallTablet(context) }

    // hasFocus is true while any row inside has focus, which is what panelFocused needs;
    // focusGroup keeps D-pad moves grouped inside the panel.
    Column(
        modifier = Modifier
            .fillMaxWidth(if (compact) 0.288f else 0.24f)
            .fillMaxHeight()
            .background(Brush.horizontalGradient(listOf(Color(0xF0000000), Color(0xB3000000))))
            .onFocusChanged { panelFocused = it.hasFocus }
            .focusGroup(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.horizontalGradient(listOf(Color(0xE6151515), Color(0x00151515))))
                .padding(start = 18.dp, top = 12.dp, end = 12.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = if (showCategories) "CATEGORÍAS" else "CANALES",
                modifier = Modifier.weight(1f),
                color = TextPrimary,
                style = HeaderStyle,
            )
            // Closes only the panel; PlayerOverlay maps this to returning to no panel.
            CloseButton(onClose)
        }
        // Channel mode shows an emphasized row that switches to categories; category mode shows
        // the subtitle, uppercased and cut to one line.
        if (!showCategories) {
            OptionRow(
                text = "VER CATEGORÍAS",
                emphasized = true,
                onClick = onShowCategories,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            )
        } else {
            Text(
                text = subtitle.uppercase(),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                color = TextSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SectionStyle,
            )
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            if (empty) {
                item {
                    OptionRow(
                        text = "Sin resultados",
                        onClick = onClose,
                        modifier = Modifier.focusRequester(focusRequester),
                    )
                }
            } else if (showCategories) {
                // The row whose name equals selectedCategory is highlighted, and rows whose name
                // is in lockedCategories show a lock icon.
                itemsIndexed(categories) { index, item ->
                    OptionRow(
                        text = item.category.name,
                        locked = item.category.name in lockedCategories,
                        current = item.category.name == selectedCategory,
                        onClick = {
                            pendingCategory = item.category.name
                            onCategory(item)
                        },
                        modifier = if (index == initialIndex) Modifier.focusRequester(focusRequester) else Modifier,
                    )
                }
            } else {
                // Channel rows show the channel icon as a logo and highlight the channel whose num
                // equals selectedChannelNum.
                itemsIndexed(channels) { index, item ->
                    OptionRow(
                        text = item.name,
                        logo = item.icon,
                        current = item.num == selectedChannelNum,
                        onClick = { onChannel(item) },
                        modifier = if (index == initialIndex) Modifier.focusRequester(focusRequester) else Modifier,
                    )
                }
            }
        }
    }
}

/**
 * One 27 dp list row. The background is picked in the order focused, emphasized, plain; the text
 * is black when focused, Highlight when current, otherwise TextPrimary. The caller's modifier
 * starts the chain, so a focus requester passed in attaches to the row itself.
 */
@Composable
fun OptionRow(
    text: String,
    logo: String? = null,
    count: Int = 0,
    locked: Boolean = false,
    emphasized: Boolean = false,
    current: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    var focused by remember { mutableStateOf(false) }
    val background = if (focused) {
        Brush.horizontalGradient(listOf(Accent, Accent.copy(alpha = 0.55f)))
    } else if (emphasized) {
        Brush.horizontalGradient(listOf(Color(0xE62E2E2E), Color(0x332E2E2E)))
    } else {
        Brush.horizontalGradient(listOf(Color(0xCC121212), Color(0x26121212)))
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(27.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(background)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logo is loaded asynchronously from the string given; a null logo drops both the
        // image and its spacer.
        if (logo != null) {
            AsyncImage(
                model = logo,
                contentDescription = null,
                modifier = Modifier.size(21.dp, 16.dp),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.width(8.dp))
        }
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = if (focused) Color.Black else if (current) Highlight else TextPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = OptionStyle,
        )
        // The lock icon turns black with the text when the row is focused, to stay readable on the
        // accent background.
        if (locked) {
            Spacer(Modifier.width(6.dp))
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = "Con candado",
                modifier = Modifier.size(12.dp),
                tint = if (focused) Color.Black else TextSecondary,
            )
        }
        // A count of zero or less shows nothing.
        if (count > 0) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = count.toString(),
                color = if (focused) Color.Black else TextSecondary,
                style = CountStyle,
            )
        }
    }
}

/**
 * Round 22 dp close button: a corner radius of 11 dp, half the size, makes it a circle, filled
 * with the accent only while focused.
 */
@Composable
fun CloseButton(onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .size(22.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(if (focused) Accent else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Cerrar",
            modifier = Modifier.size(15.dp),
            tint = if (focused) Color.Black else TextPrimary,
        )
    }
}

/**
 * Root of the playback overlay. The panel state picks the layer: the info layer only when it is
 * OverlayPanel.Ninguno, the list for Canales or Categorias, the audio panel for Audio. Focus moves
 * between the info button and the root box as the info layer shows and hides, so channel keys keep
 * reaching the root's key handler.
 */
@Composable
fun PlayerOverlay(
    channel: LiveChannel?,
    program: EpgProgram?,
    categorias: List<CategoryCount>,
    canales: List<LiveChannel>,
    lockedCategories: Set<String>,
    subtitle: String,
    selectedCategory: String,
    onElegirCategoria: (CategoryCount) -> Unit,
    onElegirCanal: (LiveChannel) -> Unit,
    onSalir: () -> Unit,
    onOpenChannels: () -> Unit,
    onPantalla: (() -> Unit)?,
) {
    var panel by remember { mutableStateOf(OverlayPanel.Ninguno) }
    var infoVisible by remember { mutableStateOf(true) }
    // A remembered one-element array rather than state, so writing it on every key and pointer
    // event neither recomposes nor restarts the idle effect, which reads it directly.
    val lastInteraction = remember { longArrayOf(SystemClock.uptimeMillis()) }
    val rootFocus = remember { FocusRequester() }
    val infoFocus = remember { FocusRequester() }
    var infoFocused by remember { mutableStateOf(false) }
    var rootFocused by remember { mutableStateOf(false) }

    // Hides the channel info after a while without input
    LaunchedEffect(infoVisible, panel) {
        if (infoVisible && panel == OverlayPanel.Ninguno) {
            // Example: input at 0 and a check at 0 wait 5000 ms; an input at 3000 makes the check
            // at 5000 see idle 2000 and wait 3000 more; at 8000 idle is 5000 and the layer hides.
            while (true) {
                val idle = SystemClock.uptimeMillis() - lastInteraction[0]
                if (idle >= 5000L) {
                    infoVisible = false
                    break
                }
                delay(5000L - idle)
            }
        }
    }
    // Opening or closing a panel counts as input, so after a panel closes the info layer gets a
    // full five seconds.
    LaunchedEffect(panel) {
        lastInteraction[0] = SystemClock.uptimeMillis()
    }
    // Any change of channel number shows the info layer again.
    LaunchedEffect(channel?.num) {
        infoVisible = true
    }
    // With no panel open, focus goes to the VER CANALES button while the info layer is visible and
    // to the root box while it is hidden; the flags avoid repeating a request that already holds.
    LaunchedEffect(infoVisible, panel) {
        if (panel == OverlayPanel.Ninguno) {
            if (infoVisible) {
                if (!infoFocused) {
                    infoFocus.requestFocus()
                }
            } else if (!rootFocused) {
                rootFocus.requestFocus()
            }
        }
    }
    // Always enabled: the first back press closes an open panel, the next one calls onSalir.
    BackHandler(enabled = true) {
        if (panel != OverlayPanel.Ninguno) {
            panel = OverlayPanel.Ninguno
        } else {
            onSalir()
        }
    }

    // A channel chosen during rapid zapping but not yet committed; the info layer already shows
    // it.
    var pendingChannel by remember { mutableStateOf<LiveChannel?>(null) }
    // Time of the last commit; presses within 450 ms of it count as rapid.
    val lastZap = remember { longArrayOf(0L) }
    // The last channel committed by zapping, used as the base for rapid steps before the channel
    // parameter reflects it.
    val lastZapped = remember { arrayOfNulls<LiveChannel>(1) }
    // Once the caller reports a new channel, stepping falls back to that channel as its base.
    LaunchedEffect(channel?.num) {
        lastZapped[0] = null
    }
    // Commits a channel that was chosen during rapid zapping
    LaunchedEffect(pendingChannel?.num) {
        // Keyed on the pending number, so each new target cancels the running delay and starts 450
        // ms anew; only the last target of a burst is committed.
        val target = pendingChannel ?: return@LaunchedEffect
        delay(450L)
        pendingChannel = null
        // Stamping the commit time makes a press within 450 ms of this commit deferred as well.
        lastZap[0] = SystemClock.uptimeMillis()
        // A burst that lands back on the current channel commits nothing.
        if (channel == null || target.num != channel.num) {
            lastZapped[0] = target
            onElegirCanal(target)
        }
    }

    // Steps through the channel list; presses closer than 450 ms are only collected and committed later
    fun zapChannel(step: Int, deferred: Boolean) {
        // With no channels there is nothing to step through and nothing changes.
        if (canales.isEmpty()) {
            return
        }
        val now = SystemClock.uptimeMillis()
        val rapid = now - lastZap[0] < 450L
        // The base is the pending channel, else the last zapped channel if the press is rapid,
        // else the current channel.
        val base = pendingChannel ?: (if (rapid) lastZapped[0] else null) ?: channel
        // A null base or one not in the list gives -1, which leads to the first channel.
        val index = canales.indexOfFirst { base != null && it.num == base.num }
        val targetIndex = if (index < 0) {
            0
        } else {
            (canales.size + (index + step) % canales.size) % canales.size
        }
        val target = canales[targetIndex]
        infoVisible = true
        // Commits at once only for a single press: nothing pending, not within 450 ms of the last
        // commit, and not a key repeat.
        if (pendingChannel == null && !rapid && !deferred) {
            lastZap[0] = now
            // With a single channel the step lands on the current one, so nothing is sent.
            if (channel != null && target.num == channel.num) {
                return
            }
            lastZapped[0] = target
            onElegirCanal(target)
            return
        }
        // Any other case is deferred to the commit effect above.
        pendingChannel = target
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent { event ->
                lastInteraction[0] = SystemClock.uptimeMillis()
                // Key-up events and any key while a panel is open fall through, so the panels
                // handle their own navigation.
                if (event.type != KeyEventType.KeyDown || panel != OverlayPanel.Ninguno) {
                    false
                } else {
                    when (event.key) {
                        Key.ChannelUp -> {
                            // A repeat count above zero means the key is held, so the step is
                            // deferred.
                            zapChannel(1, event.nativeKeyEvent.repeatCount > 0)
                            true
                        }
                        Key.ChannelDown -> {
                            zapChannel(-1, event.nativeKeyEvent.repeatCount > 0)
                            true
                        }
                        else -> if (!infoVisible) {
                            // While the info layer is hidden, another key only reveals it and is
                            // consumed, so it does not act on buttons the user cannot see.
                            infoVisible = true
                            true
                        } else {
                            false
                        }
                    }
                }
            }
            .pointerInput(Unit) {
                // Taps toggle the info layer only when no panel is open.
                detectTapGestures {
                    if (panel == OverlayPanel.Ninguno) {
                        infoVisible = !infoVisible
                    }
                }
            }
            .pointerInput(Unit) {
                // Watches every pointer event without consuming it, so touch input also resets the
                // idle timer.
                awaitPointerEventScope {
                    while (true) {
                        awaitPointerEvent()
                        lastInteraction[0] = SystemClock.uptimeMillis()
                    }
                }
            }
            .focusRequester(rootFocus)
            .onFocusChanged { rootFocused = it.isFocused }
            .focusable(),
    ) {
        AnimatedVisibility(
            visible = infoVisible && panel == OverlayPanel.Ninguno,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Shows the pending channel during zapping, so the name changes before the channel is
            // committed.
            InfoOverlay(
                channel = pendingChannel ?: channel,
                program = program,
                focusRequester = infoFocus,
                modifier = Modifier.onFocusChanged { infoFocused = it.hasFocus },
                onVerCanales = {
                    onOpenChannels()
                    panel = OverlayPanel.Canales
                },
                onAudio = { panel = OverlayPanel.Audio },
                onPantalla = onPantalla,
            )
        }
        AnimatedVisibility(
            visible = panel == OverlayPanel.Canales || panel == OverlayPanel.Categorias,
            enter = slideInHorizontally(initialOffsetX = { -it }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { -it }) + fadeOut(),
        ) {
            // selectedChannelNum comes from the committed channel, not the pending one.
            ListPanel(
                showCategories = panel == OverlayPanel.Categorias,
                subtitle = subtitle,
                selectedCategory = selectedCategory,
                categories = categorias,
                channels = canales,
                lockedCategories = lockedCategories,
                selectedChannelNum = channel?.num,
                onShowCategories = { panel = OverlayPanel.Categorias },
                onCategory = {
                    onElegirCategoria(it)
                    panel = OverlayPanel.Canales
                },
                onChannel = {
                    onElegirCanal(it)
                    panel = OverlayPanel.Ninguno
                },
                onClose = { panel = OverlayPanel.Ninguno },
            )
        }
        // The audio panel appears and disappears without animation.
        if (panel == OverlayPanel.Audio) {
            AudioPanel(onClose = { panel = OverlayPanel.Ninguno })
        }
        // The lambda given first clears the panel before calling onSalir.
        BackButtonOverlay(
            {
                panel = OverlayPanel.Ninguno
                onSalir()
            },
            null,
        )
    }
}

/**
 * Lists the player's tracks from TrackPreferences with a type argument of 1, and on click selects
 * one with C.TRACK_TYPE_AUDIO by its id, then closes. An empty list is read again once after 500
 * ms; if it is still empty, a placeholder row that closes the panel is shown.
 */
@Composable
fun AudioPanel(onClose: () -> Unit) {
    var tracks by remember { mutableStateOf(TrackPreferences.listTracksOfType(PlayerState.player, 1)) }
    val focusRequester = remember { FocusRequester() }
    var focused by remember { mutableStateOf(false) }
    // Only the first row carries this modifier, so focused tells whether that row already has
    // focus before the effect requests it.
    val firstItemModifier = Modifier.onFocusChanged { focused = it.isFocused }
    LaunchedEffect(Unit) {
        if (tracks.isEmpty()) {
            delay(500L)
            tracks = TrackPreferences.listTracksOfType(PlayerState.player, 1)
        }
        if (!focused) {
            focusRequester.requestFocus()
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd,
    ) {
        // A dimmed backdrop over the whole player; tapping it closes the panel.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x99000000))
                .pointerInput(Unit) {
                    detectTapGestures { onClose() }
                },
        )
        // Anchored at the bottom end, above and beside the AUDIO button of the info layer.
        Column(
            modifier = Modifier
                .padding(end = 26.dp, bottom = 60.dp)
                .width(220.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xF20A0C12))
                .border(1.dp, Accent, RoundedCornerShape(8.dp))
                .padding(12.dp)
                .focusGroup(),
        ) {
            Text(
                text = "AUDIO",
                color = TextSecondary,
                style = LabelStyle,
            )
            Spacer(Modifier.height(8.dp))
            if (tracks.isEmpty()) {
                OptionRow(
                    text = "Todavia no se conocen las pistas",
                    onClick = onClose,
                    modifier = firstItemModifier.focusRequester(focusRequester),
                )
            } else {
                tracks.forEachIndexed { index, track ->
                    val label = track.etiqueta + (if (track.seleccionada) "  ·" else "")
                    OptionRow(
                        text = label,
                        onClick = {
                            TrackPreferences.selectTrack(PlayerState.player, androidx.media3.common.C.TRACK_TYPE_AUDIO, track.id)
                            onClose()
                        },
                        modifier = if (index == 0) firstItemModifier.focusRequester(focusRequester) else Modifier,
                    )
                    Spacer(Modifier.height(4.dp))
                }
            }
        }
    }
}

/**
 * Info layer: top and bottom gradients for contrast, a VER CANALES pill at top start that takes
 * the given focus requester, channel logo, name and current program at bottom start, and AUDIO
 * plus an optional screen button at bottom end. The caller's modifier is added after the requester
 * with then, so its focus callback sees the pill's focus.
 */
@Composable
fun InfoOverlay(
    channel: LiveChannel?,
    program: EpgProgram?,
    focusRequester: FocusRequester,
    modifier: Modifier,
    onVerCanales: () -> Unit,
    onAudio: () -> Unit,
    onPantalla: (() -> Unit)?,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .align(Alignment.TopStart)
                .background(Brush.verticalGradient(listOf(Color(0x99000000), Color.Transparent))),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .align(Alignment.BottomStart)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xB3000000)))),
        )
        PillButton(
            text = "VER CANALES",
            onClick = onVerCanales,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 26.dp, top = 18.dp)
                .focusRequester(focusRequester)
                .then(modifier),
        )
        // Without a channel the name and program row is left out, but the buttons stay.
        if (channel != null) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 26.dp, bottom = 26.dp)
                    .fillMaxWidth(0.6f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val logo = channel.icon
                if (logo != null) {
                    AsyncImage(
                        model = logo,
                        contentDescription = null,
                        modifier = Modifier.size(67.dp, 41.dp),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(Modifier.width(14.dp))
                }
                Column {
                    Text(
                        text = channel.name,
                        color = TextPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ChannelTitleStyle,
                    )
                    Spacer(Modifier.height(3.dp))
                    // A null or blank program title shows "sin información".
                    val title = program?.title?.takeUnless { it.isBlank() } ?: "sin información"
                    Text(
                        text = "ESTÁS VIENDO: " + title,
                        color = Highlight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = NowPlayingStyle,
                    )
                }
            }
        }
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 26.dp, bottom = 26.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PillButton(text = "AUDIO", onClick = onAudio)
            // The screen button appears only when a callback is given.
            if (onPantalla != null) {
                Spacer(Modifier.width(12.dp))
                ScreenButton(onPantalla)
            }
        }
    }
}

// The names the player's restart lambdas (SwitchInvoker) call these buttons and the audio panel by.

/** The aspect button of the player bar: [ScreenButton]. */
@Composable
fun showScreenButton(onClick: () -> Unit) = ScreenButton(onClick)

/** The round close button of the player panels: [CloseButton]. */
@Composable
fun closeButton(onClick: () -> Unit) = CloseButton(onClick)

/** The audio track list over the player, closed by [onClose]: [AudioPanel]. */
@Composable
fun audioSection(onClose: () -> Unit) = AudioPanel(onClose)
