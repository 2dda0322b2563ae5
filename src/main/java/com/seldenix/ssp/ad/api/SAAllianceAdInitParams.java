/*
 * Immutable init options created through the nested Builder: debug defaults to false, and build
 * copies the builder's current flag, so a later setDebug on the same builder leaves an instance
 * already built unchanged.
 */
package com.seldenix.ssp.ad.api;

/**
 * SDK 初始化参数，经 Builder 构建。
 */
public class SAAllianceAdInitParams {
    private final boolean mDebug;

    private SAAllianceAdInitParams(Builder builder) {
        mDebug = builder.mDebug;
    }

    /** 调试模式下输出 LogX 日志 */
    public boolean isDebug() {
        return mDebug;
    }

    public static class Builder {
        private boolean mDebug = false;

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public SAAllianceAdInitParams build() {
            return new SAAllianceAdInitParams(this);
        }
    }
}
