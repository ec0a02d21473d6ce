// Stand-in for the Huawei update SDK's R class: its one id the code reads, the app's own divider id.
package com.huawei.updatesdk;

public final class R {
    public static final class id {
        public static final int divider = com.weldeto.haitangjiaoyou.R.id.divider;
    }
}
