package com.obsatro.extension.services;

/*
 *
 *  Resource mapping description for Java Development Environment.
 */
public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int aomc_100 = 2131755952;
        public static final int aomc_1000 = 2131755953;
        public static final int aomc_120 = 2131755954;
        public static final int aomc_130 = 2131755955;
        public static final int aomc_140 = 2131755956;
        public static final int aomc_150 = 2131755957;
        public static final int aomc_160 = 2131755958;
        public static final int aomc_170 = 2131755959;
        public static final int aomc_180 = 2131755960;
        public static final int aomc_190 = 2131755961;
        public static final int aomc_2000 = 2131755962;
        public static final int aomc_300 = 2131755963;
        public static final int aomc_310 = 2131755964;
        public static final int aomc_500 = 2131755965;
        public static final int aomc_700 = 2131755966;
        public static final int aomc_800 = 2131755967;
        public static final int aomc_Africa = 2131755968;
        public static final int aomc_Europe = 2131755969;
        public static final int aomc_LATAM = 2131755970;
        public static final int aomc_Oceania = 2131755971;
        public static final int aomc_SEA = 2131755972;

    }
}
