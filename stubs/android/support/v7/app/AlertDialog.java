// Stand-in for the support library's AlertDialog: builds the framework's android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** The message. */
        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** The positive (OK) button. */
        public Builder a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** The negative (Cancel) button. */
        public Builder b(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        /**
         * This gives a framework dialog, unlike the support library, whose Builder creates its own
         * AppCompat AlertDialog.
         */
        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
