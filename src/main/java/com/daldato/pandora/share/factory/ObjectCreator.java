/*
 * Single-method contract for building an object from a type name and one argument.
 */
package com.daldato.pandora.share.factory;

public interface ObjectCreator
{
    Object createObject(String type, Object argument);
}
