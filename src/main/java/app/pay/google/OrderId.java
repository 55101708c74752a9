/*
 * Holds the SKU, transaction id and server order id of one purchase; create takes them in the
 * order SKU, transaction id, order id.
 */
package app.pay.google;

public class OrderId {

	public String transactionId;
	public String skuId;
	public String orderId;

	public static OrderId create(String s, String m, String o) {
		OrderId ids = new OrderId();
		ids.orderId = o;
		ids.skuId = s;
		ids.transactionId = m;
		return ids;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	@Override
	public String toString() {
		return "OrderID{" +
				"mSkuId='" + skuId + '\'' +
				", mOrderId='" + orderId + '\'' +
				", mTransactionId='" + transactionId + '\'' +
				'}';
	}

}
