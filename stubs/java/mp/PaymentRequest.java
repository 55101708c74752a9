// Stand-in for the Fortumo payment request (mp.*, not served): the values the payment screen sets.
package mp;

public class PaymentRequest {
    private final String mServiceId;
    private final String mAppSecret;
    private final String mProductName;
    private final String mDisplayString;
    private final int mIcon;

    private PaymentRequest(PaymentRequestBuilder b) {
        mServiceId = b.mServiceId;
        mAppSecret = b.mAppSecret;
        mProductName = b.mProductName;
        mDisplayString = b.mDisplayString;
        mIcon = b.mIcon;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getProductName() {
        return mProductName;
    }

    public static class PaymentRequestBuilder {
        private String mServiceId;
        private String mAppSecret;
        private String mProductName;
        private String mDisplayString;
        private int mIcon;

        public PaymentRequestBuilder setService(String serviceId, String appSecret) {
            mServiceId = serviceId;
            mAppSecret = appSecret;
            return this;
        }

        public PaymentRequestBuilder setProductName(String productName) {
            mProductName = productName;
            return this;
        }

        public PaymentRequestBuilder setIcon(int icon) {
            mIcon = icon;
            return this;
        }

        public PaymentRequestBuilder setDisplayString(String displayString) {
            mDisplayString = displayString;
            return this;
        }

        public PaymentRequest build() {
            return new PaymentRequest(this);
        }
    }
}
