/*
 * Function that turns a string into account info through PanelClient.parseAccountInfo. kind is
 * stored and switched on, but both branches make the same call, so kind 0 and kind 1 give
 * identical results.
 */
package app.xtream;

import kotlin.jvm.functions.Function1;

public final class StringResolver implements Function1 {

    public final int kind;

    public final PanelClient service;

    public StringResolver(PanelClient service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        String str = (String) obj;
        switch (kind) {
            case 0:
                return this.service.parseAccountInfo(str);
            default:
                return this.service.parseAccountInfo(str);
        }
    }
}
