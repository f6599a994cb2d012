// Stand-in for the Tencent COS SDK (com.tencent.cos, not served): upload settings (uploads are single copies here).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() { return new TransferConfig(); }
    }
}
