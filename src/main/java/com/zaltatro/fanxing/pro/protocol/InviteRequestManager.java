/*
 * Base for the callbacks of BaseRequest. A subclass fixes T, and getDataType recovers that
 * argument by reflection so BaseRequest knows what to build from the answer's data.
 */
package com.zaltatro.fanxing.pro.protocol;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the answer of a {@link BaseRequest} on the main thread: the data parsed into the
 * subclass's type argument (the JSON text when it names none), or the server's error code and
 * message (-1 when the server could not be reached).
 */
public abstract class InviteRequestManager<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(int errorCode, String errorMessage);

    /**
     * Reads only the direct superclass's type argument. new InviteRequestManager<User>(){} gives
     * User, and List<User> is returned as a ParameterizedType that Gson can build. A raw subclass,
     * a subclass of another subclass, or a class that passes on its own type variable gets String
     * instead.
     */
    Type getDataType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return String.class;
    }
}
