package app.locale;

import app.text.StyledTextPaint;

import collections.CollectionsKt;

import intl.LocaleList;

import platform.LocaleApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class LocaleHelper {

    public static final LocaleHelper INSTANCE = new LocaleHelper();

    /**
     * Converts each intl.Locale to its platformLocale in the original order, so the first match
     * stays the preferred one.
     */
    public final Object buildLocaleList(LocaleList matches) {
        // The size is only a capacity hint; the loop adds every entry regardless.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(matches, 10));
        Iterator it = matches.localeList.iterator();
        while (it.hasNext()) {
            arrayList.add(((intl.Locale) it.next()).platformLocale);
        }
        Locale[] localeArr = (Locale[]) arrayList.toArray(new Locale[0]);
        return LocaleApi.wrapLocaleList(LocaleApi.newLocaleList((Locale[]) Arrays.copyOf(localeArr, localeArr.length)));
    }

    /**
     * Same conversion as buildLocaleList, but the list is applied to the paint instead of being
     * returned.
     */
    public final void applyTextLocales(StyledTextPaint textPaint, LocaleList matches) {
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(matches, 10));
        Iterator it = matches.localeList.iterator();
        while (it.hasNext()) {
            arrayList.add(((intl.Locale) it.next()).platformLocale);
        }
        Locale[] localeArr = (Locale[]) arrayList.toArray(new Locale[0]);
        textPaint.setTextLocales(LocaleApi.newLocaleList((Locale[]) Arrays.copyOf(localeArr, localeArr.length)));
    }
}
