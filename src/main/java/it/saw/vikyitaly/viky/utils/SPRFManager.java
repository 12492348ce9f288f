/*
 * Empty class with no fields or methods, so it holds no state or behaviour.
 */
package it.saw.vikyitaly.viky.utils;

public class SPRFManager {
}
