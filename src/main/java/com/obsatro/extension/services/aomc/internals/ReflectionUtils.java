/*
 * Helpers for proxy-backed data objects whose state lives in a JSONObject held by a
 * DataObjectInvocationHandler. The helpers assign unique non-zero UIDs, compare two data objects
 * deeply by invoking their getters and comparing nested JSON, and strip members that an apilevel1
 * compatibility class lacks. They also rebuild an exception from the root cause of an invoke error
 * and convert method parameter types to and from JSON arrays. Class handles are resolved once,
 * during class initialization, through getClassFromName, which falls back to a table of primitive
 * type names. The only shared mutable state is the UID counter, guarded by a synchronized method,
 * and the debug flag that turns on verbose comparison logging.
 */
package com.obsatro.extension.services.aomc.internals;

import com.obsatro.extension.services.aomc.api.InternalException;
import com.obsatro.extension.services.aomc.api.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    /**
     * Each handle is resolved when the class initializes, in declaration order and before
     * sPrimtiveTypesMap is filled, so these lookups depend on Class.forName succeeding. If a name
     * cannot be resolved, the InternalException fails class initialization.
     */
    private static final Class<?> DATA_CLASS = getClassFromName("com.obsatro.extension.services.aomc.internals.Data");

    private static final Class<?> INFO_CLASS = getClassFromName("com.obsatro.extension.services.aomc.Info");

    private static final Class<?> DATA_OBJ_HANDLER_CLASS = getClassFromName("com.obsatro.extension.services.aomc.internals.DataObjectInvocationHandler");

    private static final Class<?> CALLBACK_CLASS = getClassFromName("com.obsatro.extension.services.aomc.internals.Callback");

    private static final Class<?> EXCEPTION_CLASS = getClassFromName("java.lang.Exception");

    private static final Class<?> RUNTIME_EXCEPTION_CLASS = getClassFromName("java.lang.RuntimeException");

    private static final Class<?> INTERNAL_EXCEPTION_CLASS = getClassFromName("com.obsatro.extension.services.aomc.api.InternalException");

    private static final Class<?> COLLECTION_CLASS = getClassFromName("java.util.Collection");

    /**
     * Supported collections are limited to List types, and ArrayList is the one concrete type that
     * createCollection instantiates.
     */
    private static final Class<?> COLLECTION_CLASS_LIST = getClassFromName("java.util.List");
    private static final Class<?> COLLECTION_CLASS_LIST_ARRAY = getClassFromName("java.util.ArrayList");

    private static final Class<?> JSON_CLASS = getClassFromName("org.json.JSONObject");

    private static final Class<?> JSON_ARRAY = getClassFromName("org.json.JSONArray");

    /**
     * Keys are type names, so getClassFromName and isTypeNamePrimitive can resolve names such as
     * "int" that Class.forName rejects; "bool" and "boolean" both map to boolean.class.
     */
    private static final Map<String, Class<?>> sPrimtiveTypesMap = new HashMap<String, Class<?>>();
    private static final List<Class<?>> sPrimtiveWrapperTypesList;

    static {
        sPrimtiveTypesMap.put("int", Integer.TYPE);
        sPrimtiveTypesMap.put("float", Float.TYPE);
        sPrimtiveTypesMap.put("long", Long.TYPE);
        sPrimtiveTypesMap.put("double", Double.TYPE);
        sPrimtiveTypesMap.put("bool", Boolean.TYPE);
        sPrimtiveTypesMap.put("byte", Byte.TYPE);
        sPrimtiveTypesMap.put("short", Short.TYPE);
        sPrimtiveTypesMap.put("char", Character.TYPE);
        sPrimtiveTypesMap.put("void", Void.TYPE);
        sPrimtiveTypesMap.put("boolean", Boolean.TYPE);

        // isPrimitiveWrapper scans this list and returns on the first match, so the order of
        // entries does not affect its result.
        sPrimtiveWrapperTypesList = new ArrayList<Class<?>>();
        sPrimtiveWrapperTypesList.add(Integer.class);
        sPrimtiveWrapperTypesList.add(Float.class);
        sPrimtiveWrapperTypesList.add(Long.class);
        sPrimtiveWrapperTypesList.add(Double.class);
        sPrimtiveWrapperTypesList.add(Boolean.class);
        sPrimtiveWrapperTypesList.add(Byte.class);
        sPrimtiveWrapperTypesList.add(Short.class);
        sPrimtiveWrapperTypesList.add(Character.class);
        sPrimtiveWrapperTypesList.add(Void.class);
    }

    /**
     * Last UID handed out; it is read and written only inside the synchronized getNewUid.
     */
    private static int sUID = 0;

    // Enables verbose logging while comparing data objects
    @com.obsatro.extension.services.aomc.api.util.SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean DEBUG_DATA_OBJECT_COMPARISON = false;

    /**
     * Gets the next non-zero UID and stores it through the handler; setUidToDataObject throws if
     * the handler already holds a UID.
     */
    public static void addNewUidToDataObject(DataObjectInvocationHandler invocationHandler) {
        int uid = getNewUid();
        setUidToDataObject(invocationHandler, uid);
    }

    /**
     * Returns Collection.add's own result, so a collection that rejects a duplicate gives false; a
     * non-Collection argument raises InternalException before any cast.
     */
    static boolean addObjectToCollection(Object collection, Object object) {
        if ( !isCollectionClass(collection.getClass()) ) {
            throw new InternalException("addObjectToCollection - NOT a collection [" + collection.getClass().getName() + "]");
        }

        return ((Collection)collection).add(object);
    }

    static void addUidToDataObject(JSONObject data, int uid) {
        // A UID of zero means "no UID", so zero is rejected here.
        if ( uid == 0 ) {
            throw new InternalException("Trying to remove UID from DataObject");
        }
        // optInt returns 0 when "uid" is missing or not numeric, so only a real non-zero UID
        // blocks the write.
        if ( data.optInt("uid") != 0 ) {
            throw new InternalException("DataObject already contains a UID");
        }
        try {
            data.put("uid", uid);
        } catch (JSONException e) {
            throw new InternalException("JSONException when trying to add UID", e);
        }
    }

    /**
     * Matches on name only and ignores parameter types, so any overload with that name counts as
     * present.
     */
    private static boolean checkIfMethodExist(final Method[] methods, final String methodName) {
        for ( final Method method : methods ) {
            final String name = method.getName();
            if ( methodName.equals(name) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same threshold of 3 as clientSupportsNewProtocol and dataObjectWithNewProtocol; the two
     * client predicates are exact complements for every apiLevel.
     */
    public static boolean clientNeedApiFiltering(int apiLevel) {
        return apiLevel < 3;
    }

    public static boolean clientSupportsNewProtocol(int apiLevel) {
        return apiLevel >= 3;
    }

    @SuppressWarnings("boxing")
    private static boolean compareTwoAttributeGetterMethods(Data dataObj1, Data dataObj2, Method method, String methodName) {
        if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
            Log.v(TAG, ">> compareTwoAttributeGetterMethods methodName[" + methodName + "]");
        }
        if ( !isMethodInfoClassAttributeGetter(dataObj1.getClass(), methodName) ) {
            if (Log.V) Log.v(TAG, "compareTwoAttributeGetterMethods fail arg 1 [" + dataObj1 + "] is not a AttributeGetter object");
            return false;
        }
        if ( !isMethodInfoClassAttributeGetter(dataObj2.getClass(), methodName) ) {
            if (Log.V) Log.v(TAG, "compareTwoAttributeGetterMethods fail arg 2 [" + dataObj2 + "] is not a AttributeGetter object");
            return false;
        }

        final Class<?> [] params = method.getParameterTypes();
        if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
            Log.v(TAG, "   > params[" + params.length + "]");
        }
        if ( params.length == 1 ) { // Attribute getter
            // Proxy.getInvocationHandler requires a proxy instance, and the cast requires its
            // handler to be a DataObjectInvocationHandler.
            JSONObject data1 = ((DataObjectInvocationHandler)Proxy.getInvocationHandler(dataObj1)).getData().optJSONObject(methodName);
            JSONObject data2 = ((DataObjectInvocationHandler)Proxy.getInvocationHandler(dataObj2)).getData().optJSONObject(methodName);
            return compareTwoJSONObjects(data1, data2);
        }
        return true;
    }

    @SuppressWarnings("boxing")
    public static boolean compareTwoDataObjects(Data obj1, Data obj2) {
        if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
            Log.v(TAG, ">> compareTwoDataObjects obj1[" + obj1 + "] obj2[" + obj2 + "]");
        }
        // Both null counts as equal; exactly one null counts as unequal.
        if ( obj1 == null || obj2 == null ) {
            if ( obj1 != obj2 ) {
                if (Log.V) Log.v(TAG, "compareTwoDataObjects fail obj1[" + obj1 + "] obj2[" + obj2 + "]");
                return false;
            }
            return true;
        }

        if ( !isDataClass(obj1.getClass()) ) {
            if (Log.V) Log.v(TAG, "compareTwoDataObjects fail arg 1 [" + obj1 + "] is not a Data object");
            return false;
        }
        if ( !isDataClass(obj2.getClass()) ) {
            if (Log.V) Log.v(TAG, "compareTwoDataObjects fail arg 2 [" + obj2 + "] is not a Data object");
            return false;
        }

        if ( !obj1.getClass().equals(obj2.getClass()) ) {
            if (Log.V) Log.v(TAG, "compareTwoDataObjects fail Data objects are not the same class");
            return false;
        }

        // getMethods includes public inherited members, so methods inherited from Proxy and Object
        // also reach the loop below.
        final Method [] methods2 = obj2.getClass().getMethods();
        final Method [] methods1 = obj1.getClass().getMethods();

        if ( methods1.length != methods2.length ) {
            if (Log.V) Log.v(TAG, "compareTwoDataObjects fail different number of methods [" + methods1.length + "][" + methods2.length + "]");
            return false;
        }

        for ( Method method : methods1 ) {
            final String name1 = method.getName();
            // getClass is skipped here because Proxy's public methods include it, and the same
            // applies to every other getter name that Proxy exposes.
            if ( !isMethodGetter(name1) || isProxyMethod(name1) ) {
                // Only getters that are not Proxy methods are compared
                continue;
            }

            if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                Log.v(TAG, "   > methodName[" + name1 + "]");
            }

            final Class<?> retType1 = method.getReturnType();

            // Attribute getters are compared through the stored JSON instead of being invoked.
            if ( isMethodInfoClassAttributeGetter(obj1.getClass(), name1) ) {
                if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                    Log.v(TAG, "     isAttributeGetter");
                }
                if ( !compareTwoAttributeGetterMethods(obj1, obj2, method, name1) ) {
                    return false;
                }
                continue;
            }

            Object ret1 = null;
            Object ret2 = null;
            // An InternalException (bad arguments or access) leaves the value null, so two objects
            // that both fail this way compare equal. The RuntimeException that invokeMethod raises
            // for an exception thrown by the invoked method is not caught and propagates to the
            // caller.
            try {
                ret1 = invokeMethod(method, obj1);
            } catch (InternalException ie) {
                // Ignore
            }
            try {
                ret2 = invokeMethod(method, obj2);
            } catch (InternalException ie) {
                // Ignore
            }

            // The declared return type picks the branch, so a Data-typed getter that returned null
            // on both sides compares equal through the recursive null check.
            if ( isDataClass(retType1) ) {
                // Recurse
                if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                    Log.v(TAG, "     isDataClass[" + retType1 + "]");
                }
                if ( !compareTwoDataObjects((Data)ret1, (Data)ret2) ) {
                    return false;
                }
                continue;
            }
            if ( isJsonClass(retType1) ) {
                // Recurse
                if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                    Log.v(TAG, "     isJsonClass[" + retType1 + "]");
                }
                if ( !compareTwoJSONObjects((JSONObject)ret1, (JSONObject)ret2) ) {
                    return false;
                }
                continue;
            }
            
            if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                Log.v(TAG, "     comparing [" + ret1 + "][" + ret2 + "]");
            }
            if ( ret1 == null || ret2 == null ) {
                if ( ret1 != ret2 ) {
                    if (Log.V) Log.v(TAG, "compareTwoDataObjects fail method[" + name1 + "] ret1[" + ret1 + "] ret2[" + ret2 + "]");
                    return false;
                }
                continue;
            }
            // Plain equals, so boxed numbers of different types differ: Integer 1 and Long 1 are
            // not equal.
            if ( !ret1.equals(ret2) ) {
                if (Log.V) Log.v(TAG, "compareTwoDataObjects fail method[" + name1 + "] ret1[" + ret1 + "] ret2[" + ret2 + "]");
                return false;
            }
        }
        return true;
    }

    /**
     * Compares key by key. Nested JSONObjects recurse; every other value uses equals, so two
     * arrays or numbers are equal only if their own equals says so.
     */
    private static boolean compareTwoJSONObjects(JSONObject obj1, JSONObject obj2) {
        if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
            Log.v(TAG, ">> compareTwoJSONObjects obj1[" + obj1 + "] obj2[" + obj2 + "]");
        }
        if ( obj1 == null || obj2 == null ) {
            if ( obj1 != obj2 ) {
                if (Log.V) Log.v(TAG, "compareTwoJSONObjects fail obj1[" + obj1 + "] obj2[" + obj2 + "]");
                return false;
            }
            if (Log.V) Log.v(TAG, "compareTwoJSONObjects both are null");
            return true;
        }

        if ( !isJsonClass(obj1.getClass()) ) {
            if (Log.V) Log.v(TAG, "compareTwoJSONObjects fail arg 1 [" + obj1 + "] is not a JSONObject");
            return false;
        }
        if ( !isJsonClass(obj2.getClass()) ) {
            if (Log.V) Log.v(TAG, "compareTwoJSONObjects fail arg 2 [" + obj2 + "] is not a JSONObject");
            return false;
        }

        // Equal key counts, together with each obj1 key being found in obj2, mean the key sets
        // match. An obj2-only key would leave some obj1 key missing, and opt then returns null for
        // it and fails the comparison.
        if ( obj1.length() != obj2.length() ) {
            if (Log.V) Log.v(TAG, "compareTwoJSONObjects fail different number of keys [" + obj1.length() + "][" + obj2.length() + "]");
            return false;
        }
        
        @SuppressWarnings("unchecked")
        final Iterator<String> iterator1 = obj1.keys();
        while ( iterator1.hasNext() ) {
            final String key = iterator1.next();

            if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                Log.v(TAG, "   > json-key[" + key + "]");
            }

            final Object ret1 = obj1.opt(key);
            final Object ret2 = obj2.opt(key);

            // opt gives null only for a missing key, so this branch catches keys that exist in one
            // object but not the other.
            if ( ret1 == null || ret2 == null ) {
                if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                    Log.v(TAG, "     comparing [" + ret1 + "][" + ret2 + "]");
                }
                if ( ret1 != ret2 ) {
                    if (Log.V) Log.v(TAG, "compareTwoJSONObjects fail method[" + key + "] ret1[" + ret1 + "] ret2[" + ret2 + "]");
                    return false;
                }
                continue;
            }
            
            final Class<?> retType1 = ret1.getClass();

            // The branch is chosen by ret1's runtime class only, and ret2 is cast to match it.
            if ( isJsonClass(retType1) ) {
                // Recurse
                if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                    Log.v(TAG, "     isJsonClass[" + retType1 + "]");
                }
                if ( !compareTwoJSONObjects((JSONObject)ret1, (JSONObject)ret2) ) {
                    return false;
                }
                continue;
            }

            if ( DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                Log.v(TAG, "     comparing [" + ret1 + "][" + ret2 + "]");
            }
            if ( !ret1.equals(ret2) ) {
                if (Log.V) Log.v(TAG, "compareTwoJSONObjects fail method[" + key + "] ret1[" + ret1 + "] ret2[" + ret2 + "]");
                return false;
            }
        }
        return true;
    }

    /**
     * For example, ("a.b", "Foo") gives "a.b.FooImpl".
     */
    static String constructFullClassNameImpl(String packageName, String interfaceName) {
        return packageName + "." + interfaceName + "Impl";
    }

    static Object createCollection(Class<?> type) {
        // The type must be a List. Any List type, even one that is not an ArrayList, still
        // receives a new ArrayList.
        if ( !isCollectionClass(type) || !COLLECTION_CLASS_LIST.isAssignableFrom(type) ) {
            throw new InternalException("getCollectionType - non supported Collection type [" + type.getName() + "]");
        }

        try {
            // Class.newInstance calls the public no-argument constructor.
            Object collection = COLLECTION_CLASS_LIST_ARRAY.newInstance();
            return collection;
        } catch (InstantiationException e) {
            throw new InternalException("Failed instantiating [" + COLLECTION_CLASS_LIST_ARRAY.getName() + "]", e);
        } catch (IllegalAccessException e) {
            throw new InternalException("Can't access constructor for [" + COLLECTION_CLASS_LIST_ARRAY.getName() + "]", e);
        }
    }

    /**
     * Takes the interface name from the response's "interface" key; a missing key passes null
     * along, which appears as "null" in the message.
     */
    public static RuntimeException createExceptionForInvokeError(final Throwable exc, final JSONObject jsonResponse) {
        final String interfaceName = getInterfaceName(jsonResponse);
        return createExceptionForInvokeError(exc, jsonResponse, interfaceName);
    }

    public static RuntimeException createExceptionForInvokeError(final Throwable exc, final JSONObject jsonResponse, final String interfaceName) {
        /* The outer-most exception doesn't carry 1) a useful exception name
         * and 2) the latest call-stack, so the cause chain is followed down to
         * the root exception. Its class is then used to instantiate the
         * exception that is returned.
         */
        String targetFunctionName = getMethodName(jsonResponse);
        // The do-while runs at least once, so an exception without a cause is its own root.
        // Example: A caused by B caused by C gives a root of C.
        Throwable root = exc;
        Throwable cause = exc;
        do {
            root = cause;
            cause = root.getCause();
        } while (cause != null);

        // Construct helpful message
        StringBuilder message = new StringBuilder();
        // For example: when calling 'open' on class 'a.Foo', message 'denied'. A null name or
        // message is appended as the text "null".
        message.append("when calling '").append(targetFunctionName).append("'");
        message.append(" on class '").append(interfaceName).append("'");
        message.append(", message '").append(root.getMessage()).append("'");

        // The returned exception carries the stack trace of the root cause
        StackTraceElement[] stackTraceElements = root.getStackTrace();
        final String exceptionClassName = root.getClass().getName();

        if (Log.D) Log.d(TAG, "createExceptionForInvokeError - topLevelCause name[" + exceptionClassName + "]"
                + " creating Exception with message[" + message.toString() + "]");

        // Returns null when the root is not a RuntimeException or has no public (String)
        // constructor. Example: a root IOException("disk") becomes a plain RuntimeException whose
        // message begins "java.io.IOException when calling".
        RuntimeException topException = createRuntimeExceptionFromClass(ReflectionUtils.getClassFromName(exceptionClassName), message.toString());
        if ( topException == null ) {
            message.insert(0, root.getClass().getName() + " ");
            topException = new RuntimeException(message.toString());
        }
        // Whichever exception is returned, its stack trace is replaced by the root's.
        topException.setStackTrace(stackTraceElements);
        return topException;
    }

    /**
     * Needs a public constructor taking one String. Any reflective failure, including the
     * constructor itself throwing, is logged and gives null instead of an exception.
     */
    public static RuntimeException createRuntimeExceptionFromClass(Class<?> clazz, String message) {
        if ( isRuntimeExceptionClass(clazz) ) {
            Class<?>[] constructorProps = new Class[] { String.class };
            try {
                Constructor<?> constructor = clazz.getConstructor(constructorProps);
                RuntimeException ret = null;
                try {
                    ret = (RuntimeException) constructor.newInstance(message);
                } catch (IllegalArgumentException e) {
                    if (Log.E) Log.e(TAG, "createRuntimeExceptionFromClass wrong arguments [" + message + "]", e);
                } catch (InstantiationException e) {
                    if (Log.E) Log.e(TAG, "createRuntimeExceptionFromClass failed instantiating", e);
                } catch (IllegalAccessException e) {
                    if (Log.E) Log.e(TAG, "createRuntimeExceptionFromClass failed accessing", e);
                } catch (InvocationTargetException e) {
                    if (Log.E) Log.e(TAG, "createRuntimeExceptionFromClass failed invoking", e);
                }
                return ret;            
            } catch (NoSuchMethodException e) {
                if (Log.E) Log.e(TAG, "createRuntimeExceptionFromClass failed finding contructor", e);
                return null;
            }
        }
        if (Log.D) Log.d(TAG, "createRuntimeExceptionFromClass this IS NOT a RuntimeException");
        return null;
    }

    static int dataObjectProtocolVersion(JSONObject data) {
        // Returns 0 when "api_level" is missing or not numeric.
        int protocol_version = data.optInt("api_level", 0);
        return protocol_version;
    }

    static boolean dataObjectWithNewProtocol(JSONObject data) {
        int protocol_version = data.optInt("api_level", 0);
        // Same threshold of 3 as clientSupportsNewProtocol, applied to the level stored in the
        // data.
        return protocol_version >= 3;
    }

    /**
     * Logs only when Log.D is set: first the message, then the object formatted with an indent of
     * 2; a formatting failure is logged at error level.
     */
    static void dumpObject(final String tag, final String message, final JSONObject obj) {
        if (Log.D) Log.d(tag, message);
        try {
            if (Log.D) Log.d(tag, obj.toString(2));
        } catch (JSONException e) {
            final String msg = "dumpObject - failed formatting JSON object to dump";
            if (Log.E) Log.e(tag, msg, e);
        }
    }

    static void dumpObject(final String tag, final JSONObject obj) {
        dumpObject(tag, "Dumping JSON object", obj);
    }

    /**
     * For example, "a.b.Foo" gives "Foo"; a name without a dot is returned unchanged.
     */
    static String extractClassName(String name) {
        int lastDot = name.lastIndexOf(".");
        if ( lastDot != -1 ) {
            name = name.substring(lastDot+1);
        }
        return name;
    }

    /**
     * Returns the fully qualified name of the method's declaring class.
     */
    static String extractInterfaceNameFromMethod(Method method) {
        return method.getDeclaringClass().getName();
    }

    /*
     * This method recursively removes methods that are missing from the API level 1
     * compatibility class from a data object
     */
    public static void filterOutNewAPIs(final Class<?> dataClass, final Object dataObject) {
        // Stops the recursion on getters that returned null.
        if ( dataObject == null ) {
            return;
        }
        // The handler's JSONObject is changed in place, so the caller's object loses the removed
        // members.
        final JSONObject jsonOb = ((DataObjectInvocationHandler)Proxy.getInvocationHandler(dataObject)).getData();
        final String dataClassName = dataClass.getName();
        Class<?> apiCompatibilityClass = null;
        
        try {
            // Looks up a class with the same simple name in the apilevel1 package. Without one,
            // the object is left unchanged.
            apiCompatibilityClass = getCompatibilityClass(dataClassName);
        } catch (InternalException e) {
            // No compatibility class exists for this data class
            if (Log.I) Log.i(TAG, "filterOutNewAPIs can't find [" + dataClassName + "]");
            return;
        }
        
        Method [] apiCompMethods = apiCompatibilityClass.getMethods();
        Method [] methods = dataClass.getMethods();

        for ( final Method method : methods ) {
            final String methodName = method.getName();
            // A member is kept when the compatibility class has any method with that name. Kept
            // members that return Data are filtered recursively, using their declared return type.
            if ( checkIfMethodExist(apiCompMethods, methodName) ) {
                final Class<?> returnType = method.getReturnType();
                if ( isDataClass(returnType) ) {
                    Object retMethod = invokeMethod(method, dataObject);
                    if ( retMethod != null ) {
                        filterOutNewAPIs(returnType, retMethod);
                    }
                }
            } else {
                // The method does not exist in the compatibility API - remove it from IPC object
                try {
                    if ( Log.I ) Log.i(TAG, "filterOutNewAPIs is removing [" + methodName + "] from [" + dataClassName + "]");
                    // In org.json, put with a null value removes the key, so the member disappears
                    // from the JSON object.
                    jsonOb.put(methodName,  null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Class.forName rejects primitive names, so the fallback resolves them, such as "int" to
     * int.class or "bool" to boolean.class. Any other unknown name raises InternalException.
     */
    static Class<?> getClassFromName(final String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            if ( Log.V ) {
                Log.v("ReflectionUtils.getClassFromName","Cannot find class[" + className + "] trying to find a Primitive type instead...");
            }
            if ( sPrimtiveTypesMap.containsKey(className) ) {
                clazz = sPrimtiveTypesMap.get(className);
            } else {
                throw new InternalException("Cannot find class[" + className + "]");
            }
        }
        return clazz;
    }

    static Iterator<?> getCollectionIterator(Object collection) {
        // Casts without checking, so a non-Collection argument raises ClassCastException.
        return ((Collection)collection).iterator(); 
    }

    static String getCollectionType(Class<?> type) {
        // Every supported type reports "java.util.List", whatever its concrete class.
        if ( isCollectionClass(type) && COLLECTION_CLASS_LIST.isAssignableFrom(type) ) {
            return COLLECTION_CLASS_LIST.getName();
        }
        throw new InternalException("getCollectionType - non supported Collection type [" + type.getName() + "]");
    }

    private static Class<?> getCompatibilityClass(final String dataClassName) {
        // For example, "x.y.Foo" becomes "...apilevel1.Foo"; a name without a dot gives lastDot -1
        // and uses the whole name.
        final int lastDot = dataClassName.lastIndexOf('.');
        final String simpleClassName = dataClassName.substring(lastDot+1);
        return getClassFromName("com.obsatro.extension.services.aomc.compatibility.apilevel1." + simpleClassName);
    }

    static Class<?> getDataClassFromHandler(Object invocationHandler) {
        if ( !isDataObjectHandlerClass(invocationHandler.getClass()) ) {
            throw new InternalException("getDataClassFromHandler - Object (" + invocationHandler.getClass().getName() + ") is NOT a DataObjectInvocationHandler");
        }
        // Checked above, so the cast cannot fail.
        return DataObjectInvocationHandler.class.cast(invocationHandler).getDataClass();
    }

    static Method[] getInfoClassMethods() {
        // getDeclaredMethods returns only methods that Info itself declares, not inherited ones,
        // including non-public ones.
        return INFO_CLASS.getDeclaredMethods();
    }    
    
    static Object getInterfaceImplFromObject(final Object targetObj, final String interfaceName) {
        
        if ( targetObj == null ) {
            return null;
        }
        
        final Class<?> interfaceClass = getClassFromName(interfaceName);
        
        // The order from getMethods is unspecified, so if several methods return the interface,
        // which one is invoked is not fixed.
        final Method[] methods = targetObj.getClass().getMethods();
        
        for ( final Method method : methods ) {
            final Class<?> returnType = method.getReturnType();
            // Identity comparison: only a return type exactly equal to the interface matches, not
            // a subtype. The method is invoked with no arguments, so a match that takes parameters
            // raises InternalException.
            if ( returnType == interfaceClass ) {
                final Object object = invokeMethod(method, targetObj);
                return object; 
            }
        }
        
        return null;
    }

    static String getInterfaceName(final JSONObject jsonResponse) {
        // Returns null when "interface" is absent.
        return jsonResponse.optString("interface", null);
    }

    static String getMethodName(final JSONObject jsonResponse) {
        // Returns null when "method" is absent.
        return jsonResponse.optString("method", null);
    }

    static Method getMethodOrInfoClassMethod(Class<?> clazz, String methodName) throws NoSuchMethodException {
        Method method;
        try {
            // The no-argument form is tried first. For Info-assignable classes the fallback is
            // INFO_CLASS's overload taking one String; other classes get the original exception.
            method = clazz.getMethod(methodName);
        } catch (NoSuchMethodException e) {
            if ( isInfoClass(clazz) ) {
                method = INFO_CLASS.getMethod(methodName, String.class);
            } else {
                throw e;
            }
        }
        return method;
    }

    static JSONArray getMethodParamsAsArray(final Method method) {
        final JSONArray jsonArray = new JSONArray();

        final Class<?> [] paramTypes = method.getParameterTypes();

        for ( final Class<?> param : paramTypes ) {
            // Uses Class.getName, giving for example "int", "java.lang.String" and, for an int
            // array, "[I".
            final String name = param.getName();
            jsonArray.put(name);
        }

        return jsonArray;
    }

    /**
     * Each element must be a JSONObject whose first iterated key is the type name; its value is
     * ignored. Example: [{"int":0},{"java.lang.String":""}] gives {int.class, String.class}.
     */
    static Class<?> [] getMethodParamsTypes(final JSONArray jsonArray) {
        try {
            final int len = jsonArray.length();
            final Class<?> [] paramTypes = new Class<?>[len];
            for ( int i = 0; i < len; i++ ) {
                final JSONObject jsonObj = jsonArray.getJSONObject(i);
                final Iterator<?> iter = jsonObj.keys();
                if ( iter.hasNext() ) {
                    final String typeName = String.valueOf(iter.next());
                    paramTypes[i] = getClassFromName(typeName);
                } else {
                    // An empty object carries no type name.
                    throw new InternalException("Malformatted JSONObject");
                }
            }
            return paramTypes;
        } catch (JSONException e) {
            throw new InternalException("Cannot extract arguments", e);
        }
    }

    /**
     * Synchronized on the class, so concurrent callers never get the same value within one wrap
     * cycle. Past Integer.MAX_VALUE the counter wraps to negative values and keeps counting up.
     */
    private synchronized static int getNewUid() {
        ++sUID;

        // Handle possible wrap-around
        if ( sUID == 0 ) {
            ++sUID;
        }
        return sUID;
    }

    public static int getRequestId(final JSONObject jsonData) {
        // Returns -1 when "request-id" is absent.
        final int requestId = jsonData.optInt("request-id", -1);
        return requestId;
    }

    /**
     * Argument and access errors become InternalException. An exception thrown inside the invoked
     * method arrives wrapped in a plain RuntimeException, so callers catching only
     * InternalException let it through.
     */
    static Object invokeMethod(Method method, Object obj, Object... args) {
        try {
            return method.invoke(obj, args);
        } catch (IllegalArgumentException e) {
            throw new InternalException(e);
        } catch (IllegalAccessException e) {
            throw new InternalException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This and the following type predicates use isAssignableFrom, so they also accept subclasses
     * and implementations.
     */
    static boolean isCollectionClass(Class<?> clazz) {
        return COLLECTION_CLASS.isAssignableFrom(clazz);
    }

    static boolean isDataClass(Class<?> clazz) {
        return DATA_CLASS.isAssignableFrom(clazz);
    }

    static boolean isDataObjectHandlerClass(final Class<?> clazz) {
        return DATA_OBJ_HANDLER_CLASS.isAssignableFrom(clazz);
    }

    static boolean isEnumClass(Class<?> clazz) {
        return clazz.isEnum();
    }

    static boolean isExceptionClass(Class<?> clazz) {
        return EXCEPTION_CLASS.isAssignableFrom(clazz);
    }

    static boolean isInfoClass(Class<?> clazz) {
        return INFO_CLASS.isAssignableFrom(clazz);
    }

    public static boolean isInternalException(Class<?> exceptionClass) {
        return INTERNAL_EXCEPTION_CLASS.isAssignableFrom(exceptionClass);
    }

    static boolean isJsonArray(Class<?> clazz) {
        return JSON_ARRAY.isAssignableFrom(clazz);
    }

    static boolean isJsonClass(Class<?> clazz) {
        return JSON_CLASS.isAssignableFrom(clazz);
    }

    static boolean isListener(final String methodName) {
        // Suffix test only, so any name ending in "Listener" matches.
        return methodName.endsWith("Listener");
    }

    static boolean isListenerClass(Class<?> clazz) {
        return CALLBACK_CLASS.isAssignableFrom(clazz);
    }

    static boolean isMethodGetter(final String methodName) {
        // Prefix test only, so names such as "getClass" and "getaway" also count as getters.
        return methodName.startsWith("get");
    }

    static boolean isMethodInfoClassAttributeGetter(final Class<?> objClass, final String methodName) {
        return isInfoClass(objClass) && methodName.startsWith("getAttribute");
    }

    static boolean isMethodSetter(final String methodName) {
        return methodName.startsWith("set");
    }

    static boolean isPrimitiveOrStringClass(Class<?> clazz) {
        // Boxed wrappers are excluded here; isPrimitiveWrapper covers them.
        return clazz.isPrimitive() || clazz.getName().equals("java.lang.String");
    }

    static boolean isPrimitiveWrapper(Class<?> clazz) {
        for ( Class<?> wrapper : sPrimtiveWrapperTypesList ) {
            if ( wrapper.isAssignableFrom(clazz) ) {
                return true;
            }
        }
        return false;
    }

    private static boolean isProxyMethod(final String methodName) {
        // Builds the Proxy method array on every call, once per getter compared.
        Method [] proxyMethods = Proxy.class.getMethods();
        for ( Method method : proxyMethods ) {
            if ( methodName.equals(method.getName()) ) {
                return true;
            }
        }
        return false;
    }

    static boolean isRuntimeExceptionClass(Class<?> clazz) {
        return RUNTIME_EXCEPTION_CLASS.isAssignableFrom(clazz);
    }

    static boolean isTypeNamePrimitive(String typeName) {
        // Also true for "bool", because the map holds that alias.
        return sPrimtiveTypesMap.containsKey(typeName);
    }

    public static void setUidToDataObject(final DataObjectInvocationHandler invocationHandler, final int uid) {
        // Same rules as addUidToDataObject: zero is refused and an existing non-zero UID is never
        // overwritten.
        if ( uid == 0 ) {
            throw new InternalException("UID cannot be zero - class[" + invocationHandler.getDataClass().getName() + "]");
        }
        if ( invocationHandler.getUid() != 0 ) {
            throw new InternalException("DataObject (" + invocationHandler.getDataClass().getName() + ") already contains a UID (check possible error in impl class)");
        }
        // Stores the value through the handler's setter under the "uid" name.
        invocationHandler.setter("uid", uid);
    }
}
