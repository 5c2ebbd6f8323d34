package org.brarotro.mobile.messaging.resources;

public final class R {
    public static final class drawable {
        public static final int mm_ic_button_accept;
        public static final int mm_ic_button_decline;

        static {
            mm_ic_button_accept = 2131165578;
            mm_ic_button_decline = 2131165579;
        }

        private drawable() {
        }
    }

    public static final class string {
        public static final int mm_button_accept;
        public static final int mm_button_cancel;
        public static final int mm_button_decline;
        public static final int mm_button_open;
        public static final int mm_button_settings = 2131886407;
        public static final int mm_post_notifications_settings_message = 2131886408;
        public static final int mm_post_notifications_settings_title = 2131886409;

        static {
            mm_button_accept = 2131886403;
            mm_button_cancel = 2131886404;
            mm_button_decline = 2131886405;
            mm_button_open = 2131886406;
        }

        private string() {
        }
    }

    private R() {
    }
}
