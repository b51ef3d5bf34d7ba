/*
 * Backs a dynamic proxy of a data interface with a JSONObject, so getter calls read the key named
 * after the method and setter calls write that same key. Every constructor ends in init, which
 * checks the class and, for new-protocol clients, stores the API level in the JSON. invoke sends
 * each call by name to attribute getters, plain getters, toString, equals, hashCode or setters.
 * Setters go through setter, which checks the name and picks where to write. Nested data objects
 * and collections are wrapped in fresh handlers and proxies when read, and are stored as their
 * handler's JSON when written.
 */
package com.obsatro.extension.services.aomc.internals;

import com.obsatro.extension.services.aomc.api.InternalException;
import com.obsatro.extension.services.aomc.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataObjectInvocationHandler implements InvocationHandler
{
    private static final String TAG        = "DataObjectInvocationHandler";

    /**
     * Marker passed by the one-argument setter; setterForInfoClassGetter rejects it by equals, so
     * attribute setters always need an explicit key.
     */
    private static final String NO_KEY     = "";
    /**
     * Each getter name is a key here. getData hands out this same object, and
     * setterForMethodGetter places it into a parent's JSON, so the parent and this proxy share one
     * JSON object.
     */
    private final JSONObject    mData;
    private final Class<?>      mDataClass;
    /**
     * Decides whether nested data objects are converted on read and write, and whether init writes
     * the level into the JSON.
     */
    private final int           mClientApiLevel;

    /**
     * Filled on first use by checkIfMethodExist and reused for every later setter check.
     */
    private Method[]            mMethods   = null;

    /**
     * Create new DataObjectInvocationHandler, this can be used for basic types
     * associated with Data callback
     * 
     * @param dataClass
     *            Data class
     * @param clientApiLevel
     *            The requesting API level
     */
    public DataObjectInvocationHandler(Class<?> dataClass, int clientApiLevel)
    {
        // Starts from an empty JSONObject and keeps the given client level.
        this(dataClass, clientApiLevel, null);
    }

    /**
     * Create a new DataObjectInvocationHandler
     * 
     * @param dataClass
     *            Data class
     * @param clientApiLevel
     *            The requesting API level
     * @param jsonString
     *            JSON representation as String
     */
    private DataObjectInvocationHandler(Class<?> dataClass, int clientApiLevel, String jsonString)
    {
        // A null string means a fresh object. Otherwise the level is read from the parsed JSON and
        // the clientApiLevel argument is ignored, which is why the public string constructor can
        // pass 0.
        if (null == jsonString)
        {
            mData = new JSONObject();
            mClientApiLevel = clientApiLevel;
            mDataClass = dataClass;

            init();
        }
        else
        {
            try
            {
                mData = new JSONObject(jsonString);
                mClientApiLevel = ReflectionUtils.dataObjectProtocolVersion(mData);
                mDataClass = dataClass;

                init();
            }
            catch (JSONException e)
            {
                // The JSONException is not attached as the cause.
                throw new InternalException("Failed creating JSON from String");
            }
        }
    }

    /**
     * 
     * @param dataClass
     *            Data class
     * @param jsonString
     *            JSON representation as String
     */
    public DataObjectInvocationHandler(Class<?> dataClass, String jsonString)
    {
        this(dataClass, 0, jsonString);
    }

    /**
     * Wraps the given JSONObject without copying it, so writes through the proxy land in the
     * caller's object; the level is read from the JSON itself.
     */
    public DataObjectInvocationHandler(Class<?> dataClass, JSONObject jsonRepr)
    {
        mData = jsonRepr;
        mClientApiLevel = ReflectionUtils.dataObjectProtocolVersion(jsonRepr);
        mDataClass = dataClass;

        init();
    }

    /**
     * Checks setter targets by method name only, so overloads are not told apart; "uid" and the
     * API level key pass for every data class.
     */
    private boolean checkIfMethodExist(String methodNam)
    {
        if (methodNam.equals("uid"))
        {
            return true;
        }

        if (methodNam.equals(ReflectionConstants.JSON_KEY_API_LEVEL))
        {
            return true;
        }

        if (null == mMethods)
        {
            // getDeclaredMethods sees only methods declared on the class itself, not inherited
            // ones; info classes get the shared info methods added below.
            mMethods = mDataClass.getDeclaredMethods();

            // Info classes also expose the shared info class methods
            if (ReflectionUtils.isInfoClass(mDataClass))
            {
                List<Method> allMethodes = new ArrayList<Method>();

                allMethodes.addAll(Arrays.asList(mMethods));
                allMethodes.addAll(Arrays.asList(ReflectionUtils.getInfoClassMethods()));

                mMethods = allMethodes.toArray(new Method[allMethodes.size()]);
            }
        }

        // We set the members, now run through all possible methods
        for (Method meth : mMethods)
        {
            if (methodNam.equals(meth.getName()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses the stored value as a JSON array and turns each element into a proxy of the element
     * type taken from the getter's generic return type. For example, a getter returning List<X>,
     * with X a data class, and a stored array of two objects yields a collection holding two X
     * proxies. Every element must be a JSON object.
     */
    private Object createCollection(Class<?> clazz, Method m, Object value)
    {
        Object obj = ReflectionUtils.createCollection(clazz);

        try
        {
            JSONArray colArr = new JSONArray(value.toString());
            final int totCol = colArr.length();

            for (int i = 0; i < totCol; i++)
            {
                JSONObject colObj = colArr.getJSONObject(i);
                Type colType = m.getGenericReturnType();

                // Note that java doesn't support collections of primitive
                // classes, e.g. List<int>, it needs to be wrapped
                if (colType instanceof ParameterizedType)
                {
                    final ParameterizedType pt = (ParameterizedType) colType;
                    // The first type argument is taken as the element type and must be a plain
                    // class for this cast.
                    final Class<?> realType = (Class<?>) pt.getActualTypeArguments()[0];
                    if (ReflectionUtils.isDataClass(realType))
                    {
                        DataObjectInvocationHandler doih = new DataObjectInvocationHandler(realType, colObj);
                        ReflectionUtils.addObjectToCollection(obj, doih.createProxyInstance());
                    }
                    else
                    {
                        throw new InternalException("Not supported collection [" + realType.getName() + "]. Only collections of Data objects are supported.");
                    }
                }
                else
                {
                    throw new InternalException("Not supported collection [" + m.getName() + "]. Only collections of Data objects are supported.");
                }

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Only a JSONObject value can become a nested proxy, and the new handler shares that
     * JSONObject.
     */
    private Object createDataObject(final Class<?> clazz, Object value)
    {
        if (ReflectionUtils.isJsonClass(value.getClass()))
        {
            JSONObject jo = (JSONObject) value;
            DataObjectInvocationHandler doih = new DataObjectInvocationHandler(clazz, jo);

            return doih.createProxyInstance();
        }

        throw new InternalException("Class [" + value.getClass().getName() + "] is NOT JSON");
    }

    /**
     * Runs at the end of every constructor, after all three final fields are set, because it reads
     * both the class and the level.
     */
    private void init()
    {
        // We must have a class
        if (mDataClass == null)
        {
            throw new InternalException("Data object need to have an associated class");
        }

        // It need to be derived from Data.class
        if (!ReflectionUtils.isDataClass(mDataClass))
        {
            throw new InternalException("Data object should be derived from Data class, check [" + mDataClass.getName() + "]");
        }

        if (ReflectionUtils.clientSupportsNewProtocol(mClientApiLevel))
        {
            try
            {
                // Stores the level so a handler later built from this JSON reads it back through
                // dataObjectProtocolVersion.
                mData.put(ReflectionConstants.JSON_KEY_API_LEVEL, mClientApiLevel);
            }
            catch (JSONException e)
            {
                throw new InternalException("JSONException when trying to add API level", e);
            }
        }
    }

    /**
     * Serves info-class getters that take a key and an optional fallback; the values live in a
     * nested object stored under the method name. With {"attr":{"k":1}}, attr("k") returns 1,
     * attr("x", 5) returns 5, and attr("x") returns the zero or null that suits the return type.
     */
    private Object invokeMethodAttributeGetter(Method m, String methodNam, Object[] args)
    {
        // Precondition: args holds the key first and, optionally, the fallback second.
        Object key = args[0];
        Object defaultValue = (args.length == 2) ? args[1] : null;

        if (Log.V)
        {
            Log.v(TAG, "  invokeMethodAttributeGetter() methodName[" + methodNam + "] key[" + key + "] fallback[" + defaultValue + "]");
        }

        if (!String.class.isAssignableFrom(key.getClass()))
        {
            throw new InternalException("Attribute getter must have String key");
        }

        // value should be compatible with the return type
        final String methodName = m.getReturnType().getName();

        JSONObject subObj = mData.optJSONObject(methodNam);
        if (null != subObj)
        {
            Object value = subObj.opt((String) key);
            if (null != value)
            {
                return value;
            }
        }

        // A stored value wins, then a non-null fallback, then the type default; a null fallback
        // counts as absent.
        return null != defaultValue ? defaultValue : returnNullValue(methodName);
    }

    /**
     * Read the value for a getter, converting primitive return types.
     * 
     * @param m
     * @param methodNam
     * @return
     */
    private Object invokeMethodGetter(Method m, String methodNam)
    {
        // Primitive types that the JSON does not return directly are read with a zero default and
        // narrowed by a cast, so a stored 300 read as byte gives 300 - 256 = 44.
        final Class<?> returnType = m.getReturnType();
        final String className = returnType.getName();

        if (className.equals("float"))
        {
            String key = methodNam;
            return Double.valueOf(mData.optDouble(key, 0d)).floatValue();
        }
        else if (className.equals("byte"))
        {
            String key = methodNam;
            return (byte) mData.optInt(key, 0);
        }
        else if (className.equals("short"))
        {
            String key = methodNam;
            return (short) mData.optInt(key, 0);
        }
        else if (className.equals("char"))
        {
            String key = methodNam;
            // Gives the first character of the stored string, or '\0' when the key is missing or
            // the string is empty.
            String tmp = mData.optString(key, "");
            if ((null != tmp) && (0 < tmp.length()))
            {
                return tmp.charAt(0);
            }

            return '\0';
        }
        else if (className.equals("boolean"))
        {
            String key = methodNam;
            // A missing key gives false; a present value is returned as stored, with no
            // conversion.
            Object tmp = mData.opt(key);
            if (null == tmp)
            {
                return false;
            }

            return tmp;
        }

        // The remaining types, including int, long, double and all object types, go on here.
        return invokeMethodGetterNonPrimitive(m, methodNam, returnType, className);
    }

    private Object invokeMethodGetterNonPrimitive(Method m, String methodNam, final Class<?> returnType, final String className)
    {
        // Other cases where we can return null value, default, for primitives
        // we always use non boxed types
        String key = methodNam;
        Object value = mData.opt(key);
        // A proxy cannot return null for a primitive return type, so a missing key must become a
        // boxed zero or false.
        if ((null == value) && ReflectionUtils.isTypeNamePrimitive(className))
        {
            // This returns a zero boxed to match the primitive return type.
            return returnNullValue(className);
        }

        // All remaining is object-like that can possibly be handled
        if (null != value)
        {
            // Only clients on the new protocol get nested objects converted
            if (ReflectionUtils.clientSupportsNewProtocol(mClientApiLevel))
            {
                // An object
                if (ReflectionUtils.isDataClass(returnType))
                {
                    return createDataObject(returnType, value);
                }
                // A collection of objects
                else if (ReflectionUtils.isCollectionClass(returnType))
                {
                    return createCollection(returnType, m, value);
                }
            }
        }

        // Older clients, and values that are neither data objects nor collections, get the raw
        // JSON value, which may be a JSONObject or JSONArray rather than a proxy.
        return value;
    }

    /**
     * When this object has a non-zero uid, two proxies are equal exactly when their uids match.
     * With uid 0, the whole contents are compared through compareTwoDataObjects.
     */
    private boolean isSame(Object other)
    {
        boolean isEqual = false;

        // Only another proxy can be equal; any other object gives false.
        if (other != null && Proxy.isProxyClass(other.getClass()))
        {
            InvocationHandler handler = Proxy.getInvocationHandler(other);
            Class<DataObjectInvocationHandler> clazz = DataObjectInvocationHandler.class;

            if (clazz.isAssignableFrom(handler.getClass()))
            {
                DataObjectInvocationHandler doih = (DataObjectInvocationHandler) handler;
                // optInt gives 0 for a missing uid, so 0 covers both a missing uid and a stored
                // zero.
                int uidThis = mData.optInt("uid");

                if (0 == uidThis)
                {
                    Data thisDataObj = (Data) this.createProxyInstance();
                    Data otherDataObj = (Data) doih.createProxyInstance();
                    isEqual = ReflectionUtils.compareTwoDataObjects(thisDataObj, otherDataObj);
                }
                else
                {
                    isEqual = (uidThis == doih.mData.optInt("uid"));
                }
            }
        }

        return isEqual;
    }

    /**
     * Default for a missing value: false for boolean, 0L for long, 0d for double, an Integer 0 for
     * any other primitive name, and null for object types.
     */
    private static Object returnNullValue(String methodName)
    {
        if (ReflectionUtils.isTypeNamePrimitive(methodName))
        {
            if (methodName.equals("boolean"))
            {
                return false;
            }
            if (methodName.equals("long"))
            {
                return 0L;
            }
            if (methodName.equals("double"))
            {
                return 0d;
            }

            return 0;
        }

        return null;
    }

    /**
     * Writes the key and value into the nested object stored under the getter name, and creates
     * that object on first use.
     */
    private void setterForInfoClassGetter(String methodNam, Object key, Object value)
    {
        if (NO_KEY.equals(key))
        {
            throw new InternalException("key for attribute setter is needed for attribute getter");
        }

        JSONObject jsonObject = mData.optJSONObject(methodNam);
        if (null == jsonObject)
        {
            jsonObject = new JSONObject();
        }

        if (!String.class.isAssignableFrom(key.getClass()))
        {
            throw new InternalException("Attribute setter must have String key");
        }

        try
        {
            jsonObject.put((String) key, value);
            // Putting the nested object back is needed when it was just created; for an existing
            // object it stores the same reference again.
            mData.put(methodNam, jsonObject);
        }
        catch (JSONException e)
        {
            throw new InternalException("JSONException when calling attribute setter[" + methodNam + "] key[" + key + "] value[" + value + "]", e);
        }
    }

    /**
     * For new-protocol clients, a data-object argument is stored as its handler's JSONObject
     * rather than as the proxy, so the nested value stays plain JSON. Older clients store whatever
     * was passed.
     */
    private void setterForMethodGetter(final String methodNam, Object arg)
    {
        try
        {
            // Extract the JSON-object, only for clients on the new protocol
            if (ReflectionUtils.clientSupportsNewProtocol(mClientApiLevel) && (null != arg) && ReflectionUtils.isDataClass(arg.getClass()))
            {
                // Precondition: a data-class argument here is a proxy whose handler is a
                // DataObjectInvocationHandler.
                final DataObjectInvocationHandler doih = (DataObjectInvocationHandler) Proxy.getInvocationHandler(arg);
                mData.put(methodNam, doih.getData());
            }
            else
            {
                mData.put(methodNam, arg);
            }
        }
        catch (JSONException e)
        {
            throw new InternalException("JSONException when calling setter[" + methodNam + "] arg[" + arg + "]", e);
        }
    }

    /**
     * Create a proxy object for the data class backed by this handler
     * 
     * @return Object instance
     */
    public Object createProxyInstance()
    {
        // The proxy implements only the data class and uses that class's loader, and every call on
        // it comes back to this handler.
        ClassLoader cl = mDataClass.getClassLoader();
        Class<?>[] classes = new Class<?>[] { mDataClass };
        return Proxy.newProxyInstance(cl, classes, this);
    }

    JSONObject getData()
    {
        return mData;
    }

    Class<?> getDataClass()
    {
        return mDataClass;
    }

    /**
     * Also serves as the proxy's hashCode, so proxies that are equal by uid hash alike.
     */
    public int getUid()
    {
        return mData.optInt("uid");
    }

    @SuppressWarnings("boxing")
    @Override
    public Object invoke(Object proxy, Method m, Object[] args)
    {
        final String methodNam = m.getName();

        if (Log.V)
        {
            Log.v(TAG, "invoke() [" + methodNam + "] api[" + mClientApiLevel + "]");
        }

        // Attribute getters are tested first so that they take the key-based path instead of the
        // plain getter path.
        if (ReflectionUtils.isMethodInfoClassAttributeGetter(mDataClass, methodNam))
        {
            return invokeMethodAttributeGetter(m, methodNam, args);
        }
        else if (ReflectionUtils.isMethodGetter(methodNam))
        {
            return invokeMethodGetter(m, methodNam);
        }
        else if (methodNam.equals("toString"))
        {
            return mData.toString();
        }
        else if (methodNam.equals("equals"))
        {
            // Equality of the proxy is decided by isSame, not by handler identity.
            return isSame(args[0]);
        }
        else if (methodNam.equals("hashCode"))
        {
            // A missing uid gives 0, so every proxy without a uid shares hash 0.
            return getUid();
        }
        else if (ReflectionUtils.isMethodSetter(methodNam))
        {
            // Replace the setter prefix so the setter maps back to its getter
            final String tmpMethod = "g" + methodNam.substring(1);

            // One argument is a plain value; two are key and value for an attribute setter. Any
            // other count is only logged, and the call returns null.
            if (1 == args.length)
            {
                setter(tmpMethod, args[0]);
            }
            else if (2 == args.length)
            {
                setter(tmpMethod, args[0], args[1]);
            }
            else if (Log.E)
            {
                Log.e(TAG, "invoke() called with [" + args.length + "] number of arguments");
            }
        }
        else
        {
            throw new InternalException("Can't find implementation for [" + methodNam + "]");
        }

        return null;
    }

    /**
     * Passes the NO_KEY marker, so this form is rejected for attribute setters and works for plain
     * getters, uid and the API level key.
     */
    public void setter(String methodNam, Object arg)
    {
        setter(methodNam, NO_KEY, arg);
    }

    /**
     * Takes getter names, "uid" or the API level key; the name must pass checkIfMethodExist before
     * the branches below choose where to write.
     */
    public void setter(String methodNam, Object key, Object arg)
    {
        String methodNameNew = methodNam;
        Object keyNew = key;
        Object arg1New = arg;

        if (Log.V)
        {
            Log.v(TAG, "setter() methodName[" + methodNameNew + "] key[" + keyNew + "] value[" + arg1New + "] api[" + mClientApiLevel + "]");
        }

        // Make sure that the method exists in the data class
        if (!checkIfMethodExist(methodNameNew))
        {
            throw new InternalException("Method [" + methodNameNew + "] does not exist in [" + mDataClass.getName() + "]");
        }

        if (ReflectionUtils.isMethodInfoClassAttributeGetter(mDataClass, methodNameNew))
        {
            setterForInfoClassGetter(methodNameNew, keyNew, arg1New);
        }
        else if (ReflectionUtils.isMethodGetter(methodNameNew))
        {
            setterForMethodGetter(methodNameNew, arg1New);
        }
        else if (methodNameNew.equals("uid"))
        {
            // Precondition: the value is an Integer.
            ReflectionUtils.addUidToDataObject(mData, (Integer) arg1New);
        }
        else if (methodNameNew.equals(ReflectionConstants.JSON_KEY_API_LEVEL))
        {
            try
            {
                mData.put(methodNameNew, (Integer) arg1New);
            }
            catch (JSONException e)
            {
                throw new InternalException("JSONException when calling setter[" + methodNameNew + "] arg[" + arg1New + "]", e);
            }
        }
        else
        {
            throw new InternalException("Should be called with getter name [" + methodNameNew + "]");
        }
    }
}
