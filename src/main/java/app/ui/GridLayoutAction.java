/*
 * Keeps one grid row's data and its four callbacks. On invoke it passes them, in field order, to
 * GridKt.rowItem together with the cast first argument and flags derived from changed, and returns
 * f2.A_2.a.
 */
package app.ui;

import app.home.KidsRow;

public final class GridLayoutAction implements s2.e_2
{
    public final KidsRow row;
    public final int columns;
    /**
     * Passed through to rowItem as is; nothing here checks it against columns.
     */
    public final int index;
    public final boolean selected;
    public final s2.c_2 onSelect;
    public final s2.c_2 onOpen;
    public final s2.c_2 onEdit;
    public final s2.c_2 onRemove;
    public final int changed;
    
    public GridLayoutAction(final KidsRow row, final int columns, final int index, final boolean selected, final s2.c_2 onSelect, final s2.c_2 onOpen, final s2.c_2 onEdit, final s2.c_2 onRemove, final int changed) {
        this.row = row;
        this.columns = columns;
        this.index = index;
        this.selected = selected;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.onEdit = onEdit;
        this.onRemove = onRemove;
        this.changed = changed;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final N.p_2 composer = (N.p_2)o;
        ((Integer)o2).intValue();
        // Bit 0 is set before conversion, so a changed of 8 reaches N.d_2.c0 as 9.
        final int flags = N.d_2.c0(this.changed | 0x1);
        GridKt.rowItem(this.row, this.columns, this.index, this.selected, this.onSelect, this.onOpen, this.onEdit, this.onRemove, composer, flags);
        return f2.A_2.a;
    }
}
