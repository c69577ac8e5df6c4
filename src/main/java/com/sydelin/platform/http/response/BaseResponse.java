package com.sydelin.platform.http.response;

import com.sydelin.platform.support.utils.HttpReponseDataParser;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A platform answer read as its data type T (given by each subclass): a list comes from the answer's
 * "results", any other type from the whole answer.
 */
public class BaseResponse<T> {

    private T data;

    public T getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void read(String body) throws Exception {
        // T as the subclass declares it; a class without a concrete type argument fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        JSONObject json = new JSONObject(body);
        // Lists come from "results" (null through opt when that key is absent); other types from
        // the whole object.
        Object source = List.class.isAssignableFrom((Class<?>) raw) ? json.opt("results") : json;
        data = (T) HttpReponseDataParser.parse(source, type);
    }
}
