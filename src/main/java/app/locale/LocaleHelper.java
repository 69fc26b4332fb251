/*
 * Converts a Compose LocaleList into an Android LocaleList of platform locales, keeping the given
 * order. One method wraps the result in a LocaleSpan and the other sets it on a text paint. Both
 * build the list the same way: map each locale to its platform locale, collect them into an array,
 * then pass a copy of that array to the platform constructor.
 */
package app.locale;

import app.text.StyledTextPaint;

import android.text.style.LocaleSpan;

import androidx.compose.ui.text.intl.LocaleList;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class LocaleHelper {

    public static final LocaleHelper INSTANCE = new LocaleHelper();

    public final Object buildLocaleList(LocaleList matches) {
        // The capacity hint is the list's size when it is a collection, otherwise 10.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(matches, 10));
        Iterator it = matches.getLocaleList().iterator();
        while (it.hasNext()) {
            arrayList.add(((androidx.compose.ui.text.intl.Locale) it.next()).getPlatformLocale());
        }
        Locale[] localeArr = (Locale[]) arrayList.toArray(new Locale[0]);
        // A copy of the array is passed to the varargs constructor of the platform LocaleList.
        return new LocaleSpan(new android.os.LocaleList((Locale[]) Arrays.copyOf(localeArr, localeArr.length)));
    }

    /**
     * Does the same conversion as buildLocaleList, but sets the result as the paint's text locales
     * instead of returning a span.
     */
    public final void applyTextLocales(StyledTextPaint textPaint, LocaleList matches) {
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(matches, 10));
        Iterator it = matches.getLocaleList().iterator();
        while (it.hasNext()) {
            arrayList.add(((androidx.compose.ui.text.intl.Locale) it.next()).getPlatformLocale());
        }
        Locale[] localeArr = (Locale[]) arrayList.toArray(new Locale[0]);
        textPaint.setTextLocales(new android.os.LocaleList((Locale[]) Arrays.copyOf(localeArr, localeArr.length)));
    }
}
