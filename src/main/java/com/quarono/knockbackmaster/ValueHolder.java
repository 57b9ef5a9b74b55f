/*
 * Holds two string values, both starting as "0", and hands them out through static getters.
 */
package com.quarono.knockbackmaster;

import java.util.ArrayList;

public class ValueHolder {
	
	private static String defaultValue = "0";
	private static String currentValue = "0";
	
	private static ArrayList defaultList;
	private static ArrayList currentList;
	
    private ValueHolder() {
        // Prevent instantiation
    }
    
    /**
     * Each call replaces currentList with a new one-element list holding defaultValue and returns
     * that element, so the result always equals defaultValue.
     */
    public static String getDefaultValue() {
        currentList = new ArrayList();
        currentList.add(defaultValue);
        return (String) currentList.get(0);
    }
    /**
     * Each call replaces defaultList in the same way and returns currentValue.
     */
    public static String getCurrentValue() {
        defaultList = new ArrayList();
        defaultList.add(currentValue);
        return (String) defaultList.get(0);
    }
}
