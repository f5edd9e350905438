// Stand-in for the unserved Snacky library: only the members this app calls.
package de.mateware.snacky;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds material Snackbars in a plain, success (green) or error (red) style.
 */
public class Snacky {
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int ERROR_COLOR = Color.parseColor("#D32F2F");

    private Snacky() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private View view;
        private CharSequence text = "";
        private int duration = Snackbar.LENGTH_SHORT;

        private Builder() {
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Unlike Snacky, whose success and error styles also show an icon, this stub only sets the
         * background and text colours.
         */
        public Snackbar success() {
            return build().setBackgroundTint(SUCCESS_COLOR).setTextColor(Color.WHITE);
        }

        public Snackbar error() {
            return build().setBackgroundTint(ERROR_COLOR).setTextColor(Color.WHITE);
        }

        public Snackbar build() {
            return Snackbar.make(view, text, duration);
        }
    }
}
