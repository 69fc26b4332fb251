/*
 * Stores the inputs of one FormFieldsKt.searchForm call and reissues that call whenever Compose
 * invokes it with a Composer and an Integer. The stored values pass in field order: title,
 * subtitle, the enabled and checked flags, hint, count, the loading flag, the click callback and
 * the Function3 content. The composer and a recomputed change mask follow, and Unit is returned.
 */
package app.ui;

import forms.FormFieldsKt;

public final class SearchRequestAction implements kotlin.jvm.functions.Function2
{
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final boolean checked;
    public final String hint;
    /**
     * A plain int handed to searchForm without range checks, so zero or negative values reach it
     * unchanged.
     */
    public final int count;
    public final boolean loading;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function3 content;
    public final int changed;
    
    public SearchRequestAction(final String title, final String subtitle, final boolean enabled, final boolean checked, final String hint, final int count, final boolean loading, final kotlin.jvm.functions.Function0 onClick, final kotlin.jvm.functions.Function3 content, final int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.checked = checked;
        this.hint = hint;
        this.count = count;
        this.loading = loading;
        this.onClick = onClick;
        this.content = content;
        this.changed = changed;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Integer)o2).intValue();
        // Bit 0 forces the replayed form to recompose; with changed 6, updateChangedFlags receives
        // 7.
        final int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        final kotlin.jvm.functions.Function0 onClick = this.onClick;
        final kotlin.jvm.functions.Function3 content = this.content;
        FormFieldsKt.searchForm(this.title, this.subtitle, this.enabled, this.checked, this.hint, this.count, this.loading, onClick, content, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
