package com.obsatro.reflectioncontext;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int icon = 2131231221;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int main = 2131493091;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755973;
        public static final int close_navkit = 2131755978;

        private string() {
        }
    }
}
