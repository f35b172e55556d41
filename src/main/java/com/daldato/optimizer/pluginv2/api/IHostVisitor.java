package com.daldato.optimizer.pluginv2.api;

/**
 * Implemented by the host so plugins can fetch shared host objects by string id.
 */
public interface IHostVisitor {
    /**
     * Visit some public object in host.
     * @param objectId object id
     * @return public object in host.
     */
    Object getObject(String objectId);
}
