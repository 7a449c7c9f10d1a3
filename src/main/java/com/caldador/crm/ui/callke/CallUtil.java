/*
 * Declares an empty class with no members.
 */
package com.caldador.crm.ui.callke;

public class CallUtil {
}
