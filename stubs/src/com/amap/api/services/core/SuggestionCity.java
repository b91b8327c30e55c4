/*
 * Stand-in for AMap's search SDK (com.amap.api.services): a city AMap suggests for a keyword. The stand-in's
 * places suggest none; no members are called.
 */
package com.amap.api.services.core;

public class SuggestionCity {
}
