/*
 * BridgeUtil reads E from the generic interfaces a class declares, so an implementation names E in
 * its own implements clause.
 */
package com.galmetra.lib.jsbridge;

/**
 * Handles one named call from the page: {@code data} is the page's data as the handler's type
 * {@code E} (see {@link BridgeUtil#toHandlerData}), and {@code function} answers the page.
 */
public interface BridgeHandler<E, T> {
    void handler(E data, CallBackFunction<T> function);
}
