package com.telrilin.badblood;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 0x7f020000;
    }

    public static final class layout {
        public static final int main = 0x7f030000;
    }

    public static final class string {
        public static final int android_test_canceled = 0x7f050017;
        public static final int android_test_item_unavailable = 0x7f050019;
        public static final int android_test_purchased = 0x7f050018;
        public static final int android_test_refunded = 0x7f05001a;
        public static final int app_name = 0x7f05001c;
        public static final int billing_not_supported_message = 0x7f050001;
        public static final int billing_not_supported_title = 0x7f050000;
        public static final int buy = 0x7f050007;
        public static final int cannot_connect_message = 0x7f050003;
        public static final int cannot_connect_title = 0x7f050002;
        public static final int cashpack_1 = 0x7f050011;
        public static final int cashpack_2 = 0x7f050012;
        public static final int cashpack_3 = 0x7f050013;
        public static final int cashpack_4 = 0x7f050014;
        public static final int cashpack_5 = 0x7f050015;
        public static final int cashpack_inf = 0x7f050016;
        public static final int disable_ads = 0x7f050010;
        public static final int edit_payload = 0x7f050009;
        public static final int edit_payload_accept = 0x7f05000b;
        public static final int edit_payload_clear = 0x7f05000c;
        public static final int edit_payload_title = 0x7f05000a;
        public static final int hello = 0x7f05001b;
        public static final int help_url = 0x7f050006;
        public static final int items_for_sale = 0x7f05000d;
        public static final int items_you_own = 0x7f05000e;
        public static final int learn_more = 0x7f050005;
        public static final int recent_transactions = 0x7f05000f;
        public static final int restoring_transactions = 0x7f050004;
        public static final int select_item = 0x7f050008;
    }
}
