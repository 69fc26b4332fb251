/*
 * Text span that sets an alpha and a shader on the paint each time its text is drawn. The shader
 * is read from a derived state computed by a lambda over this span. colorState is a separate
 * mutable state created with a fixed packed size value and the default policy.
 */
package app.text2;

import app.layout.DispatchLambda;

import app.state.ContentUiState;
import app.state.ReadableState;
import app.state.StateFactory;
import app.state.StatePolicies;

import app.text.TextPaintUtils;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import app.geometry.PackedSize;

import app.graphics.ShaderSource;

public final class GradientSpan extends CharacterStyle implements UpdateAppearance {

    public final ShaderSource spanStyle;

    public final float alpha;
    public final ContentUiState colorState;
    public final ReadableState shader;

    public GradientSpan(ShaderSource spanStyle, float alpha) {
        this.spanStyle = spanStyle;
        this.alpha = alpha;
        this.colorState = StateFactory.newState(new PackedSize(9205357640488583168L), StatePolicies.defaultPolicy);
        this.shader = StateFactory.newDerivedState(new DispatchLambda(15, this));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Alpha is set first, then the shader. If the derived value is null, setShader clears any
        // shader already on the paint.
        TextPaintUtils.setAlpha(textPaint, this.alpha);
        textPaint.setShader((Shader) this.shader.getValue());
    }
}
