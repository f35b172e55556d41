/*
 * Factory contract: create an object by type name and argument, and list supported names.
 */
package com.daldato.pandora.share.factory;

public interface AbstractObjectFactory
{
    public Object createObject(String objectName, Object argument);
    
    public String[] enumerateTypes();
}
