/*
 * Stand-in for the QR scanning kit (not served here): what to scan for and how.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    final int[] scanTypes;

    private HmsScanAnalyzerOptions(int[] scanTypes) {
        this.scanTypes = scanTypes;
    }

    public static class Creator {
        private int[] scanTypes = {HmsScan.QRCODE_SCAN_TYPE};

        public Creator setHmsScanTypes(int... types) {
            scanTypes = types;
            return this;
        }

        /**
         * The stand-in has one view, so the type changes nothing.
         */
        public Creator setViewType(int viewType) {
            return this;
        }

        /**
         * The stand-in has no photo mode, so this changes nothing.
         */
        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
