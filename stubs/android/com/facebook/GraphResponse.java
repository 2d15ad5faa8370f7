/*
 * Stand-in for the Facebook SDK (not rebuilt here).
 */
package com.facebook;

public class GraphResponse {
}
