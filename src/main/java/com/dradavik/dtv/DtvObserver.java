/*
 * Callback told whether a bind to the DTV service produced a service object.
 */
package com.dradavik.dtv;

public interface DtvObserver {
    public void onPrepared(boolean succ);
}
