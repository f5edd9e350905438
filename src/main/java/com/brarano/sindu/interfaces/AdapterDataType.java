/*
 * Lets an implementer expose one untyped data object through getData.
 */
package com.brarano.sindu.interfaces;

public interface AdapterDataType {

    Object getData();
}
