/*
 * Draws the login screen as two equal halves, a logo on the left and the form on the right, and
 * reports the entered user, password and remember choice through onLogin. Field text, focus flags
 * and the remember choice live in MutableState objects passed in by the caller, so it can read
 * them and move focus with the two focus requesters while this code writes them from input and
 * focus changes. Both the button and the password field's Done action call onLogin, and neither
 * does anything while connecting is true.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.AccentColor
import app.theme.ButtonColor
import app.theme.ErrorColor
import app.theme.LabelStyle
import app.theme.MessageStyle
import app.theme.TextColor
import app.theme.TitleStyle

/**
 * Login form: logo on the left; user and password fields, the remember toggle,
 * an optional error message and the connect button on the right.
 */
@Composable
internal fun LoginFormContent(
    userFocusRequester: FocusRequester,
    connecting: Boolean,
    onLogin: (String, String, Boolean) -> Unit,
    errorMessage: String?,
    storageUnreadable: Boolean,
    buttonFocusRequester: FocusRequester,
    user: MutableState<String>,
    userFocused: MutableState<Boolean>,
    password: MutableState<String>,
    rememberSession: MutableState<Boolean>,
    buttonFocused: MutableState<Boolean>,
) {
    // Both children use weight 1f, so each gets half the width; on a 1280 dp wide screen each half
    // is 640 dp.
    Row(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.Center) {
            // The logo fills 55 percent of its half's width and keeps its aspect ratio.
            Image(
                painter = painterResource(2131034203),
                contentDescription = "XD",
                modifier = Modifier.fillMaxWidth(0.55f),
                contentScale = ContentScale.Fit
            )
        }
        // The form is centred vertically and starts at its left edge, with 100 dp kept free on the
        // right.
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight().padding(end = 100.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text("INGRESA TU DATOS", modifier = Modifier.padding(start = 90.dp), color = TextColor, style = TitleStyle)
            Spacer(Modifier.height(40.dp))
            FieldLabel("USUARIO")
            // Only the user field reports focus changes and carries the first focus requester, so
            // the caller can put focus here and track it. With no onDone it gets the Next keyboard
            // action.
            LoginTextField(
                value = user.value,
                onValueChange = { user.value = it },
                modifier = Modifier.focusRequester(userFocusRequester).onFocusChanged { userFocused.value = it.isFocused }
            )
            Spacer(Modifier.height(28.dp))
            FieldLabel("PASSWORD")
            // Passing onDone gives this field the Done keyboard action. The connecting check keeps
            // a second submit from starting while a login is running.
            LoginTextField(
                value = password.value,
                onValueChange = { password.value = it },
                keyboardType = KeyboardType.Password,
                onDone = { if (!connecting) onLogin(user.value, password.value, rememberSession.value) }
            )
            Spacer(Modifier.height(24.dp))
            // Unlike the other focus flags, this one is kept locally with remember, survives
            // recomposition and only drives the border below.
            val rememberFocused = remember { mutableStateOf(false) }
            // When focused the row gets a 1 dp accent outline; otherwise the outline is 0 dp and
            // transparent. clickable makes the row focusable and flips rememberSession on each
            // press.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .border(
                        if (rememberFocused.value) 1.dp else 0.dp,
                        if (rememberFocused.value) AccentColor else Color.Transparent,
                        RoundedCornerShape(6.dp)
                    )
                    .onFocusChanged { rememberFocused.value = it.isFocused }
                    .clickable { rememberSession.value = !rememberSession.value },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(18.dp).clip(RoundedCornerShape(3.dp)).border(1.dp, AccentColor, RoundedCornerShape(3.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The 9 dp dot inside the 18 dp box appears only while rememberSession is
                    // true; 5 dp corners on 9 dp round it fully.
                    if (rememberSession.value) {
                        Box(Modifier.size(9.dp).clip(RoundedCornerShape(5.dp)).background(AccentColor))
                    }
                }
                Spacer(Modifier.width(12.dp))
                Text("RECORDAR", color = TextColor, style = LabelStyle)
            }
            // A login error takes priority: the storage warning shows only when errorMessage is
            // null, and the 20 dp gap appears only with a message.
            if (errorMessage != null) {
                Spacer(Modifier.height(20.dp))
                Text(errorMessage, color = ErrorColor, style = MessageStyle)
            } else if (storageUnreadable) {
                Spacer(Modifier.height(20.dp))
                Text(
                    "No se pudieron leer los datos guardados del aparato: la sesi\u00f3n no va a quedar recordada.",
                    color = ErrorColor,
                    style = MessageStyle
                )
            }
            Spacer(Modifier.height(28.dp))
            // A 34 dp tall box with 17 dp corners, half its height, makes a pill-shaped button
            // half the column's width. Focus turns the fill to the accent colour, and clicks send
            // the current field values unless connecting.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(34.dp)
                    .clip(RoundedCornerShape(17.dp))
                    .background(if (buttonFocused.value) AccentColor else ButtonColor)
                    .border(1.dp, AccentColor, RoundedCornerShape(17.dp))
                    .focusRequester(buttonFocusRequester)
                    .onFocusChanged { buttonFocused.value = it.isFocused }
                    .clickable { if (!connecting) onLogin(user.value, password.value, rememberSession.value) },
                contentAlignment = Alignment.Center
            ) {
                // The label changes while connecting. Its colour is black on the accent fill when
                // focused and TextColor otherwise.
                val systemTextStyle = if (connecting) "CONECTANDO..." else "ENTRAR"
                Text(systemTextStyle, color = if (buttonFocused.value) Color.Black else TextColor, style = LabelStyle)
            }
        }
    }
}

/** Small caption above a login field. */
@Composable
private fun FieldLabel(text: String) {
    // Emits the caption and a 6 dp gap straight into the caller's layout, so they stack in the
    // surrounding Column.
    Text(text, color = TextColor, style = LabelStyle)
    Spacer(Modifier.height(6.dp))
}

/**
 * One-line login field with an accent outline. A password field hides its characters; onDone runs
 * on the keyboard's Done action.
 */
@Composable
private fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    onDone: (() -> Unit)? = null,
) {
    // The Password keyboard type also turns on masked display, and the presence of onDone picks
    // Done over Next as the keyboard action. The Done handler does nothing when onDone is null.
    // Padding comes after the border, so text sits 12 dp and 8 dp inside the outline.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(ButtonColor)
            .border(1.dp, AccentColor, RoundedCornerShape(6.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        singleLine = true,
        textStyle = LabelStyle.copy(color = TextColor),
        cursorBrush = SolidColor(AccentColor),
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = if (onDone != null) ImeAction.Done else ImeAction.Next),
        keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }),
    )
}
