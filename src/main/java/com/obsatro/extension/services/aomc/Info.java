package com.obsatro.extension.services.aomc;

import com.obsatro.extension.services.aomc.internals.Data;

import org.json.JSONArray;

/**
 * This interface represents some generic data object. This object can be
 * received as data for certain client methods, such as parameter
 * contained for e.g. {@link com.obsatro.extension.services.aomc.Utils#getAddOns(int, AddOns.Listener)} and
 * {@link com.obsatro.extension.services.aomc.Utils#getContent(int, String, Content.Listener)}.
 */
public interface Info extends Data {

	/**
	 * Return the value for the given <code>name</code>. The
	 * informational attribute will not be created if it does not
	 * exist, see {@link #setAttributeString(String, String)} a simple way of created.
	 *
	 * @param name The info key
	 * 
	 * @return The corresponding value
	 */
	String getAttributeString(String name);

	/**
	 * Sets the specified value for the given <code>name</code>.
	 * The current value of the given key- <code>name</code>, will
	 * be overwritten.
	 *
	 * @param name The info key
	 * @param value The value to set
	 */
	void setAttributeString(String name, String value);
	
	/**
	 * Get the value of an identifier in integer.
	 *
	 * @param name Value key name
	 *
	 * @return the integer corresponding to the key or <code>0</code> / if not found
	 */
	int getAttributeInt(String name);

	/**
	 * Get the value of an identifier in integer.
	 *
	 * @param name Value key name
	 * @param defaultValue Default value to return
	 *
	 * @return the int corresponding to the key or <code>defaultValue</code> if not found
	 */
	int getAttributeInt(String name, int defaultValue);

	/**
	 * Set the value of an identifier in integer.
	 *
	 * @param name Value key name
	 * @param value Value to be set
	 */
	void setAttributeInt(String name, int value);
	
	 /**
     * Returns the value mapped by <code>name</code> if it exists and is a
     * JSONArray. Returns null otherwise.
     * 
     * @param name the name of the key.
     * @return the value or null.
     */
    public JSONArray getAttributeJSONArray(String name);

    /**
     * Returns the value mapped by <code>name</code> if it exists and is a
     * JSONArray. Returns <code>defaultValue</code> otherwise.
     * 
     * @param name the name of the key.
     * @param defaultValue the default value.
     * @return the value or defaultValue.
     */
    public JSONArray getAttributeJSONArray(String name, JSONArray defaultValue);

    /**
     * Maps <code>name</code> to <code>value</code>, clobbering any existing
     * mapping.
     * 
     * @param name the name of the key.
     * @param value the new value.
     */
    public void setAttributeJSONArray(String name, JSONArray value);
    
    /**
     * Get the value of an identifier as boolean.
     *
     * @param name Value key name
     *
     * @return the boolean corresponding to the key or <code>false</code> / if not found
     */
	boolean getAttributeBoolean(String name);

	/**
	 * Returns the value to which the specified key is mapped,
     * or defaultValue if there is no mapping for the key.
	 *
	 * @param name         Value key name
	 * @param defaultValue Default value to return
	 *
	 * @return the boolean corresponding to the key or <code>defaultValue</code> if not found
	 */
	boolean getAttributeBoolean(String name, boolean defaultValue);

	/**
	 * Set the value of an identifier as boolean.
	 *
	 * @param name Value key name
	 * @param value Value to be set
	 */
	void setAttributeBoolean(String name, boolean value);

	/**
	 * Returns the value to which the specified key is mapped,
     * or 0 if there is no mapping for the key.
	 *
	 * @param key Value key name
	 *
	 * @return an double corresponding to the key or <code>0.0</code>
	 */
	double getAttributeDouble(String key);

	/**
	 * Returns the value to which the specified key is mapped,
     * or defaultValue if there is no mapping for the key.
	 *
	 * @param key          The key to be used
	 * @param defaultValue The value to return if no mapping found
	 *
	 * @return an double corresponding to the key or <code>defaultValue</code>
	 */
	double getAttributeDouble(String key, double defaultValue);

	/**
	 * Set the value of an identifier as double.
	 *
	 * @param key   The key for the mapping
	 * @param value The value to store
	 */
	void setAttributeDouble(String key, double value);

	/**
	 * Get the value of an identifier in a long integer.
	 *
	 * @param name Value key name
	 *
	 * @return an long corresponding to the key or <code>0</code> / if not found
	 */
	long getAttributeLong(String name);

	/**
	 * Returns the value of an identifier in a long integer.
	 *
	 * @param name         Value key name
	 * @param defaultValue Default value to return
	 *
	 * @return an long corresponding to the key or <code>defaultValue</code> / if not found
	 */
	long getAttributeLong(String name, long defaultValue);

	/**
	 * Set the value of an identifier in a long integer.
	 *
	 * @param name  The key for the mapping
	 * @param value The value to store
	 */
	void setAttributeLong(String name, long value);

}
