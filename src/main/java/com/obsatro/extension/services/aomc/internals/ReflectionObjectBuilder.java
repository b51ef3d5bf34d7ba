/*
 * Serializes a reflected method call into a JSON request. packJSONObject walks the method's
 * declared parameter types in step with the argument array and appends, for each parameter, a
 * single-key object that maps a type name to a value into an "args" array. Collection parameters
 * go through addCollectionToArray, which sends each element back through addArgumentToArray. Other
 * parameters are dispatched by addArgumentToArray on their declared class. Data objects are
 * proxies whose invocation handler holds a JSONObject, and that JSONObject is emitted as the
 * value, while exceptions become a nested object describing type, message and stack.
 */
package com.obsatro.extension.services.aomc.internals;

import com.obsatro.extension.services.aomc.api.InternalException;
import com.obsatro.extension.services.aomc.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds objects through reflection and JSON
 */
public class ReflectionObjectBuilder {

    /**
     * Tag passed to every Log call in this class.
     */
    private static final String TAG = "ReflectionObjectBuilder";

    /**
     * Chooses the encoding from the declared parameter class clz, not from obj's runtime class,
     * and the first matching category wins. An unsupported class throws InternalException, which
     * packJSONObject does not catch, so packing of the whole request stops.
     */
    private static void addArgumentToArray(final JSONArray arr, final Class<?> clz, final Object obj,
            final boolean isReplyToClient, final int paramClientApiLevel) {
        final String clzName = clz.getName();
        if (Log.ENTRY) {
            Log.entry(TAG, "addArgumentToArray[" + clzName + "]");
        }
        // Primitives, wrappers, Strings and JSON types are stored unchanged as the value under
        // their class name, for example {"int": 5}.
        if (ReflectionUtils.isPrimitiveOrStringClass(clz) || ReflectionUtils.isPrimitiveWrapper(clz)
                || ReflectionUtils.isJsonClass(clz)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "arg is Primitive, PrimitiveWrapper, String or JSON");
            }
            addTypeValueObjectToArray(arr, clzName, obj);
        } else if (ReflectionUtils.isDataClass(clz)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "arg is a Data class");
            }
            addDataClassArgumentToArray(arr, clz, clzName, obj, isReplyToClient, paramClientApiLevel);
        } else if (ReflectionUtils.isListenerClass(clz)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "arg is a Listener");
            }
            // A listener value is never serialized; only a null placeholder under its class name
            // is added, which keeps one array entry per parameter.
            addNullTypeValueObjectToArray(arr, clzName);
        } else if (ReflectionUtils.isEnumClass(clz)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "arg is an enum[" + clz.getName() + "]");
            }
            addEnumArgumentToArray(arr, clz, clzName, obj);
        } else if (ReflectionUtils.isExceptionClass(clz)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "arg is Exception [" + obj + "]");
            }
            addExceptionArgumentToArray(arr, clzName, obj);
        } else if (ReflectionUtils.isJsonArray(clz)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "arg is JSONArray [" + obj + "]");
            }
            addTypeValueObjectToArray(arr, clzName, obj);
        } else {
            throw new InternalException("API Only supports primitives, enums, Strings, JSON or Data derived classes - "
                    + "check [" + clz.getName() + "]");
        }
    }

    /**
     * A null collection becomes {declaredClassName: null}. Otherwise the elements are encoded into
     * a nested array stored under the name returned by getCollectionType. Elements are classified
     * by their runtime class, and anything other than a data proxy or a primitive wrapper throws.
     */
    private static void addCollectionToArray(final JSONArray arr, final Class<?> clz, final Object obj,
            final boolean isReplyToClient, final int paramClientApiLevel) {
        JSONObject json;
        if (obj == null) { // A null collection
            json = createTypeValueObject(clz.getName(), null);
        } else {
            final JSONArray jsonArray = new JSONArray();
            // Cycle through the collection so we can put the objects inside into the JSON object
            final Iterator<?> iter = ReflectionUtils.getCollectionIterator(obj);
            while (iter.hasNext()) {
                final Object objProxy = iter.next();
                Class<?> objProxyClz = objProxy.getClass();
                if (ReflectionUtils.isDataClass(objProxyClz)) {
                    if (Log.REFLECTION_VERBOSE && Log.V) {
                        Log.v(TAG, "objProxy [" + objProxyClz + "] is a Data class");
                    }

                    final InvocationHandler proxyDataHandler = Proxy.getInvocationHandler(objProxy);
                    if (!ReflectionUtils.isDataObjectHandlerClass(proxyDataHandler.getClass())) {
                        // A data-class element whose handler is not a data-object handler is
                        // skipped, so the nested array can be shorter than the collection.
                        continue;
                    }
                    // Replaces the proxy's runtime class with the data class recovered from its
                    // handler, so the entry is keyed by the data class name and reaches the
                    // data-class branch of addArgumentToArray.
                    objProxyClz = ReflectionUtils.getDataClassFromHandler(proxyDataHandler);
                } else if (ReflectionUtils.isPrimitiveWrapper(objProxyClz)) {
                    if (Log.REFLECTION_VERBOSE && Log.V) {
                        Log.v(TAG, "objProxy is a primitive wrapper [" + objProxyClz + "]");
                    }
                } else {
                    throw new InternalException("Lost only supports primitives or Data derived classes - check ["
                            + objProxyClz + "]");
                }

                addArgumentToArray(jsonArray, objProxyClz, objProxy, isReplyToClient, paramClientApiLevel);
            }

            json = createTypeValueObject(ReflectionUtils.getCollectionType(clz), jsonArray);
        }
        arr.put(json);
    }

    /**
     * Expects paramDataObj to be a proxy whose handler is a DataObjectInvocationHandler, because
     * the cast below depends on it. The JSONObject returned by getData becomes the entry's value.
     */
    private static void addDataClassArgumentToArray(final JSONArray arr, final Class<?> dataObjClass,
            final String dataObjClassName, final Object paramDataObj, final boolean isReplyToClient,
            final int paramClientApiLevel) {
        if (paramDataObj != null) { // Not a null object
            final InvocationHandler proxyDataHandler = Proxy.getInvocationHandler(paramDataObj);
            final DataObjectInvocationHandler gDataHandler = (DataObjectInvocationHandler) proxyDataHandler;
            final JSONObject jObjData = gDataHandler.getData(); // Our data is in a JSONObject

            // Filter out new APIs if talking to old Clients
            if (isReplyToClient && ReflectionUtils.clientNeedApiFiltering(paramClientApiLevel)) {
                if (Log.I) {
                    Log.i(TAG, "Filtering out new APIs, clientApiLevel[" + paramClientApiLevel + "]");
                }

                ReflectionUtils.filterOutNewAPIs(dataObjClass, paramDataObj);
            } else if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, ">> NOT Filtering out new APIs, isReplyToClient[" + isReplyToClient + "] "
                        + "clientApiLevel[" + paramClientApiLevel + "]");
            }

            addTypeValueObjectToArray(arr, dataObjClassName, jObjData);
        } else {
            if (Log.V) {
                Log.v(TAG, "Data derived class [" + dataObjClassName + "] is null");
            }
            addNullTypeValueObjectToArray(arr, dataObjClassName);
        }
    }

    private static void addEnumArgumentToArray(final JSONArray arr, final Class<?> clz, final String clzName,
            final Object obj) {
        if (obj != null) { // Not a null object
            // Looks up the constant by obj.toString(). This matches when toString returns the
            // constant's name; if no constant has that name, Enum.valueOf throws
            // IllegalArgumentException.
            final Enum<?> enumObject = Enum.valueOf((Class<Enum>) clz, obj.toString());
            addTypeValueObjectToArray(arr, clzName, enumObject);
        } else {
            addNullTypeValueObjectToArray(arr, clzName);
        }
    }

    private static void addExceptionArgumentToArray(final JSONArray arr, final String clzName, final Object obj) {
        if (obj != null) { // Not a null object
            final Exception exObject = (Exception) obj;
            if (Log.V) {
                Log.v(TAG, "Exception type [" + exObject.getClass().getName() + "] msg [" + exObject.getMessage() + "]");
            }
            // The exception is keyed by the declared parameter class name, which
            // createExceptionObject receives as its first argument.
            final JSONObject exObj = createExceptionObject(clzName, exObject);
            arr.put(exObj);
        } else {
            addNullTypeValueObjectToArray(arr, clzName);
        }
    }

    private static void addNullTypeValueObjectToArray(final JSONArray arr, final String clzName) {
        final JSONObject json = createTypeValueObject(clzName, null);
        arr.put(json);
    }

    private static void addTypeValueObjectToArray(final JSONArray arr, final String clzName, final Object obj) {
        final JSONObject json = createTypeValueObject(clzName, obj);
        arr.put(json);
    }

    /**
     * Builds {key: {excep_type, excep_msg, ste_total, excep_stack: [{clz, met, fil, lin}, ...]}}.
     * For example, an exception with two stack frames gives ste_total 2 and a two-element
     * excep_stack.
     */
    private static JSONObject createExceptionObject(final String methodName, final Exception ex) {
        JSONObject json = new JSONObject();
        try {
            JSONObject jExObj = new JSONObject();

            jExObj.put("excep_type", ex.getClass().getName());
            jExObj.put("excep_msg", ex.getMessage());

            final StackTraceElement[] steArray = ex.getStackTrace();
            jExObj.put("ste_total", steArray.length);

            final JSONArray jExStackArray = new JSONArray();
            for (StackTraceElement ste : steArray) {
                JSONObject jStackTraceElement = new JSONObject();

                jStackTraceElement.put("clz", ste.getClassName());
                jStackTraceElement.put("met", ste.getMethodName());
                jStackTraceElement.put("fil", ste.getFileName());
                jStackTraceElement.put("lin", ste.getLineNumber());

                jExStackArray.put(jStackTraceElement);
            }
            jExObj.put("excep_stack", jExStackArray);

            json.put(methodName, jExObj);
        } catch (JSONException ex1) {
            if (Log.E) {
                Log.e(TAG, "Failed creating Exception object for [" + methodName + "] [" + ex.getMessage() + "]", ex1);
            }

            // If any put fails, the key is still present but maps to null instead of a partial
            // exception object.
            return createTypeValueObject(methodName, null);
        }

        return json;
    }

    /**
     * Produces a one-entry object mapping type to obj. A null obj is stored as JSONObject.NULL,
     * because org.json's put with a null value removes the key, which would leave an empty object.
     * A JSONException from put is rethrown as InternalException.
     */
    private static JSONObject createTypeValueObject(final String type, final Object obj) {
        JSONObject json = new JSONObject();
        try {
            if (obj != null) {
                json.put(type, obj);
            } else {
                json.put(type, JSONObject.NULL);
            }
        } catch (JSONException ex) {
            throw new InternalException("JSONException creating type-value object type[" + type + "] value[" + obj
                    + "]", ex);
        }

        return json;
    }

    /**
     * Packs a method call and its arguments into a JSON request.
     * 
     * @param requestId
     *            The id of the request
     * @param method
     *            The method being called
     * @param args
     *            The argument list we want to pack
     * @return a JSONObject populated with the request
     */
    public static JSONObject packJSONObject(final int requestId, final Method method, final Object[] args) {

        // Delegates with isReplyToClient false and level 0, so data objects are never API-filtered
        // on this path.
        return packJSONObject(requestId, method, args, false, 0);
    }

    /**
     * Result shape is {"request-id", "interface", "method", "args"}, and each parameter adds one
     * entry to args. A null collection or null argument still adds a {type: null} entry.
     */
    public static JSONObject packJSONObject(final int requestId, final Method method, final Object[] args,
            final boolean isReplyToClient, final int paramClientApiLevel) {
        if (Log.ENTRY) {
            Log.entry(TAG, "packJSONObject()");
        }
        JSONObject json = new JSONObject();

        try {
            final String interfaceName = ReflectionUtils.extractInterfaceNameFromMethod(method);
            json.put("request-id", requestId);
            json.put("interface", interfaceName);
            json.put("method", method.getName());

            final JSONArray args_and_vals = new JSONArray();

            final Class<?>[] methodParams = method.getParameterTypes();
            final int methodParamsLength = methodParams.length;
            // currentArgsIndex advances together with methodParamIndex, so the two are always
            // equal. Arguments beyond the parameter count are ignored, and a method with no
            // parameters gets an empty args array.
            int currentArgsIndex = 0;
            for (int methodParamIndex = 0; methodParamIndex < methodParamsLength; methodParamIndex++, currentArgsIndex++) {
                final Class<?> methodClz = methodParams[methodParamIndex];
                if (currentArgsIndex < args.length) {
                    // The collection check uses the declared type and comes first, so a collection
                    // parameter never goes through addArgumentToArray's categories as a whole.
                    if (ReflectionUtils.isCollectionClass(methodClz)) {
                        addCollectionToArray(args_and_vals, methodClz, args[currentArgsIndex], isReplyToClient,
                                paramClientApiLevel);
                    } else {
                        final Object methodObj = args[currentArgsIndex];
                        addArgumentToArray(args_and_vals, methodClz, methodObj, isReplyToClient, paramClientApiLevel);
                    }
                } else {
                    // Reached when args has fewer entries than the method has parameters. For
                    // example, three parameters and two args throw at index 2, reported as
                    // "(2/2)".
                    throw new InternalException("Mismatch between number of arguments and objects passed in ("
                            + currentArgsIndex + "/" + args.length + ")");
                }
            }

            json.put("args", args_and_vals);

        } catch (JSONException e) {
            // A JSONException here is only printed, and the partly built object is returned, so
            // keys added after the failing put, such as args, can be missing.
            e.printStackTrace();
        }
        if (Log.EXIT) {
            Log.exit(TAG, "packJSONObject()");
        }
        return json;
    }
}
