package cn.zenbedex.android.core.device2;

import android.text.TextUtils;

import cn.zenbedex.android.core.DeviceProfileCollector;
import cn.zenbedex.android.core.SharedState;
import cn.zenbedex.android.core.annotation.JsonField;
import cn.zenbedex.android.core.collector.CollectedData;
import cn.zenbedex.android.core.collector.JsonItem;
import cn.zenbedex.android.core.collector.ReflectionCheck;
import cn.zenbedex.android.core.collector.ValueHolder;
import cn.zenbedex.android.core.config.RuntimeConfig;
import cn.zenbedex.android.core.util.IdGenerator;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于构建Json数据包
 */
public class JsonReportBuilder {

	
	public static final String primaryKey = decode("", 98), innerValueKey = decode("", 116);
	private static final String[] trimKeys = {decode("", 112), decode("", 91), decode("", 112), decode("", 74), decode("", 115), decode("", 58), decode("", 49), decode("", 80)};
	private static final String[] dropFirstKeys = {decode("", 57), decode("", 60), decode("", 57), decode("", 55), decode("", 4), decode("", 113), decode("", 24), decode("", 74), decode("", 120), decode("", 126), decode("", 39), decode("", 118), decode("", 5), decode("", 106)};


	/**
	 * 1.构建json格式 2.去掉非必要数据（处理Json长度内）
	 */
	public static byte[] buildReportBytes(CollectedData obj, String key, int maxReportSize)
			throws IllegalAccessException, JSONException,
			UnsupportedEncodingException {
		JSONObject jsonObject = new JSONObject();
		JSONObject err_jsonObject = new JSONObject();
		for (Field field : obj.getClass().getDeclaredFields()) {
			JsonField annotation = field.getAnnotation(JsonField.class);
			if (annotation != null) {
				field.setAccessible(true);

				ValueHolder holder = (ValueHolder) field.get(obj);
				if (holder == null) {
					jsonObject.put(annotation.name(), "");
					continue;
				}
				if (holder.flag) {
					Object value = holder.value;
					if ((value instanceof JsonItem)) {
						String json = ((JsonItem) value).toJson();
						if (json != null) {
							jsonObject.put(annotation.name(), json);
						}
					} else if ((value instanceof String)) {
						jsonObject.put(annotation.name(),
								(String) holder.value);
					} else if ((value instanceof Map)) {
						Map map = (Map) value;
						String strJoin = (String) map.get(primaryKey);

						String strUid = (String) ((Map) holder.value)
								.get(innerValueKey);
						jsonObject.put(annotation.name(), key
								.equals(primaryKey) ? strJoin : strUid);
					} else if (value != null) {
						jsonObject.put(annotation.name(), holder.value);
					}
				} else {
					if (!NetworkUtils.isBlank(holder.text)) {
						err_jsonObject.put(annotation.name(), holder.text);
					}
				}
			}
		}

		long organization_id = jsonObject.optInt(decode("", 45));
		long box_time = jsonObject.optLong(decode("", 95));
		if (box_time != 0L) {
			jsonObject.put(decode("", 24), organization_id ^ box_time);
		}

		jsonObject.put(decode("", 27), ReflectionCheck.log);
		ReflectionCheck.log = "";

		err_jsonObject.put(decode("", 98), CollectorError.getErrorMsg());
		jsonObject.put(decode("", 118), err_jsonObject.toString());

		String log = jsonObject.toString();
		if (key.equals(primaryKey)) {
			jsonObject.put(decode("", 40), DeviceProfileCollector.requestId);
			jsonObject.put(decode("", 54), RuntimeConfig.partnerCode);
			return trimToLimit(jsonObject, maxReportSize).getBytes(decode("", 14));
		}

		SharedState.generatedId = IdGenerator.generate(36);
		HelperJNI.exprot(2, 0);

		BoxUtil.stamp = System.currentTimeMillis();
		String stamped = BoxUtil.stamp + SharedState.stampSuffix;
		// 追加时间戳部分的长度
		int stampedLength = stamped.length() + 1;
		String tail = stamped + decode("", 71) + stampedLength;
		return (log + tail).getBytes(decode("", 102));
	}

	private static String trimToLimit(JSONObject jsonObject, int maxLength)
			throws JSONException {
		int i = maxLength * 3 / 4;
		int j = (i - 1024) * 3 / 4;
		int k = (int) ((j - 16) / 0.7D);
		int m = k < 1024 ? 1024 : k;
		if (jsonObject.toString().length() < m) {
			return jsonObject.toString();
		}
		Iterator<String> it = jsonObject.keys();
		List<String> keys = new ArrayList<String>();
		while (it.hasNext()) {
			keys.add(it.next());
		}
		for (int n = 0; n < dropFirstKeys.length; n++) {
			if (keys.contains(dropFirstKeys[n])) {
				jsonObject.remove(dropFirstKeys[n]);
			}
			if (jsonObject.toString().length() < m) {
				return jsonObject.toString();
			}
		}
		for (int n = 0; n < trimKeys.length; n++) {
			if (jsonObject.toString().length() < m) {
				return jsonObject.toString();
			}
			String key = trimKeys[n];
			if (keys.contains(trimKeys[n])) {
				if (decode("", 0).equals(key)) {
					jsonObject.put(key,
							trimArray(new JSONArray(jsonObject.getString(key)), 3).toString());
				} else if (decode("", 27).equals(key)) {
					String value = jsonObject.getString(key);
					if (value.contains(decode("", 31))) {
						String[] tmpValues = value.trim().split(
								decode("", 17));
						JSONArray array0 = trimArray(
								new JSONArray(tmpValues[0] + decode("", 8)), 1);
						JSONArray array1 = trimArray(
								new JSONArray(decode("", 25) + tmpValues[1]), 1);
						jsonObject.put(key, array0.toString()
								+ decode("", 117) + array1.toString());
					} else {
						jsonObject.put(key,
								trimArray(new JSONArray(jsonObject.getString(key)), 1).toString());
					}
				} else if (decode("", 9).equals(key)) {
					trimField(jsonObject, key);
				} else {
					jsonObject.put(key, "");
				}
			}
		}
		return jsonObject.toString();
	}

	private static void trimField(JSONObject jsonObject, String name)
			throws JSONException {
		String value = jsonObject.getString(name);
		if (TextUtils.isEmpty(value)) {
			jsonObject.remove(name);
			return;
		}
		String[] lines = value.split(decode("", 61));
		int count = 0;
		int end = 0;
		for (int k = 0; k < lines.length; k++) {
			if (!"".equals(lines[k])) {
				count++;
				end = lines[k].length() * count + k;
				if (count == 3) {
					break;
				}
			}
		}
		if (count == 0) {
			jsonObject.remove(name);
		} else {
			jsonObject.put(name, value.substring(0, end));
		}
	}

	private static JSONArray trimArray(JSONArray in, int n)
			throws JSONException {
		JSONArray out = new JSONArray();
		int length = in.length();
		for (int i = 0; i < length; i++) {
			if (i >= n) {
				break;
			}
			out.put(in.get(i));
		}
		return out;
	}

	public static String decode(String hex, int key) {

        try {
        	int length = hex.length() / 2;
        	char[] chars = hex.toCharArray();
        	byte[] bytes = new byte[length];

        	for (int i = 0; i < length; i++)
        		bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));

        	byte mask = (byte) (key ^ 0x0057);
        	bytes[0] ^= 0x0038;
        	byte previous = bytes[0];

        	for (int i = 1, current; i < length; i++) {
        		current = bytes[i];
        		bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
        		previous = (byte) current;
        	}

        	return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
