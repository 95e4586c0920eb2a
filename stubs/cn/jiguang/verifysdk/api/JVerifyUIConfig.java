// Stand-in for the JVerification SDK (the real SDK can't be had here): auth page
// looks. No page is drawn here, so the settings are only kept.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {
    public interface CustomViewClickListener { void onClicked(Context context, View view); }

    final Map<String, Object> values;
    final List<View> customViews;

    JVerifyUIConfig(Map<String, Object> values, List<View> customViews) {
        this.values = values;
        this.customViews = customViews;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<View> views = new ArrayList<>();

        private Builder put(String key, Object value) { values.put(key, value); return this; }

        public Builder setDialogTheme(int width, int height, int x, int y, boolean isBottom) {
            return put("dialogTheme", new Object[] {width, height, x, y, isBottom});
        }
        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }
        public Builder setAuthBGImgPath(String v) { return put("authBGImgPath", v); }
        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }
        public Builder setNumberColor(int v) { return put("numberColor", v); }
        public Builder setNumberSize(int v) { return put("numberSize", v); }
        public Builder setSloganOffsetY(int v) { return put("sloganOffsetY", v); }
        public Builder setSloganTextColor(int v) { return put("sloganTextColor", v); }
        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }
        public Builder setPrivacyOffsetY(int v) { return put("privacyOffsetY", v); }
        public Builder setCheckedImgPath(String v) { return put("checkedImgPath", v); }
        public Builder setUncheckedImgPath(String v) { return put("uncheckedImgPath", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setLogBtnImgPath(String v) { return put("logBtnImgPath", v); }
        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }
        public Builder setLogBtnWidth(int v) { return put("logBtnWidth", v); }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return put("appPrivacyColor", new int[] {baseColor, linkColor}); }
        public Builder setPrivacyText(String before, String after) { return put("privacyText", new String[] {before, after}); }
        public Builder setPrivacyCheckboxHidden(boolean v) { return put("privacyCheckboxHidden", v); }
        public Builder setPrivacyTextCenterGravity(boolean v) { return put("privacyTextCenterGravity", v); }
        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setPrivacyMarginL(int v) { return put("privacyMarginL", v); }
        public Builder setPrivacyMarginR(int v) { return put("privacyMarginR", v); }
        public Builder setNeedStartAnim(boolean v) { return put("needStartAnim", v); }
        public Builder setNeedCloseAnim(boolean v) { return put("needCloseAnim", v); }

        /**
         * finishFlag is ignored here; in the JVerification SDK a true flag closes the auth page
         * when the view is tapped.
         */
        public Builder addCustomView(View view, boolean finishFlag, CustomViewClickListener listener) {
            if (listener != null) {
                view.setOnClickListener(v -> listener.onClicked(v.getContext(), v));
            }
            views.add(view);
            return this;
        }

        public JVerifyUIConfig build() { return new JVerifyUIConfig(new HashMap<>(values), new ArrayList<>(views)); }
    }
}
