/*
 * Turns JSON-encoded calls into reflective Java calls: invokeRequest finds the implementation
 * class and method named in a message, converts its "args" array into Java objects, and invokes
 * the method, while invokeReply does the same on a listener interface for incoming replies. Each
 * argument is a single-key object whose key names the type and whose value holds the data.
 * parseJsonArgumentsIntoList sends each one to the matching builder: listener proxy, primitive,
 * data-object proxy, collection, enum or JSON value. The apiLevelServer value selects the
 * protocol. At 5 and above, values are taken as already typed and JSONObject values go straight to
 * proxies; below 5, text is parsed by type and data objects may be filled field by field. All
 * methods are static and share no state.
 */
package com.obsatro.extension.services.aomc.internals;

import com.obsatro.extension.services.aomc.Build;
import com.obsatro.extension.services.aomc.api.InternalException;
import com.obsatro.extension.services.aomc.api.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionInvoker {
    private static final String TAG = "ReflectionInvoker";

    /**
     * Wraps the parse so that a JSONException surfaces as InternalException, which needs no throws
     * clause here and so is unchecked. The array keeps the JSON order, so element i lines up with
     * parameter i of the method that getInterfaceMethod resolved from the same args.
     */
    private static Object[] createArgumentArray(JSONArray args, int cmdId, Object clientImpl, boolean ignoreUnknown, int apiLevelServer) {
        if (Log.ENTRY) {
            Log.entry(TAG, "createArgumentArray");
        }
        List<Object> argList;
        try {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "   creating arguments arrayLen[" + args.length() + "]");
            }

            argList = parseJsonArgumentsIntoList(args, cmdId, clientImpl, ignoreUnknown, apiLevelServer);

        } catch (JSONException e) {
            throw new InternalException("JSONException when creating argument array", e);
        }

        if (Log.EXIT) {
            Log.exit(TAG, "createArgumentArray");
        }
        return argList.toArray();
    }

    /**
     * Create a collection object
     *
     * @param paramTypeClass - the type of the collection
     * @param argValue       - the value of the collection
     * @return - constructed collection
     * @throws JSONException
     */
    private static Object createCollectionObject(Class<?> paramTypeClass, Object argValue, boolean ignoreUnknown, int apiLevelServer)
            throws JSONException {
        // Elements use the same single-key {"type": value} shape as top-level arguments. Only
        // primitive or String classes, data classes and primitive wrappers are accepted as
        // elements, so a nested collection or enum element aborts with InternalException.
        Object jcollection = ReflectionUtils.createCollection(paramTypeClass);

        JSONArray jsonArray;
        // The value may arrive already parsed or as its text, e.g. "[{\"int\":3}]", which is
        // parsed here.
        if (argValue instanceof JSONArray) {
            jsonArray = (JSONArray) argValue;
        } else {
            jsonArray = new JSONArray(argValue.toString());
        }

        for (int nnn = 0; nnn < jsonArray.length(); ++nnn) {
            final JSONObject jsonObj = jsonArray.getJSONObject(nnn);

            Object obj = null;
            final Iterator<?> it = jsonObj.keys();

            // Only the first key is read and any other keys are ignored; an element like {} has no
            // key and fails as malformatted.
            if (it.hasNext()) {
                final String type = String.valueOf(it.next());

                final Object val = jsonObj.opt(type);

                if (val == null) {
                    throw new InternalException("Malformatted JSONObject - NO value found for type[" + type + "]");
                }

                // JSON null becomes a Java null element, which is still added to the collection
                // below.
                if (JSONObject.NULL.equals(val)) {
                    if (Log.REFLECTION_VERBOSE && Log.V) {
                        Log.v(TAG, "setting obj to null");
                    }
                    obj = null;
                } else {
                    Class<?> ptcls = ReflectionUtils.getClassFromName(type);
                    if (Log.REFLECTION_VERBOSE && Log.V) {
                        Log.v(TAG, "    getting paramType[" + type + "] val[" + val + "]");
                    }

                    // The order of these checks decides which builder wins when a class would
                    // match more than one.
                    if (ReflectionUtils.isPrimitiveOrStringClass(ptcls)) {
                        obj = createPrimitiveObjectFromName(type, val, apiLevelServer);
                    } else if (ReflectionUtils.isDataClass(ptcls)) {
                        obj = createDataObject(ptcls, val, ignoreUnknown, apiLevelServer);
                    } else if (ReflectionUtils.isPrimitiveWrapper(ptcls)) {
                        obj = createPrimitiveObjectFromWrapper(ptcls, val, apiLevelServer);
                    } else {
                        throw new InternalException("Not supported type[" + type + "] for Collection");
                    }
                }
            } else {
                throw new InternalException("Malformatted JSONObject");
            }

            ReflectionUtils.addObjectToCollection(jcollection, obj);

        }

        return jcollection;
    }

    /**
     * Create a data object
     *
     * @param paramTypeClass - the type of the data object
     * @param argValue       - the value in string format
     * @return - constructed data object
     */
    private static Object createDataObject(Class<?> paramTypeClass, Object argValue, boolean ignoreUnknown, int apiLevelServer) {

        // At level 5 and above, argValue must already be a JSONObject; the cast has no text
        // fallback.
        if (apiLevelServer >= 5) {

            DataObjectInvocationHandler dataInvocationHandler = new DataObjectInvocationHandler(paramTypeClass, (JSONObject) argValue);
            return dataInvocationHandler.createProxyInstance();
        }

        // Below level 5 the value is parsed from its text. The parsed object is then checked for
        // the new-protocol layout; only when that check fails are fields filled one by one.
        String text = argValue.toString();
        JSONObject attrJson;
        try {
            attrJson = new JSONObject(text);
        } catch (JSONException e) {
            throw new InternalException("Can't create JSONObject from value[" + text + "]", e);
        }

        if (ReflectionUtils.dataObjectWithNewProtocol(attrJson)) {

            DataObjectInvocationHandler dataInvocationHandler = new DataObjectInvocationHandler(paramTypeClass, text);
            return dataInvocationHandler.createProxyInstance();
        }

        return createDataObjectWithOldProtocol(attrJson, paramTypeClass, ignoreUnknown);
    }

    /**
     * The proxy is created before any attribute is stored; the handler is the proxy's
     * InvocationHandler, so values given to the handler's setters afterwards are what the proxy
     * serves. Nested values are built with apiLevelServer 0, so they also take the below-5
     * text-parsing path.
     */
    private static Object createDataObjectWithOldProtocol(JSONObject attrJson, Class<?> paramTypeClass, boolean ignoreUnknown) {
        if (Log.V) {
            Log.v(TAG, "createDataObjectWithOldProtocol");
        }
        DataObjectInvocationHandler handlerInvocationDataObject = new DataObjectInvocationHandler(paramTypeClass, 0);
        Class<?>[] array = new Class[1];
        array[0] = paramTypeClass;
        Object dataObjectProxy = Proxy.newProxyInstance(paramTypeClass.getClassLoader(), array, handlerInvocationDataObject);

        Iterator<?> attributes = attrJson.keys();
        while (attributes.hasNext()) {
            String allDataObjAttributes = String.valueOf(attributes.next());
            try {
                Object attrValue = attrJson.get(allDataObjAttributes);
                // These two protocol keys bypass method lookup and are stored directly under their
                // own names.
                if ("uid".equals(allDataObjAttributes) || "api_level".equals(allDataObjAttributes)) {
                    // AOMC protocol fields, handle them as attribute setters
                    handlerInvocationDataObject.setter(allDataObjAttributes, attrValue);
                } else {
                    // User-defined Data object field follow
                    Method method = ReflectionUtils.getMethodOrInfoClassMethod(paramTypeClass, allDataObjAttributes);

                    String methodName = method.getName();
                    // For an info-class attribute getter, the value is a JSON object whose keys
                    // are stored one by one under this method name.
                    if (ReflectionUtils.isMethodInfoClassAttributeGetter(paramTypeClass, methodName)) {
                        populateMethodAttributeGetter(handlerInvocationDataObject, methodName, attrValue);
                    } else {
                        populateMethodGetter(handlerInvocationDataObject, method, allDataObjAttributes, attrValue, ignoreUnknown, 0);
                    }
                }
            } catch (NoSuchMethodException e) {
                // invokeReply passes true and invokeRequest passes false, so an unknown attribute
                // is logged and skipped in a reply but aborts a request.
                if (!ignoreUnknown) {
                    throw new InternalException(
                            "Can't find method[" + allDataObjAttributes + "] in class[" + paramTypeClass.getName() + "]");
                } else {
                    if (Log.I) {
                        Log.i(TAG, "Can't find method[" + allDataObjAttributes + "] in class[" + paramTypeClass.getName() + "] in a reply");
                    }
                }
            } catch (JSONException e) {
                // A failure to read a value always aborts, whatever ignoreUnknown says.
                throw new InternalException("Failed to get value for type[" + allDataObjAttributes + "]", e);
            }
        }
        return dataObjectProxy;
    }

    /**
     * The raw cast lets any enum class be used; the text must match a constant name exactly, or
     * Enum.valueOf throws IllegalArgumentException.
     */
    private static Object createEnumObject(Class<?> paramTypeClass, String string) {
        return Enum.valueOf((Class<Enum>) (paramTypeClass), string);
    }

    /**
     * Create a List of data objects
     *
     * @param attrJsonArray - the values to convert in to list
     * @param method        - the method with the return type of List<Data>
     * @param ignoreUnknown - true if unknown types can be ignored
     * @param apiLevelServer
     * @return - created list of data objects
     * @throws JSONException
     */
    private static Object createListOfDataObjects(Method method, Object attrJsonArray, boolean ignoreUnknown, int apiLevelServer)
            throws JSONException {
        // The element class comes from the generic return type: a method returning List<Foo> gives
        // Foo. A raw return type is not a ParameterizedType and is rejected.
        final Type type = method.getGenericReturnType();

        if (!(type instanceof ParameterizedType)) {
            throw new InternalException("Not supported collection [" + method.getName() + "]. Only collections of Data objects are supported.");
        }

        final ParameterizedType pType = (ParameterizedType) type;
        final Type[] typeArguments = pType.getActualTypeArguments();
        final Class<?> clsType = (Class<?>) typeArguments[0];

        if (!ReflectionUtils.isDataClass(clsType)) {
            throw new InternalException("Not supported collection [" + clsType.getName() + "]. Only collections of Data objects are supported.");
        }

        // The concrete collection is created from the method's erased return type, not from the
        // element class.
        final Object list = ReflectionUtils.createCollection(method.getReturnType());

        // At level 5 and above, an already-materialised Collection is walked directly. Otherwise
        // the value is cast to String and parsed as a JSON array.
        if (attrJsonArray instanceof Collection && apiLevelServer >= 5) {

            for (Object obj : (Collection<?>) attrJsonArray) {

                Data dataObj = (Data) createDataObject(clsType, obj, ignoreUnknown, apiLevelServer);

                ReflectionUtils.addObjectToCollection(list, dataObj);
            }

        } else {
            JSONArray array = new JSONArray((String) attrJsonArray);

            for (int i = 0; i < array.length(); i++) {
                // Each element is turned back into text, and createDataObject parses it again on
                // the below-5 path.
                Data dataObj = (Data) createDataObject(clsType, array.get(i).toString(), ignoreUnknown, apiLevelServer);
                ReflectionUtils.addObjectToCollection(list, dataObj);
            }
        }

        return list;
    }

    /**
     * Create a listener invocation handler
     *
     * @param listenerInterface - interface name
     * @param clientImpl        - initial referred client impl
     * @param cmdId             - caller ID
     * @return - listener invocation handler
     */
    static Object createListenerInvocationHandler(String listenerInterface, int cmdId, Object clientImpl, int apiLevelServer) {
        // Loads ListenerInvocationHandler and ProxyCallbackListener by name and picks the (int,
        // ProxyCallbackListener, Class, int) constructor. That handler receives cmdId, clientImpl,
        // the listener interface and apiLevelServer. The result is a dynamic proxy for the
        // listener interface, so each call on it goes to that handler. A clientImpl that is
        // neither null nor a ProxyCallbackListener makes newInstance throw
        // IllegalArgumentException, which is wrapped below.
        if (Log.ENTRY) {
            Log.entry(TAG, "createListenerInvokationHandler [" + listenerInterface + "]");
        }

        Class<?> listenerHandlerClass = ReflectionUtils.getClassFromName("com.obsatro.extension.services.aomc.internals.ListenerInvocationHandler");

        Class<?> proxyClientImplClass = ReflectionUtils.getClassFromName("com.obsatro.extension.services.aomc.internals.ProxyCallbackListener");
        try {
            Constructor<?> constructor =
                    listenerHandlerClass.getConstructor(new Class<?>[]{ int.class, proxyClientImplClass, Class.class, int.class });

            Class<?> listenerClass = ReflectionUtils.getClassFromName(listenerInterface);

            Object listenerInvocationHandler = constructor.newInstance(cmdId, clientImpl, listenerClass, apiLevelServer);

            return Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{ listenerClass }, (InvocationHandler) listenerInvocationHandler);
        } catch (NoSuchMethodException e) {
            throw new InternalException(e);
        } catch (IllegalArgumentException e) {
            throw new InternalException(e);
        } catch (InstantiationException e) {
            throw new InternalException(e);
        } catch (IllegalAccessException e) {
            throw new InternalException(e);
        } catch (InvocationTargetException e) {
            throw new InternalException(e);
        }
    }

    private static Object createObjectFromTypeValue(String type, Object value, boolean ignoreUnknown, int apiLevelServer) throws JSONException {
        // The type key from the JSON is resolved to a class. The checks below run in a fixed
        // order, and the first match picks the builder.
        final Class<?> cls = ReflectionUtils.getClassFromName(type);
        final Object obj;

        if (ReflectionUtils.isPrimitiveOrStringClass(cls)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "    found Primitive type[" + type + "]");
            }
            obj = createPrimitiveObjectFromName(type, value, apiLevelServer);
        } else if (ReflectionUtils.isDataClass(cls)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "    found Data derived class type[" + type + "]");
            }
            obj = createDataObject(cls, value, ignoreUnknown, apiLevelServer);
        } else if (ReflectionUtils.isCollectionClass(cls)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "    found Collection type[" + type + "]");
            }
            obj = createCollectionObject(cls, value, ignoreUnknown, apiLevelServer);
        } else if (ReflectionUtils.isEnumClass(cls)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "    found enum of type[" + cls.getName() + "]");
            }
            obj = createEnumObject(cls, value.toString());
        } else if (ReflectionUtils.isJsonClass(cls)) {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v(TAG, "    found JSON class type[" + type + "]");
            }
            // A JSON-class argument may arrive parsed or as text; text is parsed into a new
            // JSONObject.
            if (value instanceof JSONObject) {
                obj = value;
            } else {
                obj = new JSONObject(value.toString());
            }

        } else if (ReflectionUtils.isJsonArray(cls)) {
            // JSON arrays are passed through unchanged
            obj = value;

        } else {
            // A type that matches none of the checks aborts the whole argument list.
            throw new InternalException("Not supported type[" + type + "]");
        }
        return obj;
    }

    /**
     * At level 5 and above, the value is returned unchanged because the JSON parser already typed
     * it. Below that, the text is parsed by type name: "int" with "42" gives Integer 42, and
     * "boolean" gives true only for "true" in any case. A name not listed here returns null.
     */
    private static Object createPrimitiveObjectFromName(String type, Object value, int apiLevelServer) {
        Object obj = null;

        if (apiLevelServer >= 5) {
            return value;
        }

        String text = value.toString();
        if (type.equals("int")) {
            obj = Integer.parseInt(text);
        } else if (type.equals("double")) {
            obj = Double.parseDouble(text);
        } else if (type.equals("long")) {
            obj = Long.parseLong(text);
        } else if (type.equals("boolean")) {
            obj = Boolean.parseBoolean(text);
        } else if (type.equals("float")) {
            obj = Float.parseFloat(text);
        } else if (type.equals("byte")) {
            obj = Byte.parseByte(text);
        } else if (type.equals("short")) {
            obj = Short.parseShort(text);
        } else if (type.equals("char")) {
            // Only the first character is kept; empty text makes charAt throw
            // StringIndexOutOfBoundsException.
            obj = text.charAt(0);
        } else if (type.equals("java.lang.String")) {
            obj = text;
        }
        return obj;
    }

    /**
     * Same conversion keyed by wrapper class. The wrapper classes are final, so each
     * isAssignableFrom test amounts to equality. A class not listed, such as String, yields null.
     */
    private static Object createPrimitiveObjectFromWrapper(Class<?> paramTypeClass, Object argValue, int apiLevelServer) {
        Object obj = null;

        if (apiLevelServer >= 5) {
            return argValue;
        }

        String text = argValue.toString();

        if (Integer.class.isAssignableFrom(paramTypeClass)) {
            obj = Integer.parseInt(text);
        } else if (Double.class.isAssignableFrom(paramTypeClass)) {
            obj = Double.parseDouble(text);
        } else if (Long.class.isAssignableFrom(paramTypeClass)) {
            obj = Long.parseLong(text);
        } else if (Boolean.class.isAssignableFrom(paramTypeClass)) {
            obj = Boolean.parseBoolean(text);
        } else if (Float.class.isAssignableFrom(paramTypeClass)) {
            obj = Float.parseFloat(text);
        } else if (Byte.class.isAssignableFrom(paramTypeClass)) {
            obj = Byte.parseByte(text);
        } else if (Short.class.isAssignableFrom(paramTypeClass)) {
            obj = Short.parseShort(text);
        } else if (Character.class.isAssignableFrom(paramTypeClass)) {
            obj = text.charAt(0);
        }

        return obj;
    }

    /**
     * Get an interface method
     *
     * @param cls      - class with the method
     * @param jReq     - Json request with the method parameters
     * @param jsonArgs - arguments of the method
     * @return - defined method object
     */
    private static Method getInterfaceMethod(Class<?> cls, JSONObject jReq, JSONArray jsonArgs) {
        // Parameter classes come from the type keys in the args, so overloads are told apart by
        // the argument types in the message.
        final String methodName = ReflectionUtils.getMethodName(jReq);
        final Class<?>[] params = ReflectionUtils.getMethodParamsTypes(jsonArgs);

        return getMethod(cls, methodName, params);
    }

    /**
     * Get a method
     *
     * @param cls        - class with the method
     * @param methodName - method name
     * @param params     - method signature
     * @return - defined method object
     */
    private static Method getMethod(Class<?> cls, String methodName, Class<?>[] params) {
        // getDeclaredMethod finds methods declared on cls itself, including non-public ones, but
        // not inherited ones. The NoSuchMethodException is kept as the cause, and invokeReply
        // relies on that cause to detect a missing callback.
        try {
            return cls.getDeclaredMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            throw new InternalException("Method[" + methodName + "] not found in class[" + cls.getName() + "]", e);
        }
    }

    /**
     * Invoke reply
     *
     * @param jReply - Json reply
     * @param cb     - call back
     * @throws JSONException
     */
    static void invokeReply(JSONObject jReply, Object cb, int apiLevelServer) throws JSONException {
        final String interfaceName = ReflectionUtils.getInterfaceName(jReply);

        if (Log.D) {
            Log.d(TAG, "invokeReply interface[" + interfaceName + "] method[" + ReflectionUtils.getMethodName(jReply) + "]");
        }

        final Class<?> listenerClass = ReflectionUtils.getClassFromName(interfaceName);
        final JSONArray jsonArgs = jReply.getJSONArray("args");

        // The request id read from the reply becomes cmdId for any listener proxies built among
        // the arguments.
        final int cmdID = ReflectionUtils.getRequestId(jReply);

        final Method method;

        try {
            method = getInterfaceMethod(listenerClass, jReply, jsonArgs);
        } catch (InternalException e) {
            // Only a missing method is tolerated: the reply is logged and dropped. Any other
            // lookup failure is rethrown.
            if (!NoSuchMethodException.class.isAssignableFrom(e.getCause().getClass())) {
                throw e;
            }
            if (Log.W) {
                Log.w(TAG, "invokeReply method[" + ReflectionUtils.getMethodName(jReply) + "] on interface[" + interfaceName
                        + "] NOT found - client is compiled against a different API level[" + apiLevelServer + "] Build[" + Build.Version.API_LEVEL + "]");
            }

            return;
        }

        // Replies pass no calling implementation, so any listener proxy built here gets a null
        // clientImpl. They also pass ignoreUnknown true, so unknown data-object attributes are
        // skipped.
        final Object[] argList = createArgumentArray(jsonArgs, cmdID, null, true, apiLevelServer);

        if (Log.REFLECTION_VERBOSE && Log.V) {
            Log.v(TAG, "casting mCallback [" + cb.getClass().getName() + "] to listenerClass [" + listenerClass.getName() + "]");
        }

        // cb must implement the interface named in the reply, or cast throws ClassCastException
        // before any call is made.
        ReflectionUtils.invokeMethod(method, listenerClass.cast(cb), argList);
    }

    /**
     * Invoke request
     *
     * @param illo              - client interface impl
     * @param fullClientImplStr - impl class name
     * @param jReq              - request as json string
     * @param callingImpl       - this adds support for callbacks to a request as argument
     * @throws JSONException
     */
    public static void invokeRequest(Object illo, String fullClientImplStr, JSONObject jReq, Object callingImpl, int apiLevelServer)
            throws JSONException {
        if (Log.D) {
            Log.d(TAG, "invokeRequest interfaceImpl[" + fullClientImplStr + "] method[" + ReflectionUtils.getMethodName(jReq) + "]");
        }

        // The method is looked up on the class named by fullClientImplStr but invoked on illo, so
        // illo must be an instance of that class for the call to succeed.
        final Class<?> clientImplClass = ReflectionUtils.getClassFromName(fullClientImplStr);
        final JSONArray jsonArgs = jReq.getJSONArray("args");

        final int cmdID = ReflectionUtils.getRequestId(jReq);
        final Method method = getInterfaceMethod(clientImplClass, jReq, jsonArgs);
        // ignoreUnknown is false here, so an unknown data-object attribute in a request aborts it.
        Object[] argList = createArgumentArray(jsonArgs, cmdID, callingImpl, false, apiLevelServer);

        ReflectionUtils.invokeMethod(method, illo, argList);
    }

    /**
     * Invoke request
     *
     * @param clientImpl  - impl of the client as object
     * @param jReq        - request as json string
     * @param callingImpl - this adds support for callbacks to a request as argument
     * @throws JSONException
     */
    public static void invokeRequest(Object clientImpl, JSONObject jReq, Object callingImpl, int apiLevelServer) throws JSONException {
        // Resolves the target from the message itself. clientImpl is asked for the object serving
        // the named interface. The name is then stripped of its signature and mapped to an impl
        // class name in the fixed impl package, and the call goes to the overload above.
        String interfaceName = ReflectionUtils.getInterfaceName(jReq);

        if (interfaceName == null) {
            throw new InternalException("Interface name not defined in message.");
        }

        if (Log.D) {
            Log.d(TAG, "invokeRequest interface[" + interfaceName + "] method[" + ReflectionUtils.getMethodName(jReq) + "]");
        }

        // A null result means clientImpl offers nothing for this interface, and the request stops
        // here.
        final Object interfaceImpl = ReflectionUtils.getInterfaceImplFromObject(clientImpl, interfaceName);
        if (interfaceImpl == null) {
            throw new InternalException("clientImpl doesn't have a method to return a [" + interfaceName + "]");
        }

        // interface name without signature
        interfaceName = ReflectionUtils.extractClassName(interfaceName);

        final String fullClientImplStr = ReflectionUtils.constructFullClassNameImpl("com.obsatro.extension.services.aomc.sigapikit.impl", interfaceName);
        invokeRequest(interfaceImpl, fullClientImplStr, jReq, callingImpl, apiLevelServer);

    }

    /**
     * Parse the request arguments and create a list
     *
     * @param args          - arguments of the request
     * @param cmdId         - command id of the request
     * @param callingImpl
     * @param ignoreUnknown - true if unknown types can be ignored
     * @param apiLevelServer
     * @return - parsed arguments list
     * @throws JSONException
     */
    private static List<Object> parseJsonArgumentsIntoList(JSONArray args, int cmdId, Object callingImpl, boolean ignoreUnknown, int apiLevelServer)
            throws JSONException {
        // The output list has one entry per element of args, in the same order; an empty array
        // gives an empty list, and the target method must then take no parameters.
        List<Object> argList = new ArrayList<Object>();

        for (int i = 0; i < args.length(); i++) {
            JSONObject argsObj = args.getJSONObject(i); // {"type":value}
            Object argObj = null; // the constructed argument object
            final Iterator<?> it = argsObj.keys();

            if (it.hasNext()) {
                final String type = String.valueOf(it.next());
                // A listener type is checked before the value is read, so a listener argument's
                // value is never consulted; cmdId and callingImpl go into its proxy.
                if (ReflectionUtils.isListener(type)) {
                    argObj = createListenerInvocationHandler(type, cmdId, callingImpl, apiLevelServer);
                } else {
                    final Object value = argsObj.opt(type);

                    // A null result here is treated as malformed input.
                    if (value == null) {
                        throw new InternalException("Malformatted JSONObject - NO value found for type[" + type + "]");
                    }

                    // JSON null becomes a Java null argument and skips type conversion entirely.
                    if (JSONObject.NULL.equals(value)) {
                        if (Log.REFLECTION_VERBOSE && Log.V) {
                            Log.v(TAG, "setting arg to null");
                        }
                        argObj = null;
                    } else {
                        argObj = createObjectFromTypeValue(type, value, ignoreUnknown, apiLevelServer);
                    }
                }
            } else {
                // An argument object with no key at all aborts the whole call.
                throw new InternalException("Malformatted JSONObject");
            }
            argList.add(argObj);
        }

        return argList;
    }

    /**
     * attrValue must be a JSONObject, and each of its keys is stored as its own entry under the
     * getter name. For example, {"x":1,"y":2} under method getInfo gives two setter calls,
     * (getInfo, x, 1) and (getInfo, y, 2).
     */
    private static void populateMethodAttributeGetter(DataObjectInvocationHandler handlerInvocationDataObject, String methodName, Object attrValue) {
        JSONObject jsonAttrObj = (JSONObject) attrValue;
        Iterator<String> fields = jsonAttrObj.keys();
        while (fields.hasNext()) {
            String fieldName = fields.next();
            try {
                Object value = jsonAttrObj.get(fieldName);

                handlerInvocationDataObject.setter(methodName, fieldName, value);
            } catch (JSONException e) {
                throw new InternalException("Failed to get value for key[" + fieldName + "]", e);
            }
        }
    }

    /**
     * The getter's return type decides how the value is stored. A data class is built into a
     * nested proxy, and a collection becomes a list of data objects. Anything else is stored as
     * the raw JSON value under the attribute name.
     */
    private static void populateMethodGetter(DataObjectInvocationHandler handlerInvocationDataObject, Method method, String allDataObjAttributes,
            Object attrValue, boolean ignoreUnknown, int apiLevelServer) throws JSONException {
        Class<?> mtype = method.getReturnType();
        Object attr = null;

        if (ReflectionUtils.isDataClass(mtype)) {
            attr = createDataObject(mtype, attrValue, ignoreUnknown, apiLevelServer);
        } else if (ReflectionUtils.isCollectionClass(mtype)) {
            attr = createListOfDataObjects(method, attrValue, ignoreUnknown, apiLevelServer);
        } else {
            // Primitive and other plain values are stored unconverted, with no parsing by return
            // type.
            handlerInvocationDataObject.setter(allDataObjAttributes, attrValue);
            return;
        }

        handlerInvocationDataObject.setter(allDataObjAttributes, attr);
    }

}
