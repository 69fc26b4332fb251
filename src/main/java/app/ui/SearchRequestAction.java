package app.ui;

import forms.FormFieldsKt;

/**
 * Holds every argument of FormFieldsKt.searchForm so the call can be made later, with the composer
 * supplied to invoke.
 */
public final class SearchRequestAction implements s2.e_2
{
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final boolean checked;
    public final String hint;
    public final int count;
    public final boolean loading;
    public final s2.a_2 onClick;
    public final s2.f_2 content;
    public final int changed;
    
    public SearchRequestAction(final String title, final String subtitle, final boolean enabled, final boolean checked, final String hint, final int count, final boolean loading, final s2.a_2 onClick, final s2.f_2 content, final int changed) {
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
        // The second argument must be a non-null Integer. It is unboxed and then ignored, so any
        // other value fails with a cast or null error.
        final N.p_2 composer = (N.p_2)o;
        ((Integer)o2).intValue();
        // The low bit of changed is always set before flags are derived, whatever the caller
        // passed.
        final int flags = N.d_2.c0(this.changed | 0x1);
        final s2.a_2 onClick = this.onClick;
        final s2.f_2 content = this.content;
        FormFieldsKt.searchForm(this.title, this.subtitle, this.enabled, this.checked, this.hint, this.count, this.loading, onClick, content, composer, flags);
        return f2.A_2.a;
    }
}
