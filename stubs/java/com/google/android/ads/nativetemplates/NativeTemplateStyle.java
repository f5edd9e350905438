// Stand-in for the native ad templates' NativeTemplateStyle (com.google.android.ads.nativetemplates,
// a source module never published): the app builds it with no settings, so it carries none.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
