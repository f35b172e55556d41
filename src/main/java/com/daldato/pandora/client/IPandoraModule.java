package com.daldato.pandora.client;

/**
 * What a loaded plugin and the host share: named objects (api version, package, context, class
 * loader, object factory) that the other side looks up.
 */
public interface IPandoraModule {

    Object getObject(String name);
}
