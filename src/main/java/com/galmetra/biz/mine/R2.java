/*
 * Mirrors two view ids as constants of a nested id class, so code that reads R2.id gets the same
 * values as R.id. Neither class can be instantiated.
 */
package com.galmetra.biz.mine;

/**
 * The ButterKnife R2 of this module (a library module's final copy of its ids). In this build the
 * R ids are already final, so R2 hands on the ids the module's @BindView/@OnClick name.
 */
public final class R2 {
    private R2() {
    }

    public static final class id {
        private id() {
        }

        public static final int ivMineSystemSettingsBack = R.id.ivMineSystemSettingsBack;
        public static final int ivMineUserInfoBack = R.id.ivMineUserInfoBack;
    }
}
