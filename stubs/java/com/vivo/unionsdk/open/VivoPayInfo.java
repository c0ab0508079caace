// Stand-in for the vivo union SDK's VivoPayInfo: one payment request.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private String appId, cpOrderNo, productName, productDesc, orderAmount, vivoSignature, extUid, notifyUrl;

    public void setExtUid(String extUid) { this.extUid = extUid; }

    public String getCpOrderNo() { return cpOrderNo; }

    public String getOrderAmount() { return orderAmount; }

    public String getExtUid() { return extUid; }

    public String getNotifyUrl() { return notifyUrl; }

    public static class Builder {
        private final VivoPayInfo p = new VivoPayInfo();

        public Builder setAppId(String v) { p.appId = v; return this; }

        public Builder setCpOrderNo(String v) { p.cpOrderNo = v; return this; }

        public Builder setProductName(String v) { p.productName = v; return this; }

        public Builder setProductDesc(String v) { p.productDesc = v; return this; }

        public Builder setOrderAmount(String v) { p.orderAmount = v; return this; }

        /**
         * Nothing in the stub checks this signature, while vivo's real payment rejects an order
         * whose signature does not match.
         */
        public Builder setVivoSignature(String v) { p.vivoSignature = v; return this; }

        public Builder setExtUid(String v) { p.extUid = v; return this; }

        public Builder setNotifyUrl(String v) { p.notifyUrl = v; return this; }

        public VivoPayInfo build() { return p; }
    }
}
