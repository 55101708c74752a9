/*
 * Copies values between objects by matching declared field names through reflection. An instance
 * holds one freshly created PayParameters subtype. The static helpers turn an object into a
 * name-to-value map, build a new object of a given class from that map, or fill an existing object
 * from another object's same-named fields. Only fields declared directly on each runtime class
 * take part, so fields inherited from a superclass such as PayParameters are neither read nor
 * written.
 */
package com.zentetec.basepaylibrary.pay.base;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zentetec.basepaylibrary.pay.utils.PayLogger;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 转换类
 *
 * @param <T> 参数类型
 */
@SuppressWarnings("unused")
@Keep
public class ResponseConverter<T extends PayParameters> {

    /**
     * Stays null if the class cannot be instantiated; the error is only logged.
     */
    public T data;

    public ResponseConverter(@NonNull Class<T> payParametersClass) {
        data = null;
        try {
            data = payParametersClass.newInstance();
        } catch (Exception e) {
            PayLogger.e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 把对象按同名字段转换为指定类的实例
     *
     * @param calzz  class 对象
     * @param object 源对象
     * @return T
     */
    public static <T> T ObjectToClass(Class<T> calzz, Object object) {
        Class<?> beanType = calzz;
        // object must be non-null: this call sits outside the try, so a null throws to the caller.
        HashMap<String, Object> beanMap = beanToMap(object);
        Object newObj = null;
        try {
            newObj = beanType.newInstance();
            Field[] fields = beanType.getDeclaredFields();
            //遍历所有字段 类型匹配的同名字段 就赋值上去
            for (Field field : fields) {
                if (beanMap.containsKey(field.getName())) {//字段名称相同才能赋值
                    boolean accFlag = field.isAccessible();
                    field.setAccessible(true);
                    Object value = beanMap.get(field.getName());
                    // Null values are skipped, and primitive fields are never set because a
                    // primitive type is not assignable from a boxed class; for a source with a="x"
                    // and b=5 and a target declaring String a and long b, only a becomes "x".
                    if (value != null && field.getType().isAssignableFrom(value.getClass())) {
                        field.set(newObj, value);
                    }
                    field.setAccessible(accFlag);

                }
            }
        } catch (Exception e) {
            PayLogger.e("convertBeanToMap Error {}" + e);
            e.printStackTrace();
        }

        // On an exception this is the partly filled object, or null if newInstance itself failed.
        return (T) newObj;
    }

    /**
     * 功能描述：< object 转 Map>
     */
    public static HashMap<String, Object> beanToMap(Object object) {
        HashMap<String, Object> resultMap = new HashMap<>();
        //获取所有声明的字段
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                boolean accFlag = field.isAccessible();
                field.setAccessible(true);
                Object obj = field.get(object);
                resultMap.put(field.getName(), obj);
                field.setAccessible(accFlag);
            } catch (Exception e) {
                PayLogger.e("convertBeanToMap Error {}" + e);
            }
        }

        return resultMap;
    }


    /**
     * 把 object 中同名字段的值复制到 data
     */
    public static <T> T getResponseBean(Object object, T data) {
        T responseBean = data;
        // A null data returns here; object must be non-null, since its class is read next.
        if (responseBean == null)
            return null;

        Class<?> clazz = object.getClass();

        for (Field dataField : responseBean.getClass().getDeclaredFields()) {
            String fieldName = dataField.getName();
            boolean accFlag = dataField.isAccessible();
            dataField.setAccessible(true);
            for (Field field : clazz.getDeclaredFields()) {
                boolean accessible = field.isAccessible();
                field.setAccessible(true);
                if (fieldName.equals(field.getName())) {
                    try {
                        // Values are copied even when null, so a matching source field holding
                        // null clears the target field.
                        dataField.set(responseBean, field.get(object));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                field.setAccessible(accessible);
            }
            dataField.setAccessible(accFlag);
        }
        return responseBean;
    }


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
