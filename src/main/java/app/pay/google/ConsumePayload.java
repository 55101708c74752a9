/*
 * Reads a purchase's developer payload as JSON, keeping the raw text, the account id under "s"."c"
 * and a version number from "c"."v". parse resets all state through clear, stores the text and
 * then always recomputes version through validateVersion.
 */
package app.pay.google;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumePayload {
    public JSONObject payloadJson;
    public String payload;
    /**
     * Stays -1 when the constructor got a null purchase, since parse is then never called.
     */
    public int version = -1;
    public String accountId;

		public ConsumePayload(Purchase purchase) {
			String develop = null;
			if (purchase != null) {
				String originJson = purchase.getOriginalJson();
				JSONObject obj;
				try {
					obj = new JSONObject(originJson);
					// optString gives an empty string for a missing key; if the original JSON
					// fails to parse, develop stays null.
					develop = obj.optString("developerPayload");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace(); // 有可能是OOM
				}
				parse(develop);
			}
		}

		public final void clear(){
			payload = null;
			accountId = null;
			payloadJson = null;
			version = -1;
			
		}
		
		/**
		 * Invalid or empty text leaves payloadJson null and accountId unset, which validateVersion
		 * turns into version 0.
		 */
		public void parse( String payload ){

			clear();

			this.payload = payload;
			if( !TextUtils.isEmpty( payload )){
				try {
					payloadJson = new JSONObject( payload );
					JSONObject s = payloadJson.optJSONObject( "s" );
					if( s!=null ){
						accountId = s.optString( "c" );
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable err) {
					err.printStackTrace(); // 有可能是OOM
				}
			}
			validateVersion();
		}


    public int getVersion(){
        return version;
    }

    /**
     * 解析payload中"c"里的版本号"v"
     *  0，payload无法解析为JSON
     * -2，payload为空
     * -3，没有"c"字段
     * -4，"c"字段无法解析为JSON
     * -5，"c"中没有有效的"v"
     * @return 版本号
     */
    public final int validateVersion() {
        if (payloadJson == null) {
            version = 0;
            return 0;
        }


        //// 解析客户信息 先解析version参数
        version = -1;
        if( TextUtils.isEmpty(payload) ) {
            version = -2;
            return -2;
        }
					try {
						// If this parse fails, the object already in payloadJson is kept.
						payloadJson = new JSONObject(payload);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Throwable err) {
						err.printStackTrace(); // 有可能是OOM
					}
        if (payloadJson == null) {
            version = 0;
            return 0;
        }
        // For {"c":{"v":"1"}}, optString returns the nested object's text, which is parsed again;
        // optInt accepts the string "1" and yields 1, while a missing or non-numeric "v" yields
        // -5.
        String customerInfo = payloadJson.optString("c");
        if( TextUtils.isEmpty(customerInfo) ) {
            version = -3;
            return -3;
        }
        JSONObject customerInfoObj = null;
        try {
					customerInfoObj = new JSONObject(customerInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable err) {
					err.printStackTrace(); // 有可能是OOM
				}
        if( customerInfoObj == null ) {
            version = -4;
            return -4;
        }
        version = customerInfoObj.optInt("v",-5);
        return version ;
    }

		@Override
		public String toString() {
			return payload;
		}
}
