/*
 * Reads "uid" and "code" from a purchase's developer payload JSON and can write them back as JSON
 * text. The constructor clears all fields and then parses the payload, and toString caches its
 * text in jsonString.
 */
package app.pay.google;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class UidCodePayload {
	public JSONObject jsonObject;

	public String userId;

	public String verifyCode;

	public String jsonString;

	public UidCodePayload(Purchase purchase) {

		String develop = null;
		if (purchase != null) {
			String originJson = purchase.getOriginalJson();
			JSONObject obj;
			try {
				obj = new JSONObject(originJson);
				develop = obj.optString("developerPayload");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable err) {
				err.printStackTrace(); // 有可能是OOM
			}
		}
		clear();
		parse(develop);
	}

	public void clear(){
		userId = null;
		verifyCode = null;
		jsonObject = null;
		jsonString = null;
	}

	/**
	 * Does not clear first: an empty string returns early and keeps earlier values, and invalid
	 * JSON keeps the previous jsonObject.
	 */
	public void parse(String json){

		if( TextUtils.isEmpty( json ) )
			return;

		try {
			jsonObject = new JSONObject( json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch( Throwable fe ){
			fe.printStackTrace();
		}

		if( jsonObject == null )
			return ;

		// optString gives an empty string for a missing key.
		userId = jsonObject.optString("uid");
		verifyCode = jsonObject.optString( "code" );

	}

	@Override
	public String toString(){
		if(!TextUtils.isEmpty( jsonString ))
			return jsonString;

		// JSON is built only when jsonObject is null, and a null userId or verifyCode is written
		// as the text "null" by the string concatenation.
		if( jsonObject == null ){
			try {
				JSONObject object = new JSONObject();
				object.put( "uid", "" + userId );
				object.put( "code", "" + verifyCode );
				jsonObject = object;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch( Throwable fe ){
				fe.printStackTrace();
			}

			if( jsonObject != null )
				jsonString = jsonObject.toString();
		}

		return jsonString;
	}

}
